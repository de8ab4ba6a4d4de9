/*
 * Full-screen image gallery that pages through the PictrueBean list passed in the "imagelist"
 * argument, starting at the "position" argument. The inner adapter creates one ImageView per page
 * and fills it through the shared BitmapUtils loader. Each page change updates the "n/total" index
 * label and the caption. The close button finishes the fragment.
 */
package com.seltetix.hotel.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.PictrueBean;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FragmentViewPage extends BaseFragment implements ViewPager.OnPageChangeListener{
    private TextView indexView, titleView;
    private ArrayList<PictrueBean> imageList;
    /**
     * Starting page index from the arguments, which must be valid for imageList.
     */
    private int position;
    private ImageView closeView;
    private BitmapUtils bitmapUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpage, null, false);
        imageList = (ArrayList<PictrueBean>)getArguments().get("imagelist");
        position = getArguments().getInt("position");
        indexView = (TextView)view.findViewById(R.id.viewpage_index);
        titleView = (TextView)view.findViewById(R.id.viewpage_title);
        closeView = (ImageView)view.findViewById(R.id.viewpage_close);
        ViewPager vPager = (ViewPager)view.findViewById(R.id.vPager);
        vPager.setAdapter(new MyViewPageAdpater());
        vPager.setCurrentItem(position);
        // The listener is attached after setCurrentItem, so the starting page is never reported to
        // it.
        vPager.setOnPageChangeListener(this);
        // Called directly so the index and caption match the starting page as soon as the view is
        // shown.
        onPageSelected(position);

        bitmapUtils = BitmapHelp.getBitmapUtils(getActivity().getApplicationContext());
        // Failed and still-loading pages both show the default image.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_def);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_def);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        return view;
    }

    @Override
    protected String fragmentTitle() {
        return null;
    }

    @Override
    protected void requestDate() {

    }

    @Override
    protected void inflateContent() {

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser mUpload) {

    }

    @Override
    protected void setClick(View view) {
        closeView.setOnClickListener(this);
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.viewpage_close:
                finish();
                break;
        }
    }

    /**
     * Builds each page as a plain ImageView and returns that view as the page object, which is why
     * isViewFromObject compares identity and destroyItem removes the object itself.
     */
    class MyViewPageAdpater extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page only when both the container and the page object are present.
            if(container != null && object != null){
                ((ViewPager)container).removeView((View)object);
            }
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ImageView imageView = new ImageView(getActivity());
            PictrueBean bean = imageList.get(position);
            // Loads the image asynchronously from the bean's image field into the new view.
            bitmapUtils.display(imageView, bean.image);
            ((ViewPager)container).addView(imageView);
            return imageView;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index label is 1-based, so position 0 of 5 images reads "1/5".
        indexView.setText(""+(position+1)+"/"+imageList.size());
        String title = imageList.get(position).caption;
        // A null caption, an empty one, or the text "null" in any case all show a blank title.
        if(title != null && !"".equals(title) && !title.equalsIgnoreCase("null")){
            titleView.setText(imageList.get(position).caption);
        }else{
            titleView.setText("");
        }
    }
    
}
