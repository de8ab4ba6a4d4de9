/*
 * Runs one HTTP request described by an InterfaceParser through xUtils HttpUtils and reports the
 * result to a SyncServicesRequestListener. execute checks the network, builds the URL and
 * parameters, shows an optional loading dialog and sends the request. The JSON response must hold
 * a "ret" flag: false becomes a ServerException, and true hands "data" to the parser. Failures map
 * to ExceptionInfo states (3 no network, 4 timeout, 5 404, 6 bad URL, 7 server, 8 socket, 9 parse
 * or other), which onDataRequestError turns into dialogs or toasts. An optional button is disabled
 * while the request runs.
 */
package com.seltetix.hotel.netdata;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seltetix.hotel.R;
import com.seltetix.hotel.bean.SwitchHttpsBean;
import com.seltetix.hotel.bean.SwitchHttpsEntity;
import com.seltetix.hotel.parser.InterfaceParser;
import com.seltetix.hotel.util.Common;
import com.seltetix.hotel.util.Config;
import com.seltetix.hotel.util.DesUtil;
import com.seltetix.hotel.util.DialogUtil;
import com.seltetix.hotel.util.MD5;
import com.seltetix.hotel.util.MLog;
import com.seltetix.hotel.util.NetWork;
import com.seltetix.hotel.util.PhoneInfo;
import com.seltetix.hotel.util.TraceUtils;
import com.seltetix.hotel.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtils {

	private InterfaceParser parser;
	private SyncServicesRequestListener callback;
	/**
	 * Set true only after the parser has taken the data, just before the success callback; set
	 * false on a server error or exception.
	 */
	public boolean isSuccess = false;
	private Context mContext;

	private DialogUtil mDialogUtil;
	private long duration;
	private String connector;
	
	private View btn;
	
	/** 是否显示加载框 */
	public boolean isShowLoading = true;
 

	/**
	 * The dialog helper exists only for an Activity context, so with any other context, loading
	 * and error dialogs are skipped.
	 */
	public HttpRequestUtils(Context mContext, InterfaceParser parser, SyncServicesRequestListener listener) {
		super();
		this.mContext = mContext;
		this.parser = parser;
		this.callback = listener;
		if (mContext instanceof Activity) {
			this.mDialogUtil = new DialogUtil((Activity) mContext);
		}
	}

	public InterfaceParser getParser() {
		return parser;
	}

	public SyncServicesRequestListener getCallback() {
		return callback;
	}

	public void execute() {
		if(btn != null) {
			btn.setEnabled(false);
		}
		
		// With no network, nothing is sent: the button is re-enabled and state 3 is reported right
		// away.
		if (!NetWork.isNetworkAvailable(mContext)) {//网络异常
			if(btn != null) {
				btn.setEnabled(true);
			}
			ExceptionInfo result = new ExceptionInfo(3, null);
			if (callback != null)
				callback.onDataRequestError(result);
			return;
		}
		
		// Initialised here because the POST body's uid is read from Config.getImei().
		if (Config.getImei() == null) {
			Config.phoneInit(mContext);
		}

		duration = System.currentTimeMillis();
 		
		String url = parserUrl();
		MLog.e(this+" url ="+url);

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		setParams(params);  
		http.cinfigCache(false);
		showLoadDialog();
		http.send(parser.getHttpMethod(), url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				if(btn != null) {
					btn.setEnabled(true);
				}
				dismisLoadDialog();
				Utils.log("result error= " + error.getExceptionCode()+error.getMessage()+msg);
				// Transport failures go through handleExcpetion; the response body is not parsed.
				handleExcpetion(error, msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(btn != null) {
					btn.setEnabled(true);
				}
				dismisLoadDialog();

				Utils.log(" onSuccess result= " + responseInfo.result); 
				
				// responseInfo.result 从服务器请求 返回的数据
				String resultData = responseInfo.result;
				try {
					// An empty body counts as success with no data: the parser is not called, but
					// the success callback still fires.
					if(TextUtils.isEmpty(resultData)) {
						resultData = "{\"ret\":true}";
					}
					JSONObject bootObj = new JSONObject(resultData);
					ServerException serverExcaption = errorParser(bootObj);
					
					if (serverExcaption == null) { // 请求成功
						// If "data" is missing or is neither an object nor an array, the parser is
						// left untouched and the request still succeeds.
						Object data = bootObj.opt("data");
						if(data instanceof JSONObject) {
							JSONObject dataObj = (JSONObject) data;
							parser.getDataBase(dataObj);
						} else if(data instanceof JSONArray) {
							JSONArray dataArray = (JSONArray) data;
							parser.getDataBase(dataArray);
						}
					
						
						isSuccess = true;
						if (callback != null) {
							callback.onDataRequestSucceed(parser);
						}
					} else {
						isSuccess = false;
						final ExceptionInfo result = new ExceptionInfo(7, serverExcaption);
						// For server errors, the X-REQUEST-ID response header is copied into the
						// error so it can be matched to server logs.
						Header uuidHead = responseInfo.getFirstHeader("X-REQUEST-ID");
						if (uuidHead != null) {
							result.uuid = uuidHead.getValue();
						}
						if (callback != null) {
							callback.onDataRequestError(result);
						}
					}
 
				} catch (Exception e) {
					Utils.log("HttpUtils Exception " + Log.getStackTraceString(e));
					
					isSuccess = false;
					
					ExceptionInfo result = new ExceptionInfo(9, e);
					if (callback != null) {
						callback.onDataRequestError(result);
					}
					
					e.printStackTrace();
				}
			}

		});
	}
	
	
	private void showLoadDialog() {
		if (mDialogUtil != null && isShowLoading) {
			mDialogUtil.showLoadingDialog();
		}
	}
	
	/**
	 * Dismissal does not check isShowLoading, so it also runs when no dialog was shown.
	 */
	private void dismisLoadDialog() {
		
		if (mDialogUtil != null) {
			mDialogUtil.dismissLoadingDialog();
		}
	}

	private String parserUrl() {

		String url = parser.getUrl();

		// 判断是否开启https的开关
		SwitchHttpsBean switchBean = SwitchHttpsEntity.getEntity().getSwitchHttps();

		// When the HTTPS switch is on, the configured domain in the URL is replaced by its base.
		if (switchBean != null && switchBean.on) {
			url = url.replace(switchBean.domain, switchBean.base);
			connector = url.replace(switchBean.domain, "");
		} else {
			// With the switch off, connector is the URL with the hotel host prefix removed.
			connector = url.replace(UrlLibs.SERVER_IP_HOTEL, "");
		}

		// get请求 拼装请求参数;
		if (HttpRequest.HttpMethod.GET.equals(parser.getHttpMethod())) {
			// URLs are expected to end with "?", so each pair is appended as key=value&. For
			// example, API_HOTELS with {name:"a b"} becomes ".../hotels?name=a%20b&", and the
			// trailing "&" is kept.
			if (parser.setGetParams() != null) {
				Map<String, String> map = parser.setGetParams();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					try {
						String value = URLEncoder.encode(entry.getValue(), "UTF-8");
						Utils.log("parserUrl key=" + entry.getKey()+" ,value="+value);
						// URLEncoder turns a space into "+"; a literal "+" was already encoded as
						// %2B, so only spaces become %20.
						value = value.replace("+", "%20");
						url = url + entry.getKey() + "=" + value + "&";
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				return url;
			} else {
				return url;
			}
		} else if (HttpRequest.HttpMethod.POST.equals(parser.getHttpMethod())) {
			return url;
		}

		return url;
	}

	/**
	 * 设置请求参数
	 * @param params
	 */
	private void setParams(RequestParams params) {
		
		if (params == null) {
			return;
		} 
		
		// The user agent is set for every request, whatever the method.
		PhoneInfo.setUserAent(params);
		
		//post 请求
		if(HttpRequest.HttpMethod.POST.equals(parser.getHttpMethod())) {
			//添加post请求的json
			JSONObject obj = parser.setPostJSONParams();
			// A POST whose parser returns no JSON is sent with no body.
			if(obj != null) {
				addPublicParams(obj);
				Utils.log("psot 1= "+obj.toString());
				
				// The body is "DES(json)&DES(MD5(json))", both parts encrypted with the key from
				// Common.getDesKey.
				String postStr = encodePostData(obj.toString());
				
				try {
					Utils.log("psot 2= "+postStr);
					StringEntity entity = new StringEntity(postStr, "UTF-8");
					params.setBodyEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	/**
	 * 添加公共参数
	 */
	private void addPublicParams(JSONObject obj) {
		try {
			 obj.put("apiKey", "YOUR_API_KEY");
			 obj.put("apiSecurity", "YOUR_API_SECRET");
			 obj.put("clientVersion",Config.getSoftvercode()+"");
			 // If the IMEI is still null, the string concatenation sends the text "null".
			 obj.put("uid", Config.getImei()+"");
			 //获取请求接口的方法名
			 obj.put("traceId", TraceUtils.getTrace(getUrlMethod(parser.getUrl())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//获取url接口的方法名
	private String getUrlMethod(String url) {
		
		//获取"?"前的字符串
		url = url.substring(0, url.indexOf("?"));
		
		// Takes the text between the last "/" and the "?". For example, ".../v1/app/versionCheck?"
		// gives "versionCheck". The URL must contain "?", otherwise substring gets -1 and throws;
		// each API_ URL in UrlLibs has one.
		url = url.substring(url.lastIndexOf("/") + 1);
		
		MLog.e("getUrlMethod = " + url);
		
		return url;
	}
	
	private String encodePostData(String str) {
		
		return DesUtil.encrypt(str, Common.getDesKey(mContext)) + "&"
				+ DesUtil.encrypt(MD5.md5(str), Common.getDesKey(mContext));
	}

	private ServerException errorParser(JSONObject object) throws JSONException {

		ServerException e = null;

		// optBoolean defaults to false, so a body without "ret" becomes an error with errCode 0
		// and an empty errMsg.
		boolean ret = object.optBoolean("ret");
		if (ret == false) {
			int errCode = object.optInt("errCode");
			String errMsg = object.optString("errMsg");
			e = new ServerException(errMsg, errCode);
		} else {
			e = null;
		}
		return e;
	}

	private void handleExcpetion(HttpException error, String msg) {
		ExceptionInfo result;
		// Timeout causes are checked before the 404 code. Any failure that matches no branch
		// becomes state 7, with the library message as its text.
		if (error.getCause() instanceof SocketTimeoutException) { // 请求超时
			result = new ExceptionInfo(4, null);
		} else if (error.getCause() instanceof ConnectTimeoutException) {
			result = new ExceptionInfo(4, null);
		} else if (error.getExceptionCode() == 404) {
			result = new ExceptionInfo(5, null);
		} else if (error.getCause() instanceof MalformedURLException) { // url
																		// 错误
			result = new ExceptionInfo(6, null);
		} else if (error.getCause() instanceof SocketException) {
			
			result = new ExceptionInfo(8, null);
		} else {
			ServerException serverException = new ServerException(msg);
			result = new ExceptionInfo(7, serverException);
		}

		if (callback != null) {
			callback.onDataRequestError(result);
		}

	}

	/**
	 * Shows the user-facing form of an error state. Dialogs are skipped when the Activity is
	 * finishing, and a toast appears only for states that set errState (2, 5, 6, 8, 9). The toast
	 * shows the string resource, not errState.
	 */
	public void onDataRequestError(ExceptionInfo errorInfo) {

		// 如果Activity 已经finish时，则不显示弹出框
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}

		String errState = "";
		int errStrint = R.string.error_other;

		switch (errorInfo.state) {
		case 2:
			errState = "数据解析错误";
			errStrint = R.string.error_parser;
			break;

		case 3:
			if (mDialogUtil != null) {
				mDialogUtil.showSettingDialog();
			}
			break;

		case 4:
			errorInfo.exception = null;
			if (mDialogUtil != null) {
				// The timeout dialog receives a fresh request for the same parser and listener.
				mDialogUtil.showOvertimeDialog(new HttpRequestUtils(mContext, getParser(), callback));
			}
			break;

		case 5:
			errState = "404";
			errStrint = R.string.error_nofound;
			break;

		case 6:
			errState = "URL 地址错误";
			errStrint = R.string.error_url;
			break;

		case 7:
			// Both producers of state 7 in this class attach a ServerException, so this cast holds
			// for them.
			ServerException serverException = (ServerException) errorInfo.exception;
			if (mDialogUtil != null) {
				mDialogUtil.showCustomDialog(serverException.getMessage(), serverException.getCode(), serverException.getOpr());
			}
			// Returns so that the toast step below is skipped; the custom dialog is the only
			// feedback.
			return;

		case 8:
			errState = "联网失败";
			errStrint = R.string.error_net;
			break;

		case 9:
			errState = "系统内部错误";
			errStrint = R.string.error_other;
			break;

		default:
			break;
		}

		if (!"".equals(errState)) {
			Toast.makeText(mContext, errStrint, Toast.LENGTH_LONG).show();
		}

	}

	public void setBtn(View btn) {
		this.btn = btn;
		// The button is disabled as soon as it is attached. execute re-enables it on a network
		// failure, a failure response or a success response.
		btn.setEnabled(false);
	}
	
	public View getBtn() {
		return this.btn;
	}
	
}
