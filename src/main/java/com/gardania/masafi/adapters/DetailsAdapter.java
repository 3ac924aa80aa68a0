/*
 * Shows one recipe per page in a ViewPager, each with a comment button, a like toggle and a
 * tap-to-enlarge image. instantiateItem inflates a page from the shared recipe Vector, fixes up
 * its image path and wires its listeners. The like handler edits the same RecipesDO objects held
 * in that Vector, then passes them on to RecipeBusinessLayer, CommonBL and the CepTouchListener. A
 * tap on the image calls showFullView, which opens a zoom-animated dialog loaded through the
 * adapter's ImageLoaderNew. The Context must be an Activity that is also a BaseActivity, since the
 * page, dialog and alert code cast it to both.
 */
package com.gardania.masafi.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.CommentsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CustomerRecipeDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.listners.SelectViewListner;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.util.Vector;

public class DetailsAdapter extends PagerAdapter {
	private Context context;
	private Vector<RecipesDO> arrlistContents;
	private SelectViewListner selectViewListner;
	private CepTouchListener cepTouchListener;

	/**
	 * Index of the page whose view is handed to selectViewListner when that page is instantiated.
	 */
	private int selPos = 0;
	private String type = "";

	/**
	 * Tag passed to showAlertDialog with the login prompt, so the activity can tell which dialog
	 * was answered.
	 */
	private final String GO_TO_LOGIN_RECEIPT = "GO_TO_LOGIN_RECEIPT";

	AQuery aq;

	private Bitmap pbmp;
	private int height, height_List, width;

	public DetailsAdapter(Context context,
			SelectViewListner selectViewListner,
			Vector<RecipesDO> arrlistContents, int selPos, String type,
			CepTouchListener cepTouchListener) {
		this.context = context;
		this.arrlistContents = arrlistContents;
		this.selectViewListner = selectViewListner;
		this.selPos = selPos;
		this.type = type;
		this.cepTouchListener = cepTouchListener;
		aq = new AQuery(context);

		// Created here because showFullView reads imageLoader and has no null check; it is
		// declared further down in the class.
		imageLoader = new ImageLoaderNew(context,
	    		 MasafiPreferences.getDeviceDisplayWidth(context), 250);
		height = (int) context.getResources().getDimension(R.dimen.image_height);
		height_List = (int) context.getResources().getDimension(R.dimen.Recipe_img_size);
		width = AppConstants.DEVICE_DISPLAY_WIDTH;
		
	}

