/*
 * Collects the guest name, phone and room count for one room price plan, checks them, submits the
 * order, and then either opens the result screen directly or runs an Alipay payment first. The
 * plan arrives as a RoomPriceBean argument, and its price seeds a running total. The plus and
 * minus buttons, the text watcher and the focus listener keep that total in step with the count.
 * submitData starts a ParserSubmit request, and onDataRequestSucceed builds paybean from the
 * reply. Prepaid plans then request a signed order, pass it to AlipayUtils, and reach toResult
 * through mAlipayHandler.
 */
package com.seltetix.hotel.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.hotel.R;
import com.seltetix.hotel.alipay.AlipayUtils;
import com.seltetix.hotel.alipay.Result;
import com.seltetix.hotel.bean.PayBean;
import com.seltetix.hotel.bean.RoomPriceBean;
import com.seltetix.hotel.constants.HotelConfig;
import com.seltetix.hotel.netdata.HttpRequestUtils;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.parser.ParserAlipay;
import com.seltetix.hotel.parser.ParserSubmit;
import com.seltetix.hotel.util.BitmapHelp;
import com.seltetix.hotel.util.DateUtils;
import com.seltetix.hotel.util.MLog;
import com.seltetix.hotel.util.SharedPre;
import com.seltetix.hotel.util.StringUtils;
import com.seltetix.hotel.util.TextUtil;
import com.seltetix.hotel.util.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public class FragmentSubmit extends  BaseFragment implements TextWatcher, View.OnFocusChangeListener{
    private TextView amount, btnSubmint, orderTimeText, arriveTimeText, nameText, name2Text, submitTip;
    private EditText phoneText, roomCount;
    private View name2Layout;
    private ImageView imgPlus, imgMinus;
    /**
     * The plan being booked, read from the "bean" argument; its paytype decides the button label,
     * the payway sent and whether Alipay runs.
     */
    private RoomPriceBean bean;
    /**
     * Copy of bean.price used by the stepper and the text watcher to show price times count.
     */
    private int price;

    /**
     * Upper and lower bounds of the room-count stepper; with Max_COUNT at 2, any plus press lands
     * on the two-room state and shows the second guest row.
     */
    private static int Max_COUNT= 2;
    private static int Min_COUNT = 1;
    private SharedPre mShare;
    private AlipayUtils mAlipayUtils;
    /**
     * Arrival time as an HH:mm string set once on open and sent unchanged with the order.
     */
    private String arriveTime; //到店时间
    /**
     * Built only when the ParserSubmit reply arrives, then read by toPay, the Alipay handler and
     * toResult, so none of those may run before the order reply.
     */
    private PayBean paybean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit, container, false);
        // Requires a "bean" argument; every later method dereferences bean without a null check.
        bean = (RoomPriceBean)getArguments().get("bean");
        orderTimeText = (TextView)view.findViewById(R.id.submit_order_time);
        arriveTimeText = (TextView)view.findViewById(R.id.submit_arrive_time);
        roomCount = (EditText)view.findViewById(R.id.submit_room_count);
        nameText = (TextView)view.findViewById(R.id.submit_name);
        name2Layout= view.findViewById(R.id.submit_name2_layout);
        name2Text = (TextView)view.findViewById(R.id.submit_name2);
        phoneText = (EditText)view.findViewById(R.id.submit_phone);
        amount = (TextView)view.findViewById(R.id.submit_amount_value);
        imgPlus = (ImageView)view.findViewById(R.id.submit_btn_plus);
        imgMinus = (ImageView)view.findViewById(R.id.submit_btn_miuns);
        btnSubmint = (TextView)view.findViewById(R.id.submit_amount_btn);
        submitTip = (TextView)view.findViewById(R.id.submit_tip);
        inflateHotel(view);
        mShare = new SharedPre(getActivity());
        // Prefills the contact fields with the values saveUserInfo stored on the last submission,
        // or blank on first use.
        String name = mShare.getStringValue("submit_name", "");
        String phone = mShare.getStringValue("submit_phone", "");
        nameText.setText(name);
        phoneText.setText(phone);

        // Pay-at-desk plans submit the order only, while other plans show a confirm-payment label
        // because they continue to Alipay.
        if (bean.paytype == HotelConfig.ROOM_PAYTYPE_NOW) {//前台付款
            btnSubmint.setText("提交订单");
        }else {
            btnSubmint.setText("确认支付");
        }

        Date date = new Date();
        orderTimeText.setText(DateUtils.format_yyyyMMdd_c(date)+" "+DateUtils.format_week(date));
        Calendar calendar = Calendar.getInstance();
        // Arrival defaults to one hour from now, keeping the minutes; at 14:20 the hour becomes
        // 15, so arriveTime is "15:20".
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)+1);
        arriveTime = DateUtils.format_HH_mm(calendar.getTime());
        arriveTimeText.setText(DateUtils.format_yyyyMMdd_c(date)+"  "+arriveTime);
        return view;
    }

    /**
     * Reuses the hotel-detail item layout as a header, hiding its image, room, count and button
     * views, so only the combined hotel and room name and the unit price remain.
     */
    private void inflateHotel(View view){

        BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getActivity().getApplicationContext());
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_def);
        ImageView hotelImage = (ImageView)view.findViewById(R.id.item_detail_Image);
        hotelImage.setVisibility(View.GONE);
        TextView hotelName = (TextView)view.findViewById(R.id.item_detail_name);
        TextView hotelRoom = (TextView)view.findViewById(R.id.item_detail_room);
        TextView hotelLeft = (TextView)view.findViewById(R.id.item_detail_count);
        TextView hotelPrice = (TextView)view.findViewById(R.id.item_detail_price);
        view.findViewById(R.id.item_detail_btn).setVisibility(View.GONE);

        hotelName.setText(bean.roomBean.hotelBean.name+bean.roomBean.roomName);
        // Warm tips come from the plan as HTML markup and are rendered rather than shown as raw
        // tags.
        submitTip.setText(Html.fromHtml(bean.warmTips));
        // The total starts at one room's price, matching the count field's starting state.
        price = bean.price;
        hotelRoom.setVisibility(View.GONE);
        hotelLeft.setVisibility(View.GONE);
        hotelPrice.setText("¥"+bean.price);
        amount.setText("¥"+bean.price);
        TextUtil.setTextFont(getActivity(), amount);
        TextUtil.setTextFont(getActivity(), hotelPrice);
    }

    @Override
    protected String fragmentTitle() {
        return "填写订单";
    }

    @Override
    protected void requestDate() {

    }

    @Override
    protected void inflateContent() {

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser mUpload) {
        // Both server replies of the booking flow arrive here: ParserSubmit after the order is
        // placed, ParserAlipay after the signed payment info is fetched.
        if (mUpload instanceof ParserSubmit) {
            ParserSubmit parser = (ParserSubmit)mUpload;
            paybean = new PayBean();
            // The hotel phone from the reply is written into the shared hotelBean, so
            // paybean.hotelBean, which is the same object, carries it to the result screen.
            bean.roomBean.hotelBean.phone = parser.hotelphone;
            paybean.hotelBean = bean.roomBean.hotelBean;
            paybean.amount = String.valueOf(parser.totalPrice);
            paybean.loginName = parser.name;
            paybean.loginName2 = parser.name2;
            paybean.loginPhone = parser.phone;
            paybean.arriveTime = parser.arriveTime;
            // loginTime keeps only the date, while orderTime adds the time to the second.
            paybean.loginTime =  DateUtils.format_yyyyMMdd(new Date());
            paybean.orderTime = DateUtils.format_yyyyMMdd_HHmmss(new Date());
            paybean.orderNum = parser.orderNum;
            MLog.e("paybean oder num=" + paybean.orderNum);
            paybean.roomName = bean.roomBean.roomName;
            paybean.planRoomName = bean.planRoomName;
            paybean.remind = parser.remind;
            paybean.paytype = bean.paytype;
            paybean.confirmtype = bean.confirmtype;
            paybean.remain = bean.remain;
            // Prepaid plans need a signed order before paying; every other pay type skips payment
            // and opens the result screen with the order data.
            if(bean.paytype == HotelConfig.ROOM_PAYTYPE_PRE)//在线支付
            	requestAlipay();
            else{
            	toResult();
            }
        }else if(mUpload instanceof ParserAlipay){
        	ParserAlipay parser = (ParserAlipay)mUpload;
        	// The sign field of the reply is the order info string that AlipayUtils is handed.
        	toPay(parser.sign);
        }
    }
    
    private void toPay(){
    }
    
    /**
     * Needs paybean from the order reply; the payment outcome comes back asynchronously through
     * mAlipayHandler, not as a return value.
     */
    private void toPay(String orderInfo){
    	mAlipayUtils = new AlipayUtils(getActivity(), paybean.orderNum, paybean.hotelBean.name,
                paybean.roomName, paybean.amount,mAlipayHandler);
        mAlipayUtils.onPayClick(orderInfo);
    }
    
    /**
     * Receives the payment outcome posted by AlipayUtils, records it in paybean.isSuccess, and
     * opens the result screen.
     */
    Handler mAlipayHandler = new Handler(){
        public void handleMessage(Message msg) {
            Utils.log(this+"handleMessage："+msg.obj);
            switch (msg.what) {
                case 1:
                case 2:
                    // Messages 1 and 2 carry a raw result string that Result parses; its status
                    // text is toasted, and only the result code "9000" marks the payment
                    // successful.
                    Result result = new Result((String) msg.obj);
                    result.parseResult();
                    Toast.makeText(getActivity(), result.getResultStatus(),Toast.LENGTH_SHORT).show();
                    if("9000".equals(result.getResultCode())){
                        paybean.isSuccess = true;
                    }else{
                        paybean.isSuccess = false;
                    }
                    break;
                // Message 3 marks the payment as failed without parsing any text.
                case 3:
                    paybean.isSuccess = false;
                    break;
            }
            // Every message ends here, whatever its what value, so the flow always moves on to the
            // result screen.
            toResult();
        };
    };

    /**
     * Requests the signed order info for the order number; since this fragment is the callback,
     * the reply returns to onDataRequestSucceed as a ParserAlipay.
     */
    private void requestAlipay(){
    	ParserAlipay parser = new ParserAlipay(paybean.orderNum);
    	mHttpUtils = new HttpRequestUtils(getActivity(), parser, this);
        mHttpUtils.isShowLoading = true;
        mHttpUtils.execute();
    }

    private void toResult(){
        FragmentResult fragment = new FragmentResult();
        Bundle bundle = new Bundle();
        // The result screen receives paybean under the "bean" key, so paybean must be serializable
        // and filled in before this runs.
        bundle.putSerializable("bean", paybean);
        fragment.setArguments(bundle);
        startFragment(fragment);
    }


    @Override
    protected void setClick(View view) {
        imgPlus.setOnClickListener(this);
        imgMinus.setOnClickListener(this);
        btnSubmint.setOnClickListener(this);
        // The watcher and focus listener also handle typed counts, not just the plus and minus
        // buttons.
        roomCount.addTextChangedListener(this);
        roomCount.setOnFocusChangeListener(this);
    }

    /**
     * Validates the form in a fixed order: room count, first name, second name, phone presence,
     * phone format. The first failure focuses its field, shows a toast and stops.
     */
    private void submitData(){
        float am = bean.price;
        String countStr = roomCount.getText().toString();
        if(StringUtils.isBlank(countStr)){
            Toast.makeText(getActivity(), "请填写房间数", Toast.LENGTH_LONG).show();
            // A blank count is reset to 1 and the submit is abandoned, so the user has to press
            // submit again.
            roomCount.setText("1");
            return;
        }
        int count = Integer.parseInt(countStr);
        // The total is unit price times rooms; for a price of 288 and 2 rooms, am is 576, sent
        // below as "576" because "%.0f" drops decimals.
        am = am*count;
        String name = nameText.getText().toString();
        String phone = phoneText.getText().toString();
        String name2 = name2Text.getText().toString();
        int payway ;

        if(StringUtils.isBlank(name)){
            nameText.requestFocus();
            Toast.makeText(getActivity(), "请填写入住人姓名", Toast.LENGTH_LONG).show();
            return;
        }
        // A second guest name is required only when more than one room is booked, matching when
        // name2Layout is visible.
        if(count > 1 && StringUtils.isBlank(name2 )){
            name2Text.requestFocus();
            Toast.makeText(getActivity(), "请填写入住人姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if(StringUtils.isBlank(phone)){
            phoneText.requestFocus();
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if(!Utils.checkPhone(getActivity(), phoneText)){
            phoneText.requestFocus();
            Toast.makeText(getActivity(), "请填正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // Pay-at-desk is sent as payway 0, and any other pay type as 1.
        if(bean.paytype == HotelConfig.ROOM_PAYTYPE_NOW){//前台付款
            payway = 0;
        }else {
            payway = 1;
        }
        String bookSource;
        Utils.log("arriveTime = "+arriveTime);
        // The booking source string depends only on whether the hotel's type is the hotel business
        // type.
        if(bean.roomBean.hotelBean.type == HotelConfig.BUSINESS_TYPE_HOTEL)
        	bookSource = "androidhotel";
        else
        	bookSource = "androidrestroom";
           ParserSubmit parser = new ParserSubmit(bookSource, bean.planId, String.format("%.0f", am), count, name, phone, name2, payway, arriveTime,bean.roomBean.hotelBean.type);
        mHttpUtils = new HttpRequestUtils(getActivity(), parser, this);
        mHttpUtils.setBtn(btnSubmint);
        mHttpUtils.isShowLoading = true;
        mHttpUtils.execute();
        // Name and phone are saved as soon as the request starts, before any reply, so they
        // prefill the form next time even if the order fails.
        saveUserInfo(name, phone);
        // Each pay type logs its own analytics event id.
        if (bean.paytype == HotelConfig.ROOM_PAYTYPE_NOW) {
            MobclickAgent.onEvent(getActivity(), "40001");//前台付款
        }else {
            MobclickAgent.onEvent(getActivity(), "40002");
        }
    }

    private void saveUserInfo(String name, String phone){
        mShare.saveStringValue("submit_name", name);
        mShare.saveStringValue("submit_phone", phone);
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.submit_btn_miuns://预减
                // Reads the current count back from the field, so the field is the only record of
                // the count.
                int count = Integer.parseInt(roomCount.getText().toString());
                count--;
                // Clamps at the minimum: from 2, count becomes 1, the minus icon changes, the
                // total shows one room's price and the second guest row is hidden.
                if(count <= Min_COUNT){
                    imgMinus.setImageResource(R.drawable.btn_minus);
                    roomCount.setText(""+Min_COUNT);
                    amount.setText("¥"+price*Min_COUNT);
                    name2Layout.setVisibility(View.GONE);
                }else {
                    roomCount.setText(""+count);
                    amount.setText("¥"+price*count);
                }
                // After any minus press the count is below the maximum, so the plus icon is
                // restored.
                imgPlus.setImageResource(R.drawable.btn_plus_2);
                break;
            case R.id.submit_btn_plus://预加
                int count1 = Integer.parseInt(roomCount.getText().toString());
                count1++;
                // Clamps at the maximum: from 1, count becomes 2, the plus icon changes, and the
                // total shows twice the price.
                if(count1 >= Max_COUNT){
                    imgPlus.setImageResource(R.drawable.btn_plus);
                    roomCount.setText(""+Max_COUNT);
                    amount.setText("¥"+price*Max_COUNT);
                }else {
                    roomCount.setText(""+count1);
                    amount.setText("¥"+price*count1);
                }
                imgMinus.setImageResource(R.drawable.btn_minus_2);
                // Any plus press leaves at least two rooms, so minus is re-enabled and the second
                // guest row is shown.
                name2Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.submit_amount_btn://提交
                submitData();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reprices the amount and updates the button icons and the second guest row for any typed
        // count; blank text is left alone until focus is lost.
        String countStr = roomCount.getText().toString();
        if(!StringUtils.isBlank(countStr)){
            int count = Integer.parseInt(countStr);
                // For example, typing "2" with a price of 300 shows "¥600".
                amount.setText("¥"+price*count);
            if(count > Min_COUNT){
                imgMinus.setImageResource(R.drawable.btn_minus_2);
                name2Layout.setVisibility(View.VISIBLE);
            }else {
                imgMinus.setImageResource(R.drawable.btn_minus);
                name2Layout.setVisibility(View.GONE);
            }
            if(count < Max_COUNT){
                imgPlus.setImageResource(R.drawable.btn_plus_2);
            }else {
                imgPlus.setImageResource(R.drawable.btn_plus);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On losing focus, an empty field is put back to "1"; that setText also fires
        // afterTextChanged, which reprices to one room and hides the second guest row.
        if(!hasFocus){
            if(StringUtils.isBlank(roomCount.getText().toString())){
                roomCount.setText("1");
                imgMinus.setImageResource(R.drawable.btn_minus);
                imgPlus.setImageResource(R.drawable.btn_plus_2);
            }
        }
    }

}
