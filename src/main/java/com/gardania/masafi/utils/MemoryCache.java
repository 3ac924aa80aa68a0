package com.gardania.masafi.utils;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The image memory cache shared by the whole app: ImageLoaderNew keeps its bitmaps in this one
 * map, so clear() on any instance empties it.
 */
public class MemoryCache {
	static final ConcurrentHashMap<String, WeakReference<Bitmap>> cache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();

	public MemoryCache() {
	}

	public void clear() {
		cache.clear();
	}
}