	@Override
	public int getCount() {
		// A null or empty Vector gives 0 pages rather than an exception.
		return arrlistContents != null && arrlistContents.size() > 0 ? arrlistContents
				.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {

		// Identity check against the root view returned by instantiateItem; the cast needs that
		// root to be a RelativeLayout.
		return view == ((RelativeLayout) obj);
	}

	/**
	 * Converts dp to pixels as a float with no rounding, unlike dpToPx below, which rounds to an
	 * int.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final View llRecipeDetails = ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.latest_recipedetailsnew, container, false);
		// Tags the page root with its index, so a view passed to selectViewListner can be traced
		// back to its page.
		llRecipeDetails.setTag(position);

		
		final LinearLayout llBottom=(LinearLayout)llRecipeDetails.findViewById(R.id.llBottom);
		
		final RecipesDO recipes = arrlistContents.get(position);
		
	final	ImageView ivRecipeImage = (ImageView) llRecipeDetails
				.findViewById(R.id.ivRecipeImage);
		ivRecipeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullView(position);
			}
		});
	
		
		final TextView tvCommentCount = (TextView) llRecipeDetails
				.findViewById(R.id.tvCommentCount);
		tvCommentCount.setText(recipes.noOfComments);
		ImageView ivComment = (ImageView) llRecipeDetails
				.findViewById(R.id.ivComment);
		ivComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user name equal to the welcome_guest string means no one is logged in, so the
				// handler shows a login prompt instead of opening comments.
				if (MasafiPreferences.getuserName(context).equalsIgnoreCase(
						context.getString(R.string.welcome_guest))) {
					((BaseActivity) context)
							.showAlertDialog(
									"Alert!",
									context.getString(R.string.login_alert_message),
									context.getString(R.string.login_alert_Positive_btn_text),
									context.getString(R.string.login_alert_Negetive_btn_text),
									GO_TO_LOGIN_RECEIPT);
				} else {
					// Stores the recipe id and page index before CommentsActivity starts, so that
					// position can be found again afterwards.
					MasafiPreferences.saveRecipeIdAfterLike(context,
							recipes.RecipeId);
					MasafiPreferences
							.saveRecipePosition(context, position);
					Intent mIntent = new Intent(context,
							CommentsActivity.class);
					mIntent.putExtra("ReceipeObjectData", recipes);
					context.startActivity(mIntent);
				}

			}
		});

		final ImageView ivLike = (ImageView) llRecipeDetails
				.findViewById(R.id.ivLike);
		// The recipe goes in the view's plain tag and the liked state under the like_status key,
		// so the handler reads both from the tapped view.
		ivLike.setTag(recipes);
		ivLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MasafiPreferences.getuserName(context).equalsIgnoreCase(
						context.getString(R.string.welcome_guest))) {
					((BaseActivity) context)
							.showAlertDialog(
									"Alert!",
									context.getString(R.string.login_alert_message),
									context.getString(R.string.login_alert_Positive_btn_text),
									context.getString(R.string.login_alert_Negetive_btn_text),
									GO_TO_LOGIN_RECEIPT);
				} else {
					RecipesDO mRecipes = (RecipesDO) v.getTag();
					MasafiPreferences.saveRecipePosition(context,
							position);
					String customerSiteId = MasafiPreferences
							.getCustomerSiteId(context);
					CommentsDO commentDO = new CommentsDO();
					commentDO.CommentId = "";
					commentDO.Comments = "";
					commentDO.receipeId = recipes.RecipeId;
					commentDO.customerSite = customerSiteId;
					int likes_count = StringUtils.str2Int(mRecipes.LikeNo);
					// Reads the liked state from the like_status tag and flips it, so each tap
					// toggles between liked and not liked.
					if (v.getTag(R.string.like_status).toString()
							.equalsIgnoreCase("true")) {
						// ##___like count__
						if (likes_count > 0) {
							likes_count--;
							mRecipes.LikeNo = StringUtils.getString(likes_count);
						}
						// ##___like UnLike__
						commentDO.likeSttaus = "0";
						mRecipes.LikeStatus = "0";
						v.setTag(R.string.like_status, "false");
						((ImageView) v)
								.setImageResource(R.drawable.like_icon);
						// ##___customer like data__
						boolean cusatoemr_avail_status = false;
						// Looks for the record belonging to the current customer site and updates
						// it in place; a new record is appended only if none matches, so a site
						// keeps one record per recipe.
						for (int i = 0; i < mRecipes.vecCustomerRecipeDetailsDo
								.size(); i++) {
							CustomerRecipeDetailsDO _cusRecip = mRecipes.vecCustomerRecipeDetailsDo
									.get(i);
							if (_cusRecip.CustomerSite
									.equalsIgnoreCase(MasafiPreferences
											.getCustomerSiteId(context))) {
								cusatoemr_avail_status = true;
								mRecipes.vecCustomerRecipeDetailsDo.get(i).IsLike = "0";
								break;
							}
						}
						if (!cusatoemr_avail_status) {
							CustomerRecipeDetailsDO obj_cus = new CustomerRecipeDetailsDO();
							obj_cus.CustomerSite = MasafiPreferences
									.getCustomerSiteId(context);
							obj_cus.IsLike = "0";
							obj_cus.RecipeId = mRecipes.RecipeId;
							obj_cus.SITE_NAME = MasafiPreferences
									.getuserName(context);
							mRecipes.vecCustomerRecipeDetailsDo.add(obj_cus);
						}

					} else {
						// ##___like count__
						likes_count++;
						mRecipes.LikeNo = StringUtils.getString(likes_count);
						commentDO.likeSttaus = "1";
						mRecipes.LikeStatus = "1";
						v.setTag(R.string.like_status, "true");
						((ImageView) v)
								.setImageResource(R.drawable.like_icon_h);
						boolean cusatoemr_avail_status = false;
						for (int i = 0; i < mRecipes.vecCustomerRecipeDetailsDo
								.size(); i++) {
							CustomerRecipeDetailsDO _cusRecip = mRecipes.vecCustomerRecipeDetailsDo
									.get(i);
							if (_cusRecip.CustomerSite
									.equalsIgnoreCase(MasafiPreferences
											.getCustomerSiteId(context))) {
								cusatoemr_avail_status = true;
								mRecipes.vecCustomerRecipeDetailsDo.get(i).IsLike = "1";
								break;
							}
						}
						if (!cusatoemr_avail_status) {
							CustomerRecipeDetailsDO obj_cus = new CustomerRecipeDetailsDO();
							obj_cus.CustomerSite = MasafiPreferences
									.getCustomerSiteId(context);
							obj_cus.IsLike = "1";
							obj_cus.RecipeId = mRecipes.RecipeId;
							obj_cus.SITE_NAME = MasafiPreferences
									.getuserName(context);
							mRecipes.vecCustomerRecipeDetailsDo.add(obj_cus);
						}

					}

					((BaseActivity) context)
							.showLoader(context
									.getString(R.string.loading_msg));
					RecipeBusinessLayer recipeBusinessLayer = new RecipeBusinessLayer(
							context);
					// The recipe is updated locally before the network call; if that call fails,
					// the toggled state is kept.
					recipeBusinessLayer.updateRecipeObject(mRecipes);

					// ##____ update local vector and like count
					DetailsAdapter.this.arrlistContents.get(position).LikeNo = mRecipes.LikeNo;
					CommonBL objCommonBL = new CommonBL(context,
							(DataListener) context);
					// ImportLikes returns false when it cannot send, so the loader is hidden and a
					// no-internet alert is shown; on true the loader stays visible here.
					if (!objCommonBL.ImportLikes(commentDO)) {
						((BaseActivity) context).hideLoader();
						((BaseActivity) context)
								.showAlertDialog(
										"Alert!",
										context.getResources().getString(
												R.string.no_internet), "Ok",
										"", "");
					}

					// Runs whether or not ImportLikes succeeded.
					cepTouchListener.sendTouchPoint(mRecipes, "");

				}
			}
		});

		// For one specific recipe title, a non-empty image path that does not end in "png" is
		// replaced with AppConstants.Lemon.
		if (recipes.Title.equalsIgnoreCase("Robinson Lemon Twist")) {
			if (recipes.RecipeImage != null
					&& !recipes.RecipeImage.equalsIgnoreCase("")
					&& !recipes.RecipeImage.endsWith("png")) {
				recipes.RecipeImage = AppConstants.Lemon;
			}
		}

		// relative image paths are resolved against the image server
		if (recipes.RecipeImage.contains("..")) {
			recipes.RecipeImage = recipes.RecipeImage.replace("..",
					ServiceURLs.SERVER_IMAGE_URL);
		}

		// The selected page's view is reported once, when the pager first builds that page.
		if (position == selPos) {
			selectViewListner.getSelectedView(llRecipeDetails);
		}
		// pull the bottom panel up depending on the screen height
		int paramTopUp=0;
		if(AppConstants.DEVICE_DISPLAY_HEIGHT>1200)
		{
			paramTopUp=-170;
		}
		else if(AppConstants.DEVICE_DISPLAY_HEIGHT>800)
		{
			
			paramTopUp=-90;
		}
		else
		{
			
			paramTopUp=-100;
		}
		// The cast needs llBottom's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) llBottom
				.getLayoutParams();
		params.topMargin=paramTopUp;
		llBottom.setLayoutParams((android.widget.LinearLayout.LayoutParams) params);
		((ViewPager) container).addView(llRecipeDetails);

		return llRecipeDetails;
	}

	ImageLoaderNew imageLoader;
	/**
	 * Removes the page view that instantiateItem added; the same RelativeLayout cast applies.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	@Override
	public Parcelable saveState() {

		// Returning null means the pager has no adapter state to save or restore.
		return null;
	}

	/**
	 * Opens a full-screen dialog with a large version of the recipe image at selectedPosition.
	 */
	private void showFullView(int selectedPosition) {

		final RelativeLayout llGal = (RelativeLayout) ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.gallary_product_image_cell_big, null);

		final Dialog dialogViewFlow = new Dialog(context);
		dialogViewFlow.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#AA033248")));
		// Must be called before setContentView, because window features cannot be requested once
		// content has been added.
		dialogViewFlow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogViewFlow.setContentView(llGal, new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT));
		dialogViewFlow.setCancelable(true);

