/*
 * Stand-in for the xUtils 2 image loader (no registry serves xUtils 2): a small working replacement that
 * downloads an image on a worker thread, keeps its bytes on disk (cache dir/xbitmap) and a few decoded
 * bitmaps in memory, and shows it in an ImageView with the configured loading and failed images.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Only the single display(ImageView, String) form is here, without the xUtils overloads that take
 * a display config or a load callback; the memory cache holds 24 bitmaps counted per entry,
 * because the LruCache size is not overridden.
 */
public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;

	// 内存缓存与下载线程为所有实例共用，clearCache 对所有实例生效
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(24);
	private static final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});
	// 每个 ImageView 最后要显示的 url（只在主线程读写），列表复用的 View 不会显示旧图
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private final File cacheDir;
	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingRes;
	private int failedRes;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		cacheDir = new File(context.getCacheDir(), "xbitmap");
	}

	public void configDefaultLoadingImage(int resId) {
		loadingRes = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedRes = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void display(final ImageView view, final String url) {
		Bitmap cached = url == null ? null : memory.get(url);
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		if (loadingRes != 0) {
			view.setImageResource(loadingRes);
		}
		pending.put(view, url);
		final Bitmap.Config config = bitmapConfig;
		final int failed = failedRes;
		workers.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(url, config);
				} catch (Exception e) {
					Log.w("BitmapUtils", "load failed: " + url + " " + e);
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						// 同一 View 之后又显示了别的图（比较的是同一个对象）
						if (url != pending.get(view)) {
							return;
						}
						pending.remove(view);
						if (result != null) {
							view.setImageBitmap(result);
						} else if (failed != 0) {
							view.setImageResource(failed);
						}
					}
				});
			}
		});
	}

	public void clearCache() {
		memory.evictAll();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private Bitmap load(String url, Bitmap.Config config) throws Exception {
		File file = new File(cacheDir, md5(url));
		if (!file.exists()) {
			download(url, file);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		// 按字节解码（decodeFile 在 JVM 上要反射 FileDescriptor）
		byte[] bytes = Files.readAllBytes(file.toPath());
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		if (bitmap == null) {
			// 不是图片，不留在缓存里
			file.delete();
			return null;
		}
		memory.put(url, bitmap);
		return bitmap;
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status);
			}
			file.getParentFile().mkdirs();
			// 先写临时文件，写完再改名，半截文件不会进缓存
			File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
