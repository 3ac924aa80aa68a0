package com.gardania.masafi.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * ImageLoader with the displayImage call of the adapters. Its bitmaps go into the shared
 * MemoryCache.
 */
public class ImageLoaderNew extends ImageLoader {

	public ImageLoaderNew(Context context) {
		this(context, 100, 100);
	}

	public ImageLoaderNew(Context context, int imgWidth, int imgHeight) {
		super(context, imgWidth, imgHeight);
		cache = MemoryCache.cache;
	}

	/**
	 * Loads url into imageView on a worker thread (the image becomes the view's background, as
	 * in ImageLoader). placeholder, when not 0, shows while loading and if the load fails. The
	 * last argument is not used: the decode size is the one the loader was made with.
	 */
	public void displayImage(String url, ImageView imageView, int placeholder, int size) {
		// ImageLoader shows a result only on a view whose tag is the URL.
		imageView.setTag(url);
		if (placeholder != 0) {
			setDefaultImage(placeholder);
			imageView.setBackgroundResource(placeholder);
		}
		DisplayImage(url, (Activity) imageView.getContext(), imageView, false);
	}
}