		final LinearLayout llGalleryDialog = (LinearLayout) llGal
				.findViewById(R.id.llGalleryDialog);
		llGalleryDialog.setLayoutParams(new RelativeLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT));

		ImageView m_coverflow_profuctCatalouge = (ImageView) llGal
				.findViewById(R.id.m_coverflow_profuctCatalouge);
		// Image height is the display height divided by 2.5; for example, 1920 pixels gives 768.
		LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (MasafiPreferences
						.getDeviceDisplayHeight(context) / 2.5));
		LayoutParams1.setMargins(0, 0, 5, 5);
		m_coverflow_profuctCatalouge.setLayoutParams(LayoutParams1);

		final ImageView ivClose = (ImageView) llGal.findViewById(R.id.ivClose);
		ivClose.bringToFront();
		String imageURL = null;
		RecipesDO recipes = arrlistContents.get(selectedPosition);
		
		imageURL = recipes.RecipeImage;
		
		// imageURL was copied above, so this rewrite changes only later reads of RecipeImage, not
		// the URL shown now.
		if (recipes.Title.equalsIgnoreCase("Robinson Lemon Twist")) {
			if (recipes.RecipeImage != null
					&& !recipes.RecipeImage.equalsIgnoreCase("")
					&& !recipes.RecipeImage.endsWith("png")) {
				recipes.RecipeImage = AppConstants.Lemon;
			}
		}
		// Paths already holding the server URL are used as they are. Otherwise ".." is removed and
		// the server URL is added in front: "../img/x.jpg" becomes SERVER_IMAGE_URL +
		// "/img/x.jpg", and "img/x.jpg" becomes SERVER_IMAGE_URL + "img/x.jpg".
		if(!imageURL.contains(ServiceURLs.SERVER_IMAGE_URL))
		{
			
			if (imageURL.contains("..")) {
				imageURL = imageURL.replace("..", "");
				imageURL = ServiceURLs.SERVER_IMAGE_URL + imageURL;
			} else {
				imageURL = ServiceURLs.SERVER_IMAGE_URL + imageURL;
				
			}
		}
		
		imageLoader.displayImage(imageURL, m_coverflow_profuctCatalouge, 0, 0);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAnimation(llGal, ZOOM_OUT);
				// The 1000 ms delay gives the zoom-out animation time to play before the dialog
				// closes.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialogViewFlow.cancel();
					}
				}, 1000);
			}
		});

		setAnimation(llGal, ZOOM_IN);
		dialogViewFlow.show();
		// Back presses and outside touches also cancel the dialog, so they get the same zoom-out
		// and delayed close as the close button.
		dialogViewFlow.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(final DialogInterface dialog) {
				setAnimation(llGal, ZOOM_OUT);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialog.cancel();
					}
				}, 1000);
			}
		});
		dialogViewFlow.setCanceledOnTouchOutside(true);
	}

	/**
	 * Animation selectors for setAnimation; any other value plays nothing.
	 */
	private final int ZOOM_IN = 0, ZOOM_OUT = 1;

	private void setAnimation(View view, int TYPE) {
		Animation animation = null;
		switch (TYPE) {
		case ZOOM_IN: {
			animation = AnimationUtils.loadAnimation(context, R.anim.zoomin);
			break;
		}
		case ZOOM_OUT: {
			animation = AnimationUtils.loadAnimation(context, R.anim.zoomout);
			break;
		}
		}
		if (animation != null) {
			// Resets the animation and clears any running one on the view, so a new zoom replaces
			// a zoom still in progress.
			animation.reset();
			view.clearAnimation();
			view.startAnimation(animation);
		}
	}

	/**
	 * Scales the bitmap to fit a 350dp by 350dp box while keeping its aspect ratio, then sizes the
	 * view to match. It does nothing if the view has no drawable yet.
	 */
	private void scaleImage(ImageView view, Bitmap mBitmap) {
		Drawable drawing = view.getDrawable();
		if (drawing == null) {
			return;
		}
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		int newWidth = 350;
		int newHeight = 350;

		newWidth = dpToPx(newWidth);
		newHeight = dpToPx(newHeight);

		// scale uniformly so the bitmap fits the bounding box
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// Uses the smaller factor on both axes. For example, at density 2 the box is 700 by 700
		// pixels; a 700 by 350 bitmap gives factors 1.0 and 2.0, so both become 1.0 and the result
		// is 700 by 350.
		if (scaleWidth <= scaleHeight) {
			scaleHeight = scaleWidth;
		} else {
			scaleWidth = scaleHeight;
		}

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap and set it back
		Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height,
				matrix, true);

		int bitMap_width = bitmap.getWidth();
		int bitMap_height = bitmap.getHeight();

		BitmapDrawable result = new BitmapDrawable(bitmap);
		view.setImageDrawable(result);
		// The cast needs the ImageView's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.width = bitMap_width;
		params.height = bitMap_height;
		view.setLayoutParams(params);

	}

	private int dpToPx(int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; for example, 350dp at density 1.5 gives 525.
		int pixels = Math.round((float) dp * density);
		return pixels;
	}
}
