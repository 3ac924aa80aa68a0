/*
 * Stand-in for httpimage.HttpImageManager, an HTTP image loading library that no package
 * registry serves. It holds only the members the app calls, plus the constructor BaseActivity
 * makes it with.
 */
package httpimage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads images from their URL and keeps them in two caches: in memory (an LRU of up to an eighth
 * of the heap) and on disk (the "httpimage" folder of the cache directory, a file per key).
 * <p>
 * loadImage returns the bitmap at once when it is in memory. Otherwise it returns null, shows the
 * request's progress bar, and loads the image on a worker thread, from disk or else from the URL
 * (then saving it to disk), decoded at no less than the requested size where the image allows.
 * Back on the main thread the bitmap is kept in memory and set on the request's view, and the
 * progress bar is hidden. If the view has meanwhile been given to a newer request, it is left
 * alone. A request without a view only fills the caches. Call loadImage, emptyCache and
 * emptyPersistence on the main thread.
 */
public class HttpImageManager {

	private final File directory;
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The latest request of each view still waiting for its image, until that image's load ends. */
	private final Map<ImageView, LoadRequest> waiting = new HashMap<ImageView, LoadRequest>();
	/** The keys being loaded now. */
	private final Set<String> loading = new HashSet<String>();

	public HttpImageManager(Context context) {
		directory = new File(context.getCacheDir(), "httpimage");
	}

	public Bitmap loadImage(final LoadRequest request) {
		Bitmap bitmap = memory.get(request.key);
		if (bitmap != null) {
			waiting.remove(request.imageView);
			return bitmap;
		}
		if (request.imageView != null)
			waiting.put(request.imageView, request);
		if (request.progressBar != null)
			request.progressBar.setVisibility(View.VISIBLE);
		if (loading.add(request.key))
			new Thread(new Runnable() {

				@Override
				public void run() {
					final Bitmap loaded = load(request);
					handler.post(new Runnable() {

						@Override
						public void run() {
							loaded(request.key, loaded);
						}
					});
				}
			}).start();
		return null;
	}

	public void emptyCache() {
		memory.evictAll();
	}

	public void emptyPersistence() {
		File[] files = directory.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}

	private File fileOf(String key) {
		return new File(directory, UUID.nameUUIDFromBytes(key.getBytes()).toString());
	}

	/** On the worker thread: the image from disk, else from the URL; null when neither works. */
	private Bitmap load(LoadRequest request) {
		File file = fileOf(request.key);
		try {
			if (!file.exists()) {
				directory.mkdirs();
				File part = new File(directory, file.getName() + ".part");
				HttpURLConnection connection = (HttpURLConnection) new URL(
						request.uri.toString()).openConnection();
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						return null;
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;)
							out.write(buffer, 0, n);
					} finally {
						out.close();
						in.close();
					}
				} finally {
					connection.disconnect();
				}
				part.renameTo(file);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (request.width > 0 && request.height > 0
					&& options.outWidth / (options.inSampleSize * 2) >= request.width
					&& options.outHeight / (options.inSampleSize * 2) >= request.height)
				options.inSampleSize *= 2;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			return null;
		}
	}

	/** On the main thread: keeps the bitmap and hands it to the views still waiting for it. */
	private void loaded(String key, Bitmap bitmap) {
		loading.remove(key);
		if (bitmap != null)
			memory.put(key, bitmap);
		for (Iterator<LoadRequest> it = waiting.values().iterator(); it.hasNext();) {
			LoadRequest request = it.next();
			if (!request.key.equals(key))
				continue;
			it.remove();
			if (bitmap != null)
				request.imageView.setImageBitmap(bitmap);
			if (request.progressBar != null)
				request.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * One image wanted for one view: the URL to fetch, the key it is cached under (the callers
	 * pass the URL's text), and the size wanted in pixels. The forms with a ProgressBar show it
	 * while the image loads.
	 */
	public static class LoadRequest {

		private final Uri uri;
		private final ProgressBar progressBar;
		private final ImageView imageView;
		private final String key;
		private final int height;
		private final int width;

		public LoadRequest(Uri uri, ImageView imageView, String key, int height, int width) {
			this(uri, null, imageView, key, height, width);
		}

		public LoadRequest(Uri uri, ProgressBar progressBar, ImageView imageView, String key,
				int height, int width) {
			this.uri = uri;
			this.progressBar = progressBar;
			this.imageView = imageView;
			this.key = key;
			this.height = height;
			this.width = width;
		}

		/** The context is not needed: results come back through the main looper. */
		public LoadRequest(Uri uri, ProgressBar progressBar, ImageView imageView, String key,
				int height, int width, Context context) {
			this(uri, progressBar, imageView, key, height, width);
		}
	}
}
