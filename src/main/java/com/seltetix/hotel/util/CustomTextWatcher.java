/*
 * Filters an EditText as the user types. onTextChanged records where the latest edit put text and
 * how many characters it added. afterTextChanged tests the whole text with
 * StringUtils.stringFilter, and if the test fails it removes just that inserted range and puts the
 * cursor back. The state flag lets the nested callback caused by its own setText pass without
 * checking.
 */
package com.seltetix.hotel.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CustomTextWatcher implements TextWatcher
{
    /**
     * 0 means check the next change; 1 means the next afterTextChanged comes from this class's
     * setText and only resets the flag.
     */
    private int state = 0;
    private EditText editText;
    private String regEx;
    // 最近一次编辑放入文字的位置和字数
    private int start, count;

    /**
     * @param editText 要查看的编辑框
     * @param regEx    过滤条件
     */
    public CustomTextWatcher(EditText editText, String regEx)
    {
        this.editText = editText;
        this.regEx = regEx;
    }

    /**
     * 文本编辑之后的回调方法
     *
     * @param s 你编辑完成的文本
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        String editable = editText.getText().toString();
        if (state == 0)
        {
            if (!StringUtils.stringFilter(editable, regEx))
            {
                state = 1;
                // Skipped when the text is empty, so there is no range to delete.
                if (s.length() != 0)
                {
                    // setText 会再次回调 onTextChanged 改掉 start，先记下
                    int at = start;
                    // Typing two characters at position 3 gives start=3 and count=2, so delete(3,
                    // 5) removes exactly them and the cursor returns to 3.
                    Spannable spanText = s.delete(at, at + count);
                    MLog.e("spanText " + spanText);
                    editText.setText(spanText);
                    editText.setSelection(at);
                }
            }
        }
        else
        {
            state = 0;
        }
    }

    /**
     * 编辑文本之前的回调方法
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * 正在编辑中的回调方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        this.start = start;
        this.count = count;
    }
}
