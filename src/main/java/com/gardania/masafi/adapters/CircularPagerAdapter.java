/*
 * Supplies product images for a `Gallery`, with one square cell per `ItemDO`. Each cell is sized
 * from `AppConstants.displayDensity`. Its image comes from the hosting `BaseActivity`'s
 * `HttpImageManager`, after the server prefix is added to relative paths. The row count is fixed
 * when the adapter is built, so later size changes to the data are not shown. Both constructors
 * set up the same helpers and clear the `ImageLoader` cache.
 */
package com.gardania.masafi.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.loader.ImageLoader;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("NewApi")
public class CircularPagerAdapter extends BaseAdapter {

	private Context context;
	private Vector<ItemDO> productArray;
	private int count;
	private int image_id;
	private ImageLoader imageLoader;
	private ViewHolderItem viewHolder;
	private String imageName;

	public CircularPagerAdapter(
			ArrayList<ItemDO> productArray,
			Context context) {
		// An `ArrayList` is copied into a new `Vector`, so later changes to the caller's list do
		// not reach this adapter.
		this.productArray = new Vector<ItemDO>(productArray);
		int actualNoOfIDs = productArray.size();
		this.context = context;
		// The count is taken once here; `getCount` keeps returning it even if the `Vector` grows
		// or shrinks.
		this.count = actualNoOfIDs;
		listAq = new AQuery(this.context);
		imageLoader = new ImageLoader(this.context , 70 , 70);
		// Each new adapter clears the loader's cache before any cell is drawn.
		imageLoader.clearCache();
		
	}

	public CircularPagerAdapter(
			 Vector<ItemDO> productArray,
			Context context) {
		// A `Vector` is kept by reference, unlike the `ArrayList` constructor, which copies.
		this.productArray = productArray;
		int actualNoOfIDs = productArray.size();
		this.context = context;
		this.count = actualNoOfIDs;
		listAq = new AQuery(this.context);
		imageLoader = new ImageLoader(this.context , 70 , 70);
		imageLoader.clearCache();
		
	}

	@Override
	public int getCount() {
		return count;
	}

	public int getImageId() {
		return image_id;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// The holder is a field, but it is reset and assigned again on every call, so only the
		// current row's holder is used.
		viewHolder = null;
		 ItemDO catalogueDetailsDO = productArray .get(position);

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item, null);

			// A cell is 120 dp square in pixels; a density of 2.0 gives 240 × 240.
			Gallery.LayoutParams params = new Gallery.LayoutParams((int)(120 * AppConstants.displayDensity), (int)(120 * AppConstants.displayDensity));
			view.setLayoutParams(params);

			viewHolder = new ViewHolderItem();
			viewHolder.llrelative = (RelativeLayout) view.findViewById(R.id.llrelative);
			viewHolder.pbar = (ProgressBar) view.findViewById(R.id.ivProgressBar);
			viewHolder.item_image = (ImageView) view.findViewById(R.id.item_image);
			view.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolderItem) view.getTag();
		}
		
		// There is no empty check here, so an empty `ImageGallery` becomes just the server URL;
		// relative paths lose every ".." before the prefix is added.
		String strImagePath = catalogueDetailsDO.ImageGallery;
		
		if (strImagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {

		} else {
			if (strImagePath.contains("..")) {
				strImagePath = strImagePath.replace("..", "");
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;

			} else {
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
			}

		}
		Uri uri = Uri.parse(strImagePath);

		if (uri != null) {
			
			// The context must be a `BaseActivity`; a bitmap returned at once is shown and the
			// progress bar hidden, requested at 50 × 50.
			Bitmap bitmap = ((BaseActivity) context).getHttpImageManager().loadImage(new HttpImageManager.LoadRequest(uri, viewHolder.pbar, viewHolder.item_image, strImagePath, 50, 50));

			if (bitmap != null) {
				viewHolder.item_image.setImageBitmap(bitmap);
				viewHolder.pbar.setVisibility(View.GONE);
			}
		}

		return view;
	}

	static class  ViewHolderItem {
		ImageView item_image;
		ProgressBar pbar;
		RelativeLayout llrelative;
	}
	AQuery listAq;
}
