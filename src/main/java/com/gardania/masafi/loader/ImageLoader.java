package com.gardania.masafi.loader;

import android.content.Context;

/**
 * utils.ImageLoader under the name the product carousel uses, with its width x height
 * constructor.
 */
public class ImageLoader extends com.gardania.masafi.utils.ImageLoader {

	public ImageLoader(Context context, int imgWidth, int imgHeight) {
		super(context, (float) imgWidth, (float) imgHeight);
	}
}
