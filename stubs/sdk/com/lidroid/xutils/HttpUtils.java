/*
 * Stand-in for the xUtils 2 HTTP client (no registry serves xUtils 2): a small working replacement that runs
 * each request over HttpURLConnection on a worker thread and calls back on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Each send starts its own daemon thread and returns nothing, where xUtils returns an HttpHandler
 * that can cancel the request; only String callbacks are accepted, and only onSuccess and
 * onFailure are ever called, never onStart or onLoading.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	private boolean useCache = true;

	public void cinfigCache(boolean enable) {
		useCache = enable;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				request(method, url, params, callBack);
			}
		}, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
	}

	private void request(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(useCache);
			conn.setRequestMethod(method.name());
			HttpEntity entity = null;
			if (params != null) {
				for (Header h : params.getHeaders()) {
					conn.addRequestProperty(h.getName(), h.getValue());
				}
				entity = params.getBodyEntity();
			}
			if (method == HttpRequest.HttpMethod.POST && entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}

			final int status = conn.getResponseCode();
			final String message = conn.getResponseMessage();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			final String body = in == null ? "" : readText(in);
			if (status >= 200 && status < 300) {
				final ResponseInfo<String> info = new ResponseInfo<String>(body, readHeaders(conn));
				post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(new HttpException(status, message), body);
					}
				});
			}
		} catch (final IOException e) {
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(new HttpException(e), e.getMessage());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static Header[] readHeaders(HttpURLConnection conn) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			// 状态行的键为 null
			if (entry.getKey() == null) {
				continue;
			}
			for (String value : entry.getValue()) {
				headers.add(new BasicHeader(entry.getKey(), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
