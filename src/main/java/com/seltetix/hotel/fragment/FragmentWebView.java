/*
 * Shows a web page from the "url" argument inside a SupportWeb wrapper, with the page title taken
 * from the "title" argument. The back button steps through the page's history before leaving the
 * fragment. The web view is cancelled when the fragment is destroyed.
 */
package com.seltetix.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.view.SupportWeb;

public class FragmentWebView extends BaseFragment{
    private SupportWeb mSupportWeb;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null, false);


        WebView webView = (WebView)view.findViewById(R.id.support_webview);
        mSupportWeb = new SupportWeb(getActivity(), webView);
        String url = getArguments().getString("url");
        mSupportWeb.loadUrl(url);
        return view;
    }

    @Override
    protected String fragmentTitle() {
        return getArguments().getString("title");
    }
    
    @Override
    public void onDestroy() {
        // Cancels the web view before the base class tears down the fragment.
        mSupportWeb.canelWebView();
        super.onDestroy();
    }

    @Override
    protected void requestDate() {

    }

    @Override
    protected void inflateContent() {

    }

    @Override
    protected void setClick(View view) {
        // Hands the header title view to SupportWeb, which runs after onCreateView has created
        // mSupportWeb.
        mSupportWeb.setTitleView(titleText);
    }

    @Override
    public void onClick(View v) {
        // 返回键先在网页历史里后退
        if (v.getId() == R.id.head_btn_left && mSupportWeb.goBack()) {
            // The click is consumed only when mSupportWeb.goBack() returns true; otherwise it goes
            // to the base handling.
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser mUpload) {

    }
    @Override
    protected void onClickView(View view) {

    }
}
