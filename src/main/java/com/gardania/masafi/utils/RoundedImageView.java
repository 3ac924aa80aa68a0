/*
 * Shows an image from a URL in an ImageView, either cut to a circle or center-cropped to the
 * view's size. Each URL is cached as a file in the view's own folder, named by the URL's hash
 * code. loadImage records the request in pendingOperation. If the file is cached, a short-lived
 * thread runs laoder to decode it. Otherwise a long-lived worker running downloader, parked on
 * waiter, fetches and decodes the image. Both threads post the result through runOnUiThread, so
 * context must be an Activity. The shared flags cancelled and destroyed abort in-flight work and
 * end the worker.
 */
package com.gardania.masafi.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RoundedImageView extends ImageView {

	String url = "";
	int defaultImage;
	Context context;
	Object waiter;
	Thread thread;
	DownloadImage pendingOperation;
	private File cacheDir;
	Bitmap bmp;
	private String totalfileLength = "";
	private boolean cancelled = false;
	private boolean destroyed = false;
	private File LocalFile = null;
	private boolean isRound = true;

	/**
	 * Decodes the cached file for the latest request. On any failure it calls notifyThread, so the
	 * worker can take over the still-pending operation.
	 */
	Runnable laoder = new Runnable() {

		@Override
		public void run() {

			try {

				if (LocalFile != null) {
					bmp = decodeFile(LocalFile);
					if (bmp != null) {
						try {

							if (bmp != null && !bmp.isRecycled()) {
								SetImage setImage = new SetImage(bmp, 0);
								if (!cancelled) {
									((Activity) context)
											.runOnUiThread(setImage);
								}

							} else {
								notifyThread();
							}

						} catch (Exception e) {
							e.printStackTrace();
							notifyThread();
						}
					} else {
						notifyThread();
					}
				} else {
					notifyThread();
				}

			} catch (Exception e) {
				notifyThread();
			}

		}
	};

	Runnable downloader = new Runnable() {

		@Override
		public void run() {

			while (true) {

				// pendingOperation is checked again under the lock, so a request posted before the
				// lock was taken is not slept through.
				if (pendingOperation == null) { // wait until an operation is
												// pending or the view is stopped
					try {
						synchronized (waiter) {
							if (!destroyed) {
								if (pendingOperation == null) {
									waiter.wait();
								}
								if (destroyed) {
									break;
								}
							} else {
								break;
							}
						}
					} catch (InterruptedException ex) {

						ex.printStackTrace();
					}
				} else {
					cancelled = false;
					DownloadImage op = pendingOperation;
					download(op);
					// It is cleared only if unchanged, so a newer request posted during the
					// download is kept for the next loop.
					if (pendingOperation == op) {
						pendingOperation = null;
					}
				}
			}
		}

	};

	public RoundedImageView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public void setRound(boolean isRound) {
		this.isRound = isRound;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Passing null tells the old drawable it is no longer displayed before the view is
		// detached.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();

		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);

		// Notify old Drawable so it is no longer being displayed
		notifyDrawable(previousDrawable, false);
	}

	/**
	 * Passes the displayed state to a RecyclingBitmapDrawable, and recurses into every layer of a
	 * LayerDrawable. Other drawables are ignored.
	 */
	private static void notifyDrawable(Drawable drawable,
			final boolean isDisplayed) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int z = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < z; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}

	private void initialize() {
		waiter = new Object();
		thread = new Thread(downloader);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			cacheDir = new File(context.getExternalFilesDir(null), "RoundedImageView");
		else
			cacheDir = new File(context.getCacheDir(), "RoundedImageView");
		// A folder of its own, so that clearing it below removes no other file of the app.
		cacheDir.mkdirs();
		// The folder is emptied on each construction, so every new instance starts with an empty
		// cache.
		if (cacheDir != null && cacheDir.exists())
			clearCache();

	}

	@SuppressLint("NewApi")
	public void recycleBitmap() {
		// Acts only once a bitmap has been loaded. It detaches the background's callback and sets
		// man_image as the background. The bitmap itself is not recycled here.
		Bitmap bmp = this.bmp;
		try {

			if (bmp != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (getBackground() != null
							&& getBackground().getCallback() != null) {
						getBackground().setCallback(null);
					}
				} else if (getBackground() != null) {
					getBackground().setCallback(null);
				}
				setBackgroundResource(R.drawable.man_image);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadImage(String imageUrl, int image, int requireHW) {
		defaultImage = image;

		// A repeat of the URL that is still being served is ignored. A different URL sets
		// cancelled, so the running getBitmap stops at its next check.
		if (thread != null && thread.isAlive()) {
			if (url.equalsIgnoreCase(imageUrl)) {
				return;
			} else {
				cancelled = true;
			}
		}
		url = imageUrl;

		DownloadImage downloadImage = new DownloadImage(imageUrl);
		pendingOperation = downloadImage;

		String filename = imageUrl.hashCode() + "";
		LocalFile = new File(cacheDir, filename);
		if (LocalFile.exists() && LocalFile.length() > 0) {
			// If cancelled was set just above, decodeFile returns null in laoder. notifyThread
			// then hands the request to the worker, which clears cancelled.
			new Thread(laoder).start();
		} else {
			setImageResource(defaultImage);
			// A NEW thread is started. A finished or interrupted one is replaced with destroyed
			// reset. A live worker is woken from waiter.
			if (thread.getState() == Thread.State.NEW && !thread.isAlive()) {
				thread.start();
			} else if (thread.getState() == Thread.State.TERMINATED
					|| thread.isInterrupted()) {
				destroyed = false;
				thread = new Thread(downloader);
				thread.start();
			} else {

				synchronized (waiter) {
					waiter.notifyAll();
				}
			}
		}

	}

	/**
	 * Restarts the worker if it is missing or finished, and wakes it if it is waiting for work.
	 */
	public void notifyThread() {
		if (thread == null || thread.getState() == Thread.State.TERMINATED
				|| thread.isInterrupted()) {
			destroyed = false;
			thread = new Thread(downloader);
			thread.start();
		}

		if (thread.getState() == Thread.State.WAITING) {
			synchronized (waiter) {
				waiter.notifyAll();
			}
		}

	}

	/**
	 * cancelled is checked around each step, so an image for an abandoned URL is never posted.
	 */
	private void download(DownloadImage operation) {
		if (!cancelled) {
			bmp = getBitmap(operation);
			if (!cancelled) {
				if (bmp != null && !bmp.isRecycled()) {
					SetImage setImage = new SetImage(bmp, operation);
					if (!cancelled) {
						((Activity) context).runOnUiThread(setImage);
					}
				}
			}
		}
	}

	/**
	 * Returns the open response stream, or null if the request throws. The caller has to close the
	 * stream.
	 */
	private InputStream downloadImage(String imageurl, File file) {
		HttpURLConnection conDownload = null;
		URL urlDownload = null;
		InputStream isDownload = null;
		try {
			urlDownload = new URL(imageurl);

			conDownload = (HttpURLConnection) urlDownload.openConnection();

			isDownload = conDownload.getInputStream();

			if (isDownload != null) {
				return isDownload;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return null;

	}

	// Loads the bitmap from the file cache, downloading it first if needed
	public Bitmap getBitmap(DownloadImage param) {
		// The cache key is the URL's hash code, the same name loadImage checks. For example, a URL
		// whose hashCode is -123 maps to the file "-123".
		String UrlBig = param.fileId;
		Bitmap bitmap = null;

		if (cancelled) {
			return null;
		}
		if (cancelled) {
			return null;
		}
		// from SD cache
		String filename = UrlBig;
		filename = String.valueOf(filename.hashCode());
		File f = new File(cacheDir, filename);

		if (cancelled) {
			return null;
		}

		// Is the bitmap in our cache?
		if (f.exists() && f.length() > 0) {
			return decodeFile(f);
		}

		// Nope, have to download it
		try {

			if (cancelled) {
				return null;
			}

			InputStream is = downloadImage(param.fileId, f);

			if (cancelled) {
				return null;
			}

			// The response is copied to the cache file first and then decoded from that file, so
			// cached and fresh images take the same cropping path.
			if (is != null) {

				OutputStream os = null;
				try {
				os = new FileOutputStream(f);

				BitmapUtils.CopyStream(is, os);
				if (cancelled) {
					if (os != null) {
						os.close();
					}

					if (is != null) {
						is.close();
					}
					// A download that was cancelled midway leaves a partial file, which is deleted
					// so a later request does not see it as a finished cache entry.
					f.delete();
					return null;
				}
				if (os != null) {
					os.close();
				}

				if (is != null) {
					is.close();
				}
				} finally {
					if (os != null) {
						os.close();
					}
					is.close();
				}

				if (cancelled) {
					return null;
				}
				bitmap = decodeFile(f);
				if (cancelled) {
					return null;
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			// Any failure deletes the file for the same reason, and bitmap stays null.
			f.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
			f.delete();
		} catch (Throwable e) {
			e.printStackTrace();
			f.delete();
		}

		return bitmap;
	}

	private int radius;

	public void setRadius(int r) {
		radius = r;
	}

	public Bitmap getCroppedBitmap(Bitmap bitmap1, int rad) {
		Bitmap bmp;
		if (bitmap1 != null) {

			if (radius != 0) {
				// A set radius overrides rad. Either way, the image is stretched to a square
				// without keeping its aspect ratio.
				bmp = Bitmap.createScaledBitmap(bitmap1, radius, radius, false);
			} else if (bitmap1.getWidth() != rad || bitmap1.getHeight() != rad) {

				bmp = Bitmap.createScaledBitmap(bitmap1, rad, rad, false);
			} else {
				bmp = bitmap1;
			}
			bitmap1 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap1);

			final Paint paint = new Paint();

			final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.parseColor("#BAB399"));
			// The circle is drawn first. SRC_IN then keeps bitmap pixels only where the circle is.
			// For example, at 120 by 120 the center is about 60.7 and the radius 60.1.
			canvas.drawCircle(bmp.getWidth() / 2 + 0.7f, bmp.getHeight() / 2
					+ 0.7f, bmp.getWidth() / 2 + 0.1f, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    canvas.drawBitmap(bmp, rect, rect, paint);
		    
			return bitmap1;
		}
		return null;
	}

	private Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {

			if (!cancelled) {
				Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
				if (isRound) {
					// The view's width is the target size. Before layout it is 0, and scaling to 0
					// throws IllegalArgumentException, which is caught below so null is returned.
					bitmap = getCroppedBitmap(bmp, this.getWidth());
				} else
					bitmap = scaleCenterCrop(bmp, getHeight(), getWidth());
			}
			return bitmap;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		try {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();

			// Compute the scaling factors to fit the new height and width,
			// respectively.
			// To cover the final image, the final scaling will be the bigger
			// of these two.
			float xScale = (float) newWidth / sourceWidth;
			float yScale = (float) newHeight / sourceHeight;
			// For a 400 by 200 source into 100 by 100, xScale is 0.25 and yScale 0.5. The scaled
			// size is then 200 by 100, placed at left -50 and top 0.
			float scale = Math.max(xScale, yScale);

			// Now get the size of the source bitmap when scaled
			float scaledWidth = scale * sourceWidth;
			float scaledHeight = scale * sourceHeight;

			// Let's find out the upper left coordinates if the scaled bitmap
			// should be centered in the new size give by the parameters
			float left = (newWidth - scaledWidth) / 2;
			float top = (newHeight - scaledHeight) / 2;

			// The target rectangle for the new, scaled version of the source
			// bitmap will now
			// be
			RectF targetRect = new RectF(left, top, left + scaledWidth, top
					+ scaledHeight);

			// Finally, we create a new bitmap of the specified size and draw
			// our new,
			// scaled bitmap onto it.
			Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
					source.getConfig());
			Canvas canvas = new Canvas(dest);
			canvas.drawBitmap(source, null, targetRect, null);
			return dest;
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		// On any error the source is returned unscaled, or null if the source was null.
		return source;
	}

	public void clearCache() {
		if (cacheDir != null && cacheDir.exists()) {
			File[] files = cacheDir.listFiles();
			// Only files directly inside the folder are deleted.
			for (File f : files)
				f.delete();
		}
	}

	/**
	 * Runs on the UI thread. It hides the request's loader view if one was given, shows the bitmap
	 * and stores its base64 form in AppConstants.totalfileLength.
	 */
	class SetImage implements Runnable {
		private DownloadImage operation;
		private Bitmap bmpX;

		public SetImage(Bitmap b, int pos) {
			bmpX = b;
		}

		public SetImage(Bitmap b, DownloadImage operation) {
			bmpX = b;
			this.operation = operation;
		}

		@Override
		public void run() {
			if (bmpX != null && !bmpX.isRecycled()) {
				if (operation != null && operation.loader != null) {
					operation.loader.setVisibility(View.GONE);
				}
				RoundedImageView.this.setImageBitmap(bmpX);
				AppConstants.totalfileLength = BitmapUtils.encodeTobase64(bmpX);

			}

		}
	}

	class DownloadImage {
		/**
		 * fileId holds the full image URL, which is used both as the download address and as the
		 * cache key.
		 */
		String fileId;
		View loader;

		public DownloadImage(String imageUrl) {
			fileId = imageUrl;
		}

		public DownloadImage(String imageUrl, View loader) {
			fileId = imageUrl;
			this.loader = loader;
		}
	}

	public void stopThread() {

		// Only acts on a live worker. Setting destroyed and waking waiter makes the loop break,
		// and cancelled stops any download in progress.
		if (thread != null && thread.isAlive()) {
			pendingOperation = null;
			destroyed = true;
			cancelled = true;
			synchronized (waiter) {
				waiter.notifyAll();
			}
		}

	}

}
