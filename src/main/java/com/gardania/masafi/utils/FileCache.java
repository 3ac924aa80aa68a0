package com.gardania.masafi.utils;

import android.content.Context;

import com.gardania.masafi.common.FilesStorage;

import java.io.File;

/**
 * The image disk cache directory, the same one the ImageLoader classes write to.
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		if (FilesStorage.IMAGE_CACHE_DIR == null || FilesStorage.IMAGE_CACHE_DIR.equalsIgnoreCase("")) {
			FilesStorage.CreateStorageDirs(context);
		}
		// Chosen as ImageLoader chooses it.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(FilesStorage.IMAGE_CACHE_DIR);
		} else {
			cacheDir = context.getCacheDir();
		}
	}

	/**
	 * Deletes every file in the directory.
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
