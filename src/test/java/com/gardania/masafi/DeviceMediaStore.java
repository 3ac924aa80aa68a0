/*
 * A content provider that gives file paths numbered content URIs and resolves them back. call,
 * which answers MediaStore.scanFile, registers its arg and returns the new URI under
 * Intent.EXTRA_STREAM. query then finds the path by the URI's last segment and returns it in a
 * one-row cursor. The static list is shared by every instance and only grows. Insert, delete and
 * update change nothing.
 */
package com.gardania.masafi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store: a camera file comes back as a content URI, which resolves to the file. */
public class DeviceMediaStore extends ContentProvider {
	/**
	 * A path's list index plus one is the number in its URI, and entries are never removed, so
	 * numbers stay stable.
	 */
	static final List<String> files = new ArrayList<String>();

	/**
	 * Numbers from 1: the first path gives .../media/1 and the second .../media/2. The same path
	 * added twice gets two numbers.
	 */
	static Uri add(String path) {
		files.add(path);
		return Uri.parse("content://media/external/images/media/" + files.size());
	}

	/**
	 * Reverses add, so segment "2" reads index 1. A segment that is not a number, or is past the
	 * list size, throws.
	 */
	static String path(Uri uri) {
		return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
	}

	/** MediaStore.scanFile: the camera's output file gets its content URI. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// method and extras are ignored, so every call registers arg.
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		c.addRow(new Object[] { path(uri) });
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports PNG, whatever the file.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
