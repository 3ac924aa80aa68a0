package com.gardania.masafi.common;

import android.content.Context;

import java.io.File;

/**
 * Paths of the app's image directories. They stay null until CreateStorageDirs has run (Splash
 * runs it at start; the image loaders run it when they find the paths unset).
 */
public class FilesStorage {
	public static String IMAGE_CACHE_DIR;
	public static String IMAGE_FAVOURITE_DIR;

	/**
	 * Sets both paths and creates the directories. They sit in the app's external cache
	 * directory, or in its internal one when there is no external storage.
	 */
	public static void CreateStorageDirs(Context context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File imageCache = new File(root, "images");
		File imageFavourite = new File(root, "favourites");
		imageCache.mkdirs();
		imageFavourite.mkdirs();
		IMAGE_CACHE_DIR = imageCache.getAbsolutePath();
		IMAGE_FAVOURITE_DIR = imageFavourite.getAbsolutePath();
	}
}
