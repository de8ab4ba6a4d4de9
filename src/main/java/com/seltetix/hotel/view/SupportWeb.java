/*
 * Wraps a WebView supplied by an Activity. The constructor sets JavaScript, zoom, cache and
 * callbacks. Before loading, it checks whether the network is up and shows a toast when it is not.
 * On a load error, a fail view is swapped in for the WebView, and the next page start swaps them
 * back. Each received title is pushed onto a stack, and goBack pops it so the title view follows
 * back navigation.
 */
package com.seltetix.hotel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.hotel.util.NetWork;
import com.seltetix.hotel.util.Utils;

import java.util.Map;
import java.util.Stack;

public class SupportWeb {

	private WebView mWebView;
	private TextView mTitleView;
	private String mLastTitle = "";
	private Dialog loadingDialog;
	private Activity mActivity;
	private View mFailView;

	/**
	 * Holds the titles shown before each newer one. goBack pops the top entry and puts it back
	 * into the title view.
	 */
	private Stack<String> titleStack = new Stack<String>();


	public SupportWeb(Activity activity, WebView webView ) {
		this.mActivity = activity;
		this.mWebView = webView;
		initWebView();
	}


	public void setFailView(View mFailView) {
		this.mFailView = mFailView;
	}


	public void setTitleView(TextView titleView) {
		this.mTitleView = titleView;
	}

	/**
	 * 加载URL
	 * @param url
	 */
	public void loadUrl (String url) {
			loadUrl(url, null);
	}

	/**
	 * 加载URL
	 * @param url
	 * @param extraHeaders
	 */
	public void loadUrl(String url, Map<String, String> extraHeaders) {
		// With no network the WebView is left untouched, and only the failure toast appears.
		if (NetWork.isNetworkAvailable(mActivity)) {
			if(extraHeaders != null) {
				mWebView.loadUrl(url, extraHeaders);
			}else {
				mWebView.loadUrl(url);
			}
		}else {
			showLoadFail();
		}
	}

	/**
	 * 重新加载页面
	 */
	public void reload() {
		if (NetWork.isNetworkAvailable(mActivity)) {
			mWebView.reload();
		}else {
			showLoadFail();
		}
	}

	/**
	 * 返回上一页
	 */
	public boolean goBack() {
		// Returns false when there is no history, so the caller can handle the back press itself.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			if(titleStack != null && !titleStack.isEmpty()) {
				mLastTitle = titleStack.pop();

				if (mTitleView != null) { 
					mTitleView.setText(mLastTitle);
				}
			}
			return true;
		}
		return false;
	}


	/**
	 * 释放WebView资源
	 */
	public void canelWebView() {
		if (mWebView != null) {
			ViewGroup parentView = (ViewGroup) mWebView.getParent();
			parentView.removeView(mWebView);
			final ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }
            // Runs after the WebView has been taken out of its parent. Once destroy() is called,
            // the wrapper's other methods must not be used.
            mWebView.removeAllViews();
            mWebView.clearCache(true);
            mWebView.destroy(); 
		}
	}

	public void loadFail() {
		// Before setFailView is called, this is the detached placeholder created in initWebView.
		mFailView.setVisibility(View.VISIBLE);
		mWebView.stopLoading();
		mWebView.clearView();
		mWebView.setVisibility(View.GONE);
	}

	private void showLoadFail() {
		Toast.makeText(mActivity, "网络连接失败，请检查网络设置",Toast.LENGTH_LONG).show();
	}


	private void initWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		// Network images stay blocked until onPageFinished clears the flag.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.requestFocus();
		mWebView.setWebViewClient(wvc);
		mWebView.setWebChromeClient(wcc);
		mWebView.setDownloadListener(dl);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes every long press, so the WebView's default long-press
				// behavior never runs.
				return true;
			}
		});

		// The placeholder keeps loadFail and onPageStarted from hitting null. setFailView replaces
		// it with a real view.
		mFailView = new View(mActivity);
	}


	private WebViewClient wvc = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			Utils.log("url= " + url);

			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			Utils.log("onPageStarted");
			// This undoes loadFail at the start of each page load.
			mWebView.setVisibility(View.VISIBLE);
			mFailView.setVisibility(View.GONE);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) { 
			Utils.log("onReceivedError");
			loadFail();
		}
		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) { 
			// Any SSL error cancels the load, and it never proceeds.
			handler.cancel();
		}
		@Override
		public void onPageFinished(WebView view, String url) {   
			mWebView.getSettings().setBlockNetworkImage(false); 
		}
		@Override
		public void onLoadResource(WebView view, String url) { 
			Utils.log("onLoadResource " +url);
		}

	};



	private WebChromeClient wcc = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) { 
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
			// The title being replaced is pushed before the new one is stored, which is the value
			// goBack restores.
			titleStack.push(mLastTitle);
			mLastTitle = title;
			if (mTitleView != null) { 
				mTitleView.setText(title);
			}
			
			for (String s : titleStack) {
				Utils.log("t"+s);
			}
		}
		
		@Override 
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			// Returning false leaves prompt() to the WebView's default handling.
			return false;
		}


		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			AlertDialog dialog = new AlertDialog.Builder(mActivity)
			.setMessage(message)
			.create();

			dialog.show();
			// The alert is confirmed right away, so the page's script continues without waiting
			// for the dialog to close.
			result.confirm();
			return true;
		}


	};


	private DownloadListener dl = new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads are handed to whichever external activity handles the URL. startActivity
			// throws ActivityNotFoundException if no activity does.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			mActivity.startActivity(intent);  
		}
	}; 


}
