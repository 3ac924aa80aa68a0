/*
 * Loads images by URL off the UI thread and shows them as view backgrounds, keeping decoded
 * bitmaps in a weak-reference memory cache and downloaded files in a disk cache directory. Display
 * calls check the memory cache first; on a miss they push a PhotoToLoad onto a shared stack and
 * wake a single PhotosLoader thread, which is started on the first queued request. The worker
 * takes requests in FIFO or LIFO order depending on isFistIN. It reads each image from its disk
 * file, downloading it first if needed, and decodes it downsampled toward
 * REQUIRED_WIDTH/REQUIRED_HEIGHT with rounded corners. It then caches the bitmap and posts a
 * BitmapDisplayer to the view's activity. Views must carry their URL as a String tag, because the
 * worker only displays a result whose tag still matches.
 */
package com.gardania.masafi.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.FilesStorage;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    private Context context;
    /**
     * Keyed by URL (or by title in the title variant); weak references let the collector reclaim
     * bitmaps, so an entry can exist while its get() returns null, which is why every lookup
     * checks both.
     */
    public ConcurrentHashMap<String, WeakReference<Bitmap>> cache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();
    PhotosQueue photosQueue;
    PhotosLoader photoLoaderThread;
    /**
     * When true the worker takes the oldest request first (FIFO); when false it pops the newest
     * (LIFO).
     */
    public boolean isFistIN = false;
    private boolean isThreadStop = false;
    public boolean isContinue = true;

    boolean isShowFull = false;
    /**
     * Loop condition of PhotosLoader.run; set before the thread exists so the first start enters
     * the loop.
     */
    public boolean isThreadRun = false;

    public boolean isRotate = true;

    /**
     * Shown when a load yields no bitmap; setDefaultImage replaces it.
     */
    int stub_id = R.drawable.transparent;
    final int stub_id_screen = R.drawable.transparent;
    private File cacheDir;
    /**
     * Target size used for the decode sample size, for exact scaling when isShowFull is set, and
     * for centering overlays.
     */
    private float REQUIRED_WIDTH;
    private float REQUIRED_HEIGHT;

    /**
     * Builds the loader with FIFO order; the worker thread is only created here and is started
     * later by queuePhoto.
     */
    public ImageLoader(Context context, float imgWidth, float imgHeight) {
        photosQueue = new PhotosQueue();
        photoLoaderThread = new PhotosLoader();
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        isThreadRun = true;

        this.context = context;

        REQUIRED_WIDTH = imgWidth;
        REQUIRED_HEIGHT = imgHeight;


        // Storage paths are created on demand so IMAGE_CACHE_DIR is usable below.
        if (FilesStorage.IMAGE_CACHE_DIR == null || FilesStorage.IMAGE_CACHE_DIR.equalsIgnoreCase("")) {
            FilesStorage.CreateStorageDirs(context);
        }

        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(FilesStorage.IMAGE_CACHE_DIR);
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        isFistIN = true;
        isContinue = true;
        isThreadStop = false;
    }

    /**
     * Picks the favourites directory when isFavoritesCache is set and uses LIFO order, so the most
     * recently requested image loads first; unlike the other constructors it does not create the
     * storage directories.
     */
    public ImageLoader(Context context, int imgWidth, int imgHeight, boolean isFavoritesCache) {
        photosQueue = new PhotosQueue(); // queue of items to load.
        photoLoaderThread = new PhotosLoader();
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        isThreadRun = true;

        REQUIRED_WIDTH = (float) imgWidth;
        REQUIRED_HEIGHT = (float) imgHeight;


        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            if (!isFavoritesCache) {
                cacheDir = new File(FilesStorage.IMAGE_CACHE_DIR);
            } else {
                cacheDir = new File(FilesStorage.IMAGE_FAVOURITE_DIR);
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        isFistIN = false;
    }

    /**
     * Same as the float constructor but with isShowFull, which makes decoding scale to exactly
     * REQUIRED_WIDTH x REQUIRED_HEIGHT and makes display clear the foreground image.
     */
    public ImageLoader(Context context, boolean isShowFull, int imgWidth, int imgHeight) {
        photosQueue = new PhotosQueue(); // queue of items to load.
        photoLoaderThread = new PhotosLoader();
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        isThreadRun = true;

        this.context = context;

        REQUIRED_WIDTH = (float) imgWidth;
        REQUIRED_HEIGHT = (float) imgHeight;


        if (FilesStorage.IMAGE_CACHE_DIR == null || FilesStorage.IMAGE_CACHE_DIR.equalsIgnoreCase("")) {
            FilesStorage.CreateStorageDirs(context);
        }

        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(FilesStorage.IMAGE_CACHE_DIR);
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        isFistIN = true;
        isContinue = true;
        isThreadStop = false;

        this.isShowFull = isShowFull;
    }

    public void setDefaultImage(int Image) {
        stub_id = Image;
    }


    /**
     * A live, unrecycled cached bitmap is shown at once as the background; otherwise the stale key
     * is dropped and the URL is queued with empty text settings. The view must be an ImageView on
     * a hit; any exception is caught and printed.
     */
    @SuppressLint("NewApi") public void DisplayImage(String url, Activity activity, View imageView, boolean isVideo) {
        try {
            if (url != null && cache != null && cache.containsKey(url) && cache.get(url) != null && cache.get(url).get() != null && !cache.get(url).get().isRecycled()) {
                if (cache.get(url) != null) {
                    ((ImageView) imageView).setBackgroundDrawable(new BitmapDrawable(cache.get(url).get()));
                }
            } else {
                if (cache.containsKey(url)) {
                    cache.remove(url);
                }
                queuePhoto("", url, activity, imageView, "", 0, "", 0, "", isVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves exactly like DisplayImage(url, activity, imageView, isVideo).
     */
    public void DisplayImageLoader(String url, Activity activity, View imageView, boolean isVideo) {
        try {
            if (url != null && cache != null && cache.containsKey(url) && cache.get(url) != null && cache.get(url).get() != null && !cache.get(url).get().isRecycled()) {
                if (cache.get(url) != null) {
                    ((ImageView) imageView).setBackgroundDrawable(new BitmapDrawable(cache.get(url).get()));
                }
            } else {
                if (cache.containsKey(url)) {
                    cache.remove(url);
                }
                queuePhoto("", url, activity, imageView, "", 0, "", 0, "", isVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the image to the transparent drawable first, or to stub_id when the view is selected,
     * so an old picture is not left visible while loading. There is no try block here, so a
     * non-ImageView view throws to the caller.
     */
    public void DisplayScreenShotImage(String url, Activity activity, View imageView, boolean isVideo) {
        ((ImageView) imageView).setImageResource(R.drawable.transparent);
        if (((ImageView) imageView).isSelected()) {
            ((ImageView) imageView).setImageResource(stub_id);
        }
        if (url != null && cache.containsKey(url) && cache.get(url) != null && cache.get(url).get() != null && !cache.get(url).get().isRecycled()) {
            if (cache.get(url) != null) {
                ((ImageView) imageView).setImageResource(stub_id);
                if (isShowFull) {
                    ((ImageView) imageView).setImageBitmap(null);
                    ((ImageView) imageView).setBackgroundDrawable(new BitmapDrawable(cache.get(url).get()));
                } else {
                    ((ImageView) imageView).setBackgroundDrawable(new BitmapDrawable(cache.get(url).get()));
                }
            } else {
                ((ImageView) imageView).setImageResource(stub_id);
            }
        } else {
            if (cache.containsKey(url)) {
                cache.remove(url);
            }
            queuePhoto("", url, activity, imageView, "", 0, "", 0, "", isVideo);
        }
    }

    /**
     * Draws overlay centered on the target size, not on bitmap's own size: with 200x100 required
     * and a 41x20 overlay, integer halving gives 20 and 10, so it lands at (80, 40).
     */
    public void putOverlay(Bitmap bitmap, Bitmap overlay) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(overlay, (REQUIRED_WIDTH / 2f) - (overlay.getWidth() / 2), (REQUIRED_HEIGHT / 2f) - (overlay.getHeight() / 2), paint);
    }

    public void DisplayImage(String id, String title, Activity activity, View txtView, String txtColor, int txtSize, String txtBg, int txtWidth, String fontStyle, boolean isVideo) {
        // Entries are keyed by the title, and only a live, unrecycled bitmap counts as a hit.
        // Unlike the URL variants, the launcher icon is shown while the image loads.
        WeakReference<Bitmap> cachedRef = title != null ? cache.get(title) : null;
        Bitmap cachedBmp = cachedRef != null ? cachedRef.get() : null;
        if (cachedBmp != null && !cachedBmp.isRecycled()) {
            txtView.setBackgroundDrawable(new BitmapDrawable(cachedBmp));
        } else {
            if (title != null) {
                cache.remove(title);
            }
            queuePhoto(id, title, activity, txtView, txtColor, txtSize, txtBg, txtWidth, fontStyle, isVideo);
            txtView.setBackgroundResource(R.drawable.ic_launcher);
        }
    }


    /**
     * Removing earlier requests for the same view first means only its latest URL stays queued.
     * The push and notifyAll happen under the stack's lock that the worker waits on, and start()
     * is called only while the thread is still NEW.
     */
    private void queuePhoto(String id, String url, Activity activity, View imageView, String txtColor, int txtSize, String txtBg, int txtWidth, String fontStyle, boolean isVideo) {
        photosQueue.Clean(imageView);
        PhotoToLoad p = new PhotoToLoad(id, url, imageView, txtColor, txtSize, txtBg, txtWidth, fontStyle, isVideo);
        synchronized (photosQueue.photosToLoad) {
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }

        //start thread if it's not started yet
        if (photoLoaderThread.getState() == Thread.State.NEW && !photoLoaderThread.isAlive()) {
            photoLoaderThread.start();
        }
    }


    /**
     * Returns the disk-cached file decoded if present, otherwise downloads the URL into that file
     * and decodes it; null on failure. A non-http url gets no derived file name.
     */
    private Bitmap getBitmap(String id, String url, String txtColor, int txtSize, String txtBg, int txtWidth, String fontStyle) {
        File f;
        Bitmap b = null;
        StringUtils strUtil = new StringUtils();

        String filename = "";

        if (url.startsWith("http")) {
            filename = strUtil.getImageNameFromUrl(url) + "_img";
        }

        f = new File(cacheDir, filename);
        b = decodeFile(f);
        // A successful decode of the existing file skips the network entirely.
        if (b != null) {
            return b;
        }

        // Not on disk yet: download it into the cache file
        Bitmap bitmap = null;
        HttpURLConnection conDownload = null;
        InputStream is = null;
        OutputStream os = null;
        try {

            URL urlDownload = new URL(url);

            conDownload = (HttpURLConnection) urlDownload.openConnection();
            is = conDownload.getInputStream();

            if (is != null) {

                // The downloaded bytes replace any previous content of the cache file.
                os = new FileOutputStream(f);
                BitmapUtils.CopyStream(is, os);
                // Closed before decoding so all written bytes are on disk when decodeFile reads
                // them; the finally block's second close is harmless.
                os.close();
                bitmap = decodeFile(f);
            }


            is.close();

            b = bitmap;
        } catch (Exception ex) {

            // On any failure the current worker is interrupted and a fresh one started; this runs
            // on the worker itself, so its loop exits at the next interrupted check while the new
            // thread carries on with the queue.
            stopThread();
            photoLoaderThread.start();
            ex.printStackTrace();
            b = null;
        } catch (Throwable e) {
            stopThread();
            photoLoaderThread.start();
            b = null;
        } finally {
            closeQuietly(os);
            closeQuietly(is);
            if (conDownload != null) {
                conDownload.disconnect();
            }
        }

        return b;
    }


    /**
     * Close errors are swallowed so cleanup never masks the original outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f) {
        // Two passes: read only the dimensions, then decode with a sample size, so the full-size
        // image is never held in memory.
        Bitmap b = null;
        try {

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(boundsStream, null, o);
            } finally {
                closeQuietly(boundsStream);
            }

            //Find the correct scale value.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // The scale grows by one for each halving that stays at or above the target. For
            // example, 800x600 with a 100x100 target goes to 400x300 (scale 2), then 200x150
            // (scale 3); halving again would give 75 < 100, so 3 is used.
            while (true) {
                if (width_tmp / 2 < REQUIRED_WIDTH || height_tmp / 2 < REQUIRED_HEIGHT) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale++;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // RGB_565 uses two bytes per pixel instead of four and drops alpha.
            o2.inPreferredConfig = Bitmap.Config.RGB_565;
            o2.inDither = true;
            o2.inPurgeable = true;
            o2.inInputShareable = true;

            Bitmap bitmap = null;
            try {
                if (f.exists()) {
                    FileInputStream fis = new FileInputStream(f);
                    try {
                        bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, o2);
                    } finally {
                        closeQuietly(fis);
                    }
                }

                // In full-show mode the sampled bitmap is stretched to the exact target size,
                // ignoring aspect ratio.
                if (isShowFull) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) REQUIRED_WIDTH, (int) REQUIRED_HEIGHT, false);
                }
                // The rounded copy (5px corner radius) is what is returned and cached; the source
                // bitmap is recycled at once to free its memory.
                if (bitmap != null) {
                    Bitmap roundedBitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, 5f);
                    WeakReference<Bitmap> bmps = new WeakReference<Bitmap>(bitmap);
                    Bitmap b1 = bmps.get();
                    b1.recycle();
                    return roundedBitmap;
                } else {
                    // A failed decode restarts the worker only while isContinue is set.
                    if (isContinue) {
                        stopThread();
                        photoLoaderThread.start();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oome) {
                stopThread();
                photoLoaderThread.start();

                oome.printStackTrace();
            } catch (Throwable e) {
                stopThread();
                photoLoaderThread.start();
                e.printStackTrace();
            }

            b = bitmap;

        } catch (FileNotFoundException e) {
            // Also covers a missing cache file on the first open, which is the normal miss path
            // for getBitmap.
            b = null;
        } catch (OutOfMemoryError e) {
            stopThread();
            photoLoaderThread.start();
            b = null;
        }
        return b;
    }

    //Task for the queue
    private class PhotoToLoad {
        public String id;
        public String url;
        public View imageView;
        public String txtColor;
        public int txtSize;
        public String txtBg;
        public int txtWidth;
        public String fontStyle;
        public boolean isVideo;

        public PhotoToLoad(String id, String u, View i, String txtC, int txtS, String txtB, int txtW, String fStyle, boolean isVideo) {
            this.id = id;
            url = u;
            imageView = i;
            txtColor = txtC;
            txtSize = txtS;
            txtBg = txtB;
            txtWidth = txtW;
            fontStyle = fStyle;
            this.isVideo = isVideo;
        }
    }

    class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

        //removes all instances of this ImageView
        public void Clean(View image) {
            try {
                for (int j = 0; j < photosToLoad.size(); ) {
                    if (photosToLoad.get(j).imageView == image) {
                        photosToLoad.remove(j);
                    } else {
                        ++j;
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs until isThreadRun is false, it is interrupted, or an exception ends run, since the
     * catch sits outside the loop.
     */
    class PhotosLoader extends Thread {
        @Override
        public void run() {
            try {
                while (isThreadRun) {
                    //thread waits until there are images in the
                    //queue to be retrieved
                    synchronized (photosQueue.photosToLoad) {
                        // A single wait; the size check below handles waking with the stack still
                        // empty.
                        if (photosQueue.photosToLoad.size() == 0) {
                            photosQueue.photosToLoad.wait();
                        }
                    }
                    if (photosQueue.photosToLoad.size() != 0) {

                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            if (isFistIN) {
                                photoToLoad = photosQueue.photosToLoad.firstElement();
                                photosQueue.photosToLoad.remove(0);
                            } else {
                                photoToLoad = photosQueue.photosToLoad.pop();
                            }
                        }
                        Bitmap bmp = getBitmap(photoToLoad.id, photoToLoad.url, photoToLoad.txtColor, photoToLoad.txtSize, photoToLoad.txtBg, photoToLoad.txtWidth, photoToLoad.fontStyle);

                        // Only http results not yet in the cache are stored; any other non-null
                        // result is recycled, and the display below then uses whatever the cache
                        // already holds for the URL.
                        if (photoToLoad.url.startsWith("http") && bmp != null && !cache.containsKey(photoToLoad.url) && cache.get(photoToLoad.url) == null) {
                            cache.put(photoToLoad.url, new WeakReference<Bitmap>(bmp));
                        } else if (bmp != null && !bmp.isRecycled()) {
                            // not cached: release the decoded bitmap
                            WeakReference<Bitmap> bmps = new WeakReference<Bitmap>(bmp);
                            Bitmap b1 = bmps.get();
                            b1.recycle();
                        }

                        // The tag must be the URL as a String; a view reused for another URL since
                        // queuing no longer matches and is skipped. A null or non-String tag
                        // throws and stops this worker.
                        if (((String) photoToLoad.imageView.getTag()).equals(photoToLoad.url)) {
                            WeakReference<Bitmap> cached = cache.get(photoToLoad.url);
                            BitmapDisplayer bd = new BitmapDisplayer(cached != null ? cached.get() : null, photoToLoad.imageView);
                            // The view's context must be an Activity so the UI update can be
                            // posted to its thread.
                            Activity a = (Activity) photoToLoad.imageView.getContext();
                            a.runOnUiThread(bd);
                        }
                    }
                    if (Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Interrupts the running worker and replaces it with a NEW, unstarted thread; queuePhoto
     * starts it on the next request, and the error paths start it immediately.
     */
    public void stopThread() {
        photoLoaderThread.interrupt();

        photoLoaderThread = new PhotosLoader();
    }

    /**
     * Returns the same bitmap unchanged.
     */
    public Bitmap rotateImage(Bitmap myBitmap) {
        return myBitmap;
    }

    /**
     * Empties the memory cache and deletes every file directly inside cacheDir, so later requests
     * download again.
     */
    public void clearCache() {
        cache.clear();
        File[] files = cacheDir.listFiles();
        for (File f : files) {
            f.delete();
        }
    }

    public void setRotateBitmap(boolean isRotate) {
        this.isRotate = isRotate;
    }

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        View imageView;

        public BitmapDisplayer(Bitmap b, View i) {
            bitmap = b;
            imageView = i;
        }

        @Override
        public void run() {
            if (imageView instanceof ImageView) {
                if (bitmap != null) {
                    // Clearing the foreground bitmap leaves only the background visible in
                    // full-show mode.
                    if (isShowFull) {
                        ((ImageView) imageView).setImageBitmap(null);
                        ((ImageView) imageView).setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        ((ImageView) imageView).setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                } else
                    ((ImageView) imageView).setImageResource(stub_id);
            } else {
                // Non-ImageView views, such as the title variant's text views, take the bitmap or
                // stub as their background.
                if (bitmap != null) {
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } else
                    imageView.setBackgroundResource(stub_id);
            }

        }
    }

}
