/*
 * Shows the "我的" page: the logged-in user's phone number partly masked, a link to the order list
 * that sends users who are not logged in to the login screen first, and a link to the about page.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.UserEntity;
import com.seltetix.hotel.parser.InterfaceParser;

public class FragmentUserInfo extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo, null, false);
        TextView name = (TextView)view.findViewById(R.id.userinfo_name);
        String phone = UserEntity.getUser().getPhone(getActivity());
        if(phone != null){
            // Keeps the first three digits and everything from index 7 onward, so "13812345678"
            // becomes "138****5678".
            phone = phone.substring(0, 3)+"****"+phone.substring(7);
            name.setText(phone);
        }
        return view;
    }

    @Override
    protected String fragmentTitle() {
        return "我的";
    }

    @Override
    protected void requestDate() {

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser mUpload) {

    }

    @Override
    protected void setClick(View view) {
        view.findViewById(R.id.userinfo_order).setOnClickListener(this);
        view.findViewById(R.id.about_us_layout).setOnClickListener(this);
    }

    @Override
    protected void inflateContent() {

    }


    @Override
    protected void onClickView(View view) {
        if(view.getId() == R.id.userinfo_order){
            // The order list opens only for a logged-in user; everyone else is sent to
            // FragmentLogin.
            if(UserEntity.getUser().isLogin(getActivity())){
                FragmentOrderlList fragment = new FragmentOrderlList();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }else{
                Fragment fragment = new FragmentLogin();
                startFragment(fragment);
            }
        }else if(view.getId() == R.id.about_us_layout){
        	FragmentAboutUs fragment = new FragmentAboutUs();
            startFragment(fragment);
        }
    }
}
