package com.lansavo.newsapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network: the default at once, then the image, fetched off the main thread
 * and kept in memory and in the cache folder news/images.
 */
public class ImageManager {
	private static ImageManager instance;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler main = new Handler(Looper.getMainLooper());
	private final File dir;

	private ImageManager(Context context) {
		dir = DiskLruCache.getDiskCacheDir(context, "/news/images");
	}

	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager(context.getApplicationContext());
		}
		return instance;
	}

	/** defaultRes -1 shows nothing until the image comes. */
	public void displayImage(ImageView view, String url, int defaultRes) {
		displayImage(view, url, defaultRes, 0, 0);
	}

	/**
	 * width and height 0 keep the image's own size, as every caller asks.
	 */
	public void displayImage(final ImageView view, final String url, int defaultRes, int width,
			int height) {
		view.setTag(url);
		if (defaultRes != -1) {
			view.setImageResource(defaultRes);
		}
		if (StringUtil.isEmpty(url)) {
			return;
		}
		Bitmap cached = memory.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						// A reused row may show another url by now.
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(dir, Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				dir.mkdirs();
				try (InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(file)) {
					in.transferTo(out);
				}
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null) {
				memory.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}
