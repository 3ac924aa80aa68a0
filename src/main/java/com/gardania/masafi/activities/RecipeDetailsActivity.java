/*
 * Shows one recipe: its image, like, comment and share counts, and a bottom panel with three tabs
 * for summary, ingredients and directions. initialise reads the recipe from the intent extras,
 * inflates and looks up the views, fills them with setValues and wires every listener. The panel's
 * open or closed state lives in the top margin of llBottom (paramTop when collapsed, paramTopUp
 * when expanded) and in the isOpenedStrips flag. bottomFeatureClick handles strip taps,
 * touchEvents turns vertical swipes into open or collapse calls, and touchFunction applies them. A
 * like updates the local recipe, stores it through RecipeBusinessLayer and sends it through
 * CommonBL. dataRetreived handles the replies, refreshes counts and starts a recipe sync that ends
 * with getDataFromDatabase reloading this recipe.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.model.GraphUser;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.businesslayer.SyncDA;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CustomerRecipeDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import httpimage.HttpImageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DataListener that CommonBL reports service replies to. Guests, detected by the
 * welcome-guest user name, are asked to log in before they can like, comment or share.
 */
public class RecipeDetailsActivity extends BaseActivity implements OnClickListener, DataListener {
	private ImageView ivLike, ivComment, ivShare;
	private TextView tvCommentCount, tvShareCount, tvLikeCount;
	private Animation toolDownAnimation;
	private LinearLayout llTools, llSteps, llIngredients;
	private ScrollView svfirst, svsteps, svTools;
	private LinearLayout llStepsStrip, llToolsStrip, llIngredientsStrip;
	/**
	 * Y position from the last ACTION_DOWN on a strip. touchEvents compares it with the ACTION_UP
	 * position to decide the swipe direction.
	 */
	private float mLastTouchY;
	/**
	 * The recipe on screen. The like handler changes it in place, and getDataFromDatabase replaces
	 * it with a fresh copy after a sync.
	 */
	private RecipesDO recipesObj;
	/**
	 * Key handed to showAlertDialog. onButtonYesClick matches it to open the login screen.
	 */
	private final String GO_TO_LOGIN_RECEIPT = "GO_TO_LOGIN_RECEIPT";
	private ImageView ivRecipeImage;
	/**
	 * Size requested when the recipe image is loaded: height comes from the image_height
	 * dimension, width is the device display width.
	 */
	private int height, width;
	/**
	 * paramTop and paramTopUp are set in initializeControlls from the screen height. isFirstTouch
	 * lets a plain tap on a strip open the panel only once per initialise. isOpenedStrips is 1
	 * while the panel is expanded and 0 while it is collapsed.
	 */
	private int paramTop = 0, paramTopUp = 0, isFirstTouch = 0, isOpenedStrips = 0;
	/**
	 * Shown when the image is tapped while the panel is collapsed, and only if it is non-null.
	 */
	private Dialog dialogFullImage;
	private RelativeLayout llRecipeDetails;
	/**
	 * Static, so every instance shares it. getPermissions appends to it on each call.
	 */
	public static List<String> PERMISSIONS = new ArrayList<String>();

	@Override
	public void initialise() {

		// Adapts the shared header from BaseActivity: recipe background, a back icon wired to
		// onBackPressed, and the bubble and right button hidden.
		llTopLayout.setBackgroundResource(R.drawable.receipe_header);
		ivMenuSide.setImageResource(R.drawable.back);
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		ivRightButton.setVisibility(View.INVISIBLE);
		ivMenuSide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Resets the one-time tap latch so that the first plain tap on the ingredients strip can
		// open the panel.
		isFirstTouch = 0;
		toolDownAnimation = AnimationUtils.loadAnimation(this, R.anim.tool_down);
		if (getIntent().getExtras() != null) {
			recipesObj = (RecipesDO) getIntent().getExtras().getSerializable("reciepeObject");
			tvMiddleText.setText(recipesObj.Title);
		}
		height = (int) getResources().getDimension(R.dimen.image_height);
		width = AppConstants.DEVICE_DISPLAY_WIDTH;
		// The order matters: the layout must be attached before initializeControlls looks up views
		// inside it, and setValues writes into those views.
		llRecipeDetails = (RelativeLayout) inflater.inflate(R.layout.latest_recipedetailsnew, null);
		llMiddleLayout.addView(llRecipeDetails, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		initializeControlls();
		setValues(recipesObj);

		ivLike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Guest check. A user name equal to the welcome_guest string gets the login prompt
				// instead of a like.
				if (MasafiPreferences.getuserName(RecipeDetailsActivity.this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
					showAlertDialog("Alert!", getString(R.string.login_alert_message), getString(R.string.login_alert_Positive_btn_text), getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN_RECEIPT);
				} else {

					// Only the recipe id, the site id and the like status carry data here;
					// CommentId and Comments are sent empty.
					String siteId = MasafiPreferences.getCustomerSiteId(RecipeDetailsActivity.this);
					CommentsDO commentsDO = new CommentsDO();
					commentsDO.CommentId = "";
					commentsDO.Comments = "";
					commentsDO.receipeId = recipesObj.RecipeId;
					commentsDO.customerSite = siteId;
					// The toggle direction comes from the like_status tag that setValues sets.
					// Example: LikeNo "5" while liked turns into "4" and status "0"; at "0" the
					// count is not lowered below zero.
					int likeNo = StringUtils.str2Int(recipesObj.LikeNo);
					if (v.getTag(R.string.like_status).toString().equalsIgnoreCase("true")) {
						if (likeNo > 0) {
							recipesObj.LikeNo = StringUtils.getString(--likeNo);
						}
						commentsDO.likeSttaus = "0";
						recipesObj.LikeStatus = "0";
						v.setTag(R.string.like_status, "false");
						v.setBackgroundResource(R.drawable.like_icon_new);
						// Finds this customer's row by site id, ignoring case, and updates its
						// IsLike. If no row exists, a new one is appended so the local copy
						// records the choice.
						boolean isExist = false;
						for (int i = 0; i < recipesObj.vecCustomerRecipeDetailsDo.size(); i++) {
							CustomerRecipeDetailsDO customer = recipesObj.vecCustomerRecipeDetailsDo.get(i);
							if (customer.CustomerSite.equalsIgnoreCase(MasafiPreferences.getCustomerSiteId(RecipeDetailsActivity.this))) {
								isExist = true;
								recipesObj.vecCustomerRecipeDetailsDo.get(i).IsLike = "0";

								break;
							}
						}

						if (!isExist) {
							CustomerRecipeDetailsDO obj_cus = new CustomerRecipeDetailsDO();
							obj_cus.CustomerSite = MasafiPreferences.getCustomerSiteId(RecipeDetailsActivity.this);
							obj_cus.IsLike = "0";
							obj_cus.RecipeId = recipesObj.RecipeId;
							obj_cus.SITE_NAME = MasafiPreferences.getuserName(RecipeDetailsActivity.this);
							recipesObj.vecCustomerRecipeDetailsDo.add(obj_cus);
						}
					} else {
						// Liking raises the count by one, for example "4" becomes "5", and
						// switches the icon to the highlighted one.
						recipesObj.LikeNo = StringUtils.getString(++likeNo);
						commentsDO.likeSttaus = "1";
						recipesObj.LikeStatus = "1";
						v.setTag(R.string.like_status, "true");
						v.setBackgroundResource(R.drawable.like_icon_h_new);

						boolean isExist = false;
						for (int i = 0; i < recipesObj.vecCustomerRecipeDetailsDo.size(); i++) {
							CustomerRecipeDetailsDO customer = recipesObj.vecCustomerRecipeDetailsDo.get(i);
							if (customer.CustomerSite.equalsIgnoreCase(MasafiPreferences.getCustomerSiteId(RecipeDetailsActivity.this))) {
								isExist = true;
								recipesObj.vecCustomerRecipeDetailsDo.get(i).IsLike = "1";

								break;
							}
						}
						if (!isExist) {
							CustomerRecipeDetailsDO obj_cus = new CustomerRecipeDetailsDO();
							obj_cus.CustomerSite = MasafiPreferences.getCustomerSiteId(RecipeDetailsActivity.this);
							obj_cus.IsLike = "1";
							obj_cus.RecipeId = recipesObj.RecipeId;
							obj_cus.SITE_NAME = MasafiPreferences.getuserName(RecipeDetailsActivity.this);
							recipesObj.vecCustomerRecipeDetailsDo.add(obj_cus);
						}
					}
					// The recipe is saved locally before the network call. When ImportLikes
					// returns false, the loader is hidden and the no-internet alert is shown, and
					// the local change stays. tvLikeCount itself is only updated in dataRetreived.
					showLoader(getResources().getString(R.string.loading_msg));
					new RecipeBusinessLayer(RecipeDetailsActivity.this).updateRecipeObject(recipesObj);

					if (!new CommonBL(RecipeDetailsActivity.this, RecipeDetailsActivity.this).ImportLikes(commentsDO)) {

						hideLoader();
						showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");

					}

				}
			}
		});

		ivComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (MasafiPreferences.getuserName(RecipeDetailsActivity.this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
					showAlertDialog("Alert!", getString(R.string.login_alert_message), getString(R.string.login_alert_Positive_btn_text), getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN_RECEIPT);
				} else {
					// Opens the comments screen with the whole recipe passed as the
					// "ReceipeObjectData" extra.
					Intent intent = new Intent(RecipeDetailsActivity.this, CommentsActivity.class);
					intent.putExtra("ReceipeObjectData", recipesObj);
					startActivity(intent);
				}
			}
		});

		// All three tab bodies are built once up front. The tools (summary) tab starts visible and
		// the other two start hidden.
		performSumaryClick(llTools, recipesObj);
		performIngredients(llIngredients, recipesObj);
		performDirection(llSteps, recipesObj);
		llTools.setVisibility(View.VISIBLE);
		llIngredients.setVisibility(View.GONE);
		llSteps.setVisibility(View.GONE);
		svTools.setVisibility(View.VISIBLE);
		svfirst.setVisibility(View.GONE);
		svsteps.setVisibility(View.GONE);

		// Strip index convention used by bottomFeatureClick: 0 is tools/summary, 1 is ingredients,
		// 2 is steps.
		llStepsStrip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomFeatureClick(2, llRecipeDetails);

			}
		});

		llToolsStrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomFeatureClick(0, llRecipeDetails);

			}
		});

		llIngredientsStrip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomFeatureClick(1, llRecipeDetails);

			}
		});

		// Each touch listener returns false, so the click listener above still fires for the same
		// tap after touchEvents has run.
		llIngredientsStrip.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchEvents(event, llRecipeDetails, 1, 0, null);
				return false;
			}
		});

		llStepsStrip.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchEvents(event, llRecipeDetails, 2, 0, null);
				return false;

			}
		});

		llToolsStrip.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchEvents(event, llRecipeDetails, 0, 0, null);
				return false;
			}
		});

		// While the panel is expanded, tapping the image collapses it instead of opening the
		// full-size image.
		ivRecipeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpenedStrips == 1) {
					touchFunction(0, llRecipeDetails);
				} else {
					if (dialogFullImage != null) {
						dialogFullImage.show();
					}
				}
			}
		});

		// Marks the tools strip as the selected one to match the initially visible tab.
		llTools.setVisibility(View.VISIBLE);
		llToolsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
		llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_default);
		llStepsStrip.setBackgroundResource(R.drawable.steps_btn_default);

	}

	/**
	 * Looks up the child views, sets the starting tags, places the bottom panel in its collapsed
	 * position and wires the share button.
	 */
	private void initializeControlls() {
		llTools = (LinearLayout) llRecipeDetails.findViewById(R.id.llTools);
		llSteps = (LinearLayout) llRecipeDetails.findViewById(R.id.llSteps);
		llIngredients = (LinearLayout) llRecipeDetails.findViewById(R.id.llIngredients);

		svfirst = (ScrollView) llRecipeDetails.findViewById(R.id.svfirst);
		svsteps = (ScrollView) llRecipeDetails.findViewById(R.id.svsteps);
		svTools = (ScrollView) llRecipeDetails.findViewById(R.id.svTools);

		llStepsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llStepsStrip);
		llIngredientsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llIngredientsStrip);
		llToolsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llToolsStrip);

		ivRecipeImage = (ImageView) llRecipeDetails.findViewById(R.id.ivRecipeImage);

		ivLike = (ImageView) llRecipeDetails.findViewById(R.id.ivLike);
		ivComment = (ImageView) llRecipeDetails.findViewById(R.id.ivComment);
		ivShare = (ImageView) llRecipeDetails.findViewById(R.id.ivShare);

		tvLikeCount = (TextView) llRecipeDetails.findViewById(R.id.tvLikeCount);
		tvCommentCount = (TextView) llRecipeDetails.findViewById(R.id.tvCommentCount);
		tvShareCount = (TextView) llRecipeDetails.findViewById(R.id.tvShareCount);

		// The recipe title is stored on each strip under the app_name key, separate from the plain
		// tag set just below.
		llIngredientsStrip.setTag(R.string.app_name, recipesObj.Title);
		llStepsStrip.setTag(R.string.app_name, recipesObj.Title);
		llToolsStrip.setTag(R.string.app_name, recipesObj.Title);

		// The plain tag marks the selected strip as "true"; tools starts selected.
		llIngredientsStrip.setTag("false");
		llStepsStrip.setTag("false");
		llToolsStrip.setTag("true");
		setFontOrTypeface(llToolsStrip, AppConstants.Raleway_Regular);
		LinearLayout llBottom = (LinearLayout) llRecipeDetails.findViewById(R.id.llBottom);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
		// Collapsed and expanded top margins of the bottom panel, by screen height
		if (AppConstants.DEVICE_DISPLAY_HEIGHT > 1200) {
			paramTop = -120;
			paramTopUp = -650;
		} else if (AppConstants.DEVICE_DISPLAY_HEIGHT > 800) {
			paramTop = -120;
			paramTopUp = -550;
		} else {
			paramTop = -80;
			paramTopUp = -320;
		}
		// The panel starts collapsed.
		params.topMargin = paramTop;
		llBottom.setLayoutParams(params);

		ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MasafiPreferences.getuserName(RecipeDetailsActivity.this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
					showAlertDialog("Alert!", getString(R.string.login_alert_message), getString(R.string.login_alert_Positive_btn_text), getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN_RECEIPT);
				} else {
					showSharePopup(recipesObj);
				}
			}
		});
	}

	/**
	 * Fills the counts, the like icon and the image. Callers pass recipesObj itself, so the null
	 * guard and the reads refer to the same object.
	 */
	private void setValues(RecipesDO recipesDo) {
		if (recipesObj != null) {
			tvLikeCount.setText(recipesDo.LikeNo);
			// A LikeStatus of "0" means not liked; any other value shows the liked icon. The tag
			// written here is what the like click handler reads.
			if (recipesDo.LikeStatus.equalsIgnoreCase("0")) {
				ivLike.setTag(R.string.like_status, "false");
				ivLike.setBackgroundResource(R.drawable.like_icon_new);
			} else {
				ivLike.setTag(R.string.like_status, "true");
				ivLike.setBackgroundResource(R.drawable.like_icon_h_new);
			}

			tvShareCount.setText(recipesDo.ShareNo);
			tvCommentCount.setText(recipesDo.CommentNo);

			String imageURL = recipesDo.RecipeImage;
			// A fixed fallback image URL is used when the recipe has no image.
			if (imageURL == null) {
				imageURL = "http://images.example/Data/CustomerRecipeImage/1373032614.png";
			}
			Uri uri = Uri.parse(imageURL);
			// The image view is tagged with its URL. A bitmap returned at once by loadImage is set
			// directly; when it returns null, nothing is set here.
			ivRecipeImage.setTag(imageURL);
			Bitmap bitmap;
			if (uri != null) {
				bitmap = getHttpImageManager().loadImage(new HttpImageManager.LoadRequest(uri, ivRecipeImage, imageURL, height, width));
				if (bitmap != null) {
					ivRecipeImage.setImageBitmap(bitmap);

				}
			}
		}
	}

	/**
	 * Reloads the recipe by id on a worker thread, then refreshes the counts, the like icon and
	 * the image on the UI thread and hides the loader. The tab bodies built in initialise are not
	 * rebuilt.
	 */
	public void getDataFromDatabase() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				recipesObj = new RecipeBusinessLayer(RecipeDetailsActivity.this).getRecipesAsPerReciepeId(recipesObj.RecipeId);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setValues(recipesObj);
						hideLoader();

					}
				});
			}
		}).start();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			Log.e("default", "default");
		}
	}

	/**
	 * Shows a non-cancellable alert whose single button only dismisses it.
	 */
	public static void showErrorDialog(Context context, String title, String msg, String ok) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(false);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public String saveImageInSDCard(Bitmap bitmap, String imageName) {
		String tempImagePath = Environment.getExternalStorageDirectory().toString() + "/" + imageName;
		File file = new File(tempImagePath);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Flushing and closing in finally releases the stream whether or not compress ran.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file.getAbsolutePath().toString();
	}

	/**
	 * Facebook SDK request callbacks. The user-list callback does nothing, and the other two show
	 * a toast when the request completes.
	 */
	public class CustomCallBack implements Request.GraphUserListCallback, Request.Callback, Request.GraphUserCallback {

		@Override
		public void onCompleted(List<GraphUser> users, com.facebook.Response response) {
		}

		@Override
		public void onCompleted(com.facebook.Response response) {

			Toast.makeText(RecipeDetailsActivity.this, "Successfull posted.", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCompleted(GraphUser user, com.facebook.Response response) {

			Toast.makeText(RecipeDetailsActivity.this, "Successfull posted GRaph...", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Picks the preferred mail app from resolved activities. It checks the default first, then
	 * class names containing, in order, "com.android.email.", "com.htc.android.mail.", ".email.",
	 * ".mail." and ".gmail.". Example: neither default, names "a.gmail.Compose" and
	 * "b.email.Compose" gives 1, because the ".email." pass runs before ".gmail.". An empty list
	 * or no match gives -1.
	 */
	public static int getMailIntentIndex(List<ResolveInfo> list) {
		int size = list.size();
		boolean isFound = false;
		// Each pass returns on its first match, so a later pass only runs when every earlier pass
		// found nothing.
		for (int i = 0; !isFound && i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (ri.isDefault) {
				isFound = true;
				return i;
			}
		}

		for (int i = 0; !isFound && i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (ri.activityInfo.name.contains("com.android.email.")) {
				isFound = true;
				return i;
			}
		}

		for (int i = 0; !isFound && i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (ri.activityInfo.name.contains("com.htc.android.mail.")) {
				isFound = true;
				return i;
			}
		}

		for (int i = 0; !isFound && i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (ri.activityInfo.name.contains(".email.")) {
				isFound = true;
				return i;
			}
		}

		for (int i = 0; !isFound && i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (ri.activityInfo.name.contains(".mail.")) {
				isFound = true;
				return i;
			}
		}

		for (int i = 0; !isFound && i < size; i++) {
			ResolveInfo ri = list.get(i);
			if (ri.activityInfo.name.contains(".gmail.")) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Handles a strip tap: 0, 1 or 2 expand the panel and switch to that tab, and any other value
	 * collapses it. The views are looked up again under the given root, which here is the same
	 * llRecipeDetails the fields came from.
	 */
	private void bottomFeatureClick(int x, View llRecipeDetails) {
		LinearLayout llBottom = (LinearLayout) llRecipeDetails.findViewById(R.id.llBottom);
		LinearLayout llToolsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llToolsStrip);
		LinearLayout llIngredientsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llIngredientsStrip);
		LinearLayout llStepsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llStepsStrip);
		LinearLayout llTools = (LinearLayout) llRecipeDetails.findViewById(R.id.llTools);
		LinearLayout llIngredients = (LinearLayout) llRecipeDetails.findViewById(R.id.llIngredients);
		LinearLayout llSteps = (LinearLayout) llRecipeDetails.findViewById(R.id.llSteps);
		ScrollView svfirst = (ScrollView) llRecipeDetails.findViewById(R.id.svfirst);
		ScrollView svsteps = (ScrollView) llRecipeDetails.findViewById(R.id.svsteps);
		ScrollView svTools = (ScrollView) llRecipeDetails.findViewById(R.id.svTools);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
		if (x == 0) {
			// With tools already showing, the tap only expands the panel if it is not expanded
			// yet. The tracking event is sent either way.
			if (llTools.isShown()) {
				if (params.topMargin != paramTopUp) {
					isOpenedStrips = 1;
					params.topMargin = paramTopUp;
					llBottom.setLayoutParams(params);
				}

			} else {
				isOpenedStrips = 1;
				params.topMargin = paramTopUp;
				llBottom.setLayoutParams(params);
				llToolsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
				llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llStepsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llTools.setVisibility(View.VISIBLE);
				llIngredients.setVisibility(View.GONE);
				llSteps.setVisibility(View.GONE);
				svTools.setVisibility(View.VISIBLE);
				svfirst.setVisibility(View.GONE);
				svsteps.setVisibility(View.GONE);
				// The selected strip gets 5 px of bottom padding and the others get none, in every
				// branch.
				llToolsStrip.setPadding(0, 0, 0, 5);
				llIngredientsStrip.setPadding(0, 0, 0, 0);
				llStepsStrip.setPadding(0, 0, 0, 0);
			}
			addCEPForSummary(recipesObj);
		} else if (x == 1) {

			// When ingredients is already showing, only the flag is cleared; the margin and the
			// tab stay as they are.
			if (llIngredients.isShown()) {
				isOpenedStrips = 0;
			} else {
				isOpenedStrips = 1;
				params.topMargin = paramTopUp;
				llBottom.setLayoutParams(params);
				llToolsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
				llStepsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llTools.setVisibility(View.GONE);
				llIngredients.setVisibility(View.VISIBLE);
				llSteps.setVisibility(View.GONE);
				svTools.setVisibility(View.GONE);
				svfirst.setVisibility(View.VISIBLE);
				svsteps.setVisibility(View.GONE);
				llToolsStrip.setPadding(0, 0, 0, 0);
				llIngredientsStrip.setPadding(0, 0, 0, 5);
				llStepsStrip.setPadding(0, 0, 0, 0);
			}
			addCEPForIngredients(recipesObj);
		} else if (x == 2) {

			// Same as for ingredients: an already showing steps tab only clears the flag.
			if (llSteps.isShown()) {
				isOpenedStrips = 0;
			} else {
				isOpenedStrips = 1;
				params.topMargin = paramTopUp;
				llBottom.setLayoutParams(params);
				llToolsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llStepsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
				llTools.setVisibility(View.GONE);
				llIngredients.setVisibility(View.GONE);
				llSteps.setVisibility(View.VISIBLE);
				svTools.setVisibility(View.GONE);
				svfirst.setVisibility(View.GONE);
				svsteps.setVisibility(View.VISIBLE);
				llToolsStrip.setPadding(0, 0, 0, 0);
				llIngredientsStrip.setPadding(0, 0, 0, 0);
				llStepsStrip.setPadding(0, 0, 0, 5);
			}
			addCEPForDirections(recipesObj);
		} else {
			// The collapse path. If ingredients is showing it stays; otherwise the panel falls
			// back to the tools tab with tools styling.
			isOpenedStrips = 0;
			if (llIngredients.isShown()) {
				params.topMargin = paramTop;
				llBottom.setLayoutParams(params);
			} else {
				params.topMargin = paramTop;
				llBottom.setLayoutParams(params);
				llToolsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
				llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llStepsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llTools.setVisibility(View.VISIBLE);
				llIngredients.setVisibility(View.GONE);
				llSteps.setVisibility(View.GONE);
				svTools.setVisibility(View.VISIBLE);
				svfirst.setVisibility(View.GONE);
				svsteps.setVisibility(View.GONE);
				llToolsStrip.setPadding(0, 0, 0, 5);
				llIngredientsStrip.setPadding(0, 0, 0, 0);
				llStepsStrip.setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Swipe handling without a distance threshold: any upward difference expands through
	 * touchFunction(1), any downward one collapses when isSvFirst is 0, and an exact tap on strip
	 * 0 opens it once through bottomFeatureClick.
	 */
	private void touchEvents(MotionEvent event, View llRecipeDetails, int viewPos, int isSvFirst) {
		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
			final float y = MotionEventCompat.getY(event, pointerIndex);
			mLastTouchY = y;
			break;

		case MotionEvent.ACTION_UP:
			final int pointerIndex1 = MotionEventCompat.getActionIndex(event);
			final float y1 = MotionEventCompat.getY(event, pointerIndex1);
			Log.e("up llIngredientsStrip", mLastTouchY + ".....up...." + y1);
			if (mLastTouchY > y1) {
				if (isOpenedStrips == 0) {
					touchFunction(1, llRecipeDetails);

				} else {
					touchFunction(1, llRecipeDetails);
				}

			} else if (mLastTouchY < y1) {
				if (isSvFirst == 0) {
					touchFunction(0, llRecipeDetails);
				}

			} else {
				if (isFirstTouch == 0 && viewPos == 0) {
					isFirstTouch = 1;
					bottomFeatureClick(viewPos, llRecipeDetails);
				}
			}
			break;
		}
	}

	/**
	 * Applies a panel move by setting isOpenedStrips and the llBottom margin. 1 expands to
	 * paramTopUp, 0 collapses to paramTop, and 2 collapses after always forcing the tools tab.
	 * Both 0 and 2 play toolDownAnimation on the tools content.
	 */
	private void touchFunction(int x, View llRecipeDetails) {
		LinearLayout llBottom = (LinearLayout) llRecipeDetails.findViewById(R.id.llBottom);
		LinearLayout llTools = (LinearLayout) llRecipeDetails.findViewById(R.id.llTools);
		LinearLayout llSteps = (LinearLayout) llRecipeDetails.findViewById(R.id.llSteps);
		LinearLayout llIngredients = (LinearLayout) llRecipeDetails.findViewById(R.id.llIngredients);
		ScrollView svfirst = (ScrollView) llRecipeDetails.findViewById(R.id.svfirst);
		ScrollView svsteps = (ScrollView) llRecipeDetails.findViewById(R.id.svsteps);
		ScrollView svTools = (ScrollView) llRecipeDetails.findViewById(R.id.svTools);

		LinearLayout llToolsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llToolsStrip);
		LinearLayout llIngredientsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llIngredientsStrip);
		LinearLayout llStepsStrip = (LinearLayout) llRecipeDetails.findViewById(R.id.llStepsStrip);
		if (x == 1) {
			isOpenedStrips = 1;
			// Expanding always shows the tools tab if it is not already visible, whichever strip
			// was swiped.
			if (llTools.getVisibility() != View.VISIBLE) {
				llTools.setVisibility(View.VISIBLE);
				llIngredients.setVisibility(View.GONE);
				llSteps.setVisibility(View.GONE);
				svTools.setVisibility(View.VISIBLE);
				svfirst.setVisibility(View.GONE);
				svsteps.setVisibility(View.GONE);

				llIngredients.startAnimation(toolDownAnimation);
				llIngredients.setTag("false");
				llStepsStrip.setTag("false");
			}

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
			params.topMargin = paramTopUp;
			llBottom.setLayoutParams(params);

		} else if (x == 0) {
			isOpenedStrips = 0;
			// When collapsing from another tab, the tools tab and its strip styling are restored
			// first, so the next open starts on tools.
			if (llTools.getVisibility() != View.VISIBLE) {
				llTools.setVisibility(View.VISIBLE);
				llIngredients.setVisibility(View.GONE);
				llSteps.setVisibility(View.GONE);
				svTools.setVisibility(View.VISIBLE);
				svfirst.setVisibility(View.GONE);
				svsteps.setVisibility(View.GONE);
				llToolsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
				llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llStepsStrip.setBackgroundResource(R.drawable.steps_btn_default);
				llIngredientsStrip.setTag("false");
				llStepsStrip.setTag("false");
			}
			llTools.startAnimation(toolDownAnimation);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
			params.topMargin = paramTop;
			llBottom.setLayoutParams(params);

		} else if (x == 2) {
			isOpenedStrips = 0;
			llTools.setVisibility(View.VISIBLE);
			llIngredients.setVisibility(View.GONE);
			llSteps.setVisibility(View.GONE);
			svTools.setVisibility(View.VISIBLE);
			svfirst.setVisibility(View.GONE);
			svsteps.setVisibility(View.GONE);
			llToolsStrip.setBackgroundResource(R.drawable.steps_btn_selected);
			llIngredientsStrip.setBackgroundResource(R.drawable.steps_btn_default);
			llStepsStrip.setBackgroundResource(R.drawable.steps_btn_default);
			llIngredientsStrip.setTag("false");
			llStepsStrip.setTag("false");
			llTools.startAnimation(toolDownAnimation);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
			params.topMargin = paramTop;
			llBottom.setLayoutParams(params);
		}
	}

	@Override
	public List<String> getPermissions() {
		PERMISSIONS.add("publish_actions");
		PERMISSIONS.add("email");
		PERMISSIONS.add("publish_stream");
		return PERMISSIONS;
	}

	/**
	 * The version all three strip listeners use, always with isSvFirst 0 and sv null. Example: a
	 * press at y=300 released at y=220 is an 80 px upward swipe; released at y=270 it moves only
	 * 30 px and counts as a tap.
	 */
	private void touchEvents(MotionEvent event, View llRecipeDetails, int viewPos, int isSvFirst, ScrollView sv) {
		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
			final float y = MotionEventCompat.getY(event, pointerIndex);
			mLastTouchY = y;
			break;

		case MotionEvent.ACTION_UP:
			final int pointerIndex1 = MotionEventCompat.getActionIndex(event);
			final float y1 = MotionEventCompat.getY(event, pointerIndex1);
			Log.e("up llIngredientsStrip", mLastTouchY + ".....up...." + y1);
			// Movements of 50 px or less count as a tap, not a swipe
			if (mLastTouchY > y1 && mLastTouchY - y1 > 50) {
				// An upward swipe expands a collapsed panel. On an already expanded one it acts
				// like a tap on that strip through bottomFeatureClick.
				if (isSvFirst == 0) {
					if (isOpenedStrips == 0) {
						touchFunction(1, llRecipeDetails);
						LogUtils.error("mLastTouchY > y1 && isOpenedStrips == 1", "To Up swipe" + (mLastTouchY - y1));
					} else {
						bottomFeatureClick(viewPos, llRecipeDetails);
						LogUtils.error("mLastTouchY > y1 else ", "To Up swipe");
					}

				}

			} else if (mLastTouchY < y1 && y1 - mLastTouchY > 50) {
				// A downward swipe collapses the panel. With isSvFirst 1 it does so only when the
				// given scroll view is scrolled to its top.
				if (isSvFirst == 0) {
					touchFunction(0, llRecipeDetails);

					LogUtils.error("mLastTouchY < y1 && isSvFirst == 0", "To Down swipe" + (y1 - mLastTouchY));
				} else if (isSvFirst == 1) {
					if (sv != null && sv.getScrollY() == 0) {

						touchFunction(0, llRecipeDetails);
					}
					LogUtils.error("mLastTouchY < y1 && isSvFirst == 0", "To Down swipe" + (y1 - mLastTouchY));
				}

			} else {
				// A tap counts only once, only while the panel is collapsed and only on the
				// ingredients strip (viewPos 1). It opens the tools tab, and the strip's own click
				// handler then runs bottomFeatureClick(1).
				if (isFirstTouch == 0 && isOpenedStrips == 0 && viewPos == 1) {

					LogUtils.error("mLastTouchY = y1 && isOpenedStrips == 0 && viewPos != 0", "no swipe");
					isFirstTouch = 1;
					bottomFeatureClick(0, llRecipeDetails);
				}

				LogUtils.error("mLastTouchY = y1", "no swipe");

			}
			break;
		}
	}

	/**
	 * Replaces any earlier content with the summary layout showing preparation time, cook time and
	 * yield.
	 */
	private void performSumaryClick(LinearLayout llReciepeDesc, RecipesDO reciepeObject) {
		if (llReciepeDesc != null) {
			if (llReciepeDesc.getChildCount() > 0) {
				llReciepeDesc.removeAllViews();
			}
		}

		LinearLayout llSubLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.recipes_details_summary, null);

		TextView tvPreparationTime = (TextView) llSubLayout.findViewById(R.id.tvPreparationTime);
		TextView tvCookTime = (TextView) llSubLayout.findViewById(R.id.tvCookTime);
		TextView tvYieldTime = (TextView) llSubLayout.findViewById(R.id.tvYieldTime);

		tvPreparationTime.setText(reciepeObject.PreparationTime);
		tvCookTime.setText(reciepeObject.CookTime);
		tvYieldTime.setText(reciepeObject.Yield);

		setFontOrTypeface(llSubLayout, AppConstants.Raleway_Regular);
		llReciepeDesc.addView(llSubLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces any earlier content with one cell for each comma-separated ingredient.
	 */
	private void performIngredients(LinearLayout llReciepeDesc, RecipesDO reciepeObject) {
		if (llReciepeDesc != null) {
			if (llReciepeDesc.getChildCount() > 0) {
				llReciepeDesc.removeAllViews();
			}
		}
		LinearLayout llSubLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.recipes_details_ingredients, null);
		String[] strIngredients;
		LinearLayout llIngredients = (LinearLayout) llSubLayout.findViewById(R.id.llIngredients);
		LinearLayout llIngredientsCell;
		TextView tvIngredient;
		// The comma is appended to the recipe's own Ingredients field, so the object keeps it.
		// Splitting "Flour,Sugar," gives "Flour" and "Sugar" because String.split drops trailing
		// empty strings, and an empty middle piece, as in "Flour,,Sugar", is skipped below.
		reciepeObject.Ingredients = reciepeObject.Ingredients + ",";
		if (reciepeObject.Ingredients.contains(",")) {
			strIngredients = reciepeObject.Ingredients.split(",");
			for (int i = 0; i < strIngredients.length; i++) {
				if (strIngredients[i].length() > 0) {
					llIngredientsCell = (LinearLayout) getLayoutInflater().inflate(R.layout.ingredients_cell, null);
					tvIngredient = (TextView) llIngredientsCell.findViewById(R.id.tvIngredient);
					tvIngredient.setText(strIngredients[i]);
					tvIngredient.setTypeface(AppConstants.Raleway_Regular);
					llIngredients.addView(llIngredientsCell);
				}
			}
		}

		llReciepeDesc.addView(llSubLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces any earlier content with a single cell holding the whole Method text, with its
	 * bottom line visible.
	 */
	private void performDirection(LinearLayout llReciepeDesc, RecipesDO reciepeObject) {
		if (llReciepeDesc != null) {
			if (llReciepeDesc.getChildCount() > 0) {
				llReciepeDesc.removeAllViews();
			}
		}
		LinearLayout llSubLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.recipes_details_directions, null);
		LinearLayout llDirection = (LinearLayout) llSubLayout.findViewById(R.id.llDirection);
		LinearLayout llDirectionCell = (LinearLayout) getLayoutInflater().inflate(R.layout.ingredients_cell, null);
		ImageView ivBottomLine = (ImageView) llDirectionCell.findViewById(R.id.ivBottomLine);
		ivBottomLine.setVisibility(View.VISIBLE);
		TextView tvIngredient = (TextView) llDirectionCell.findViewById(R.id.tvIngredient);
		tvIngredient.setTypeface(AppConstants.Raleway_Regular);
		tvIngredient.setText(reciepeObject.Method);
		llDirection.addView(llDirectionCell);

		llReciepeDesc.addView(llSubLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void dataRetreived(Response data) {
		if (data.method == ServiceMethods.WS_GET_ALL_RECIEPE) {

			// The reload hides the loader that the like click left showing.
			getDataFromDatabase();

		} else if (data.method == ServiceMethods.WS_IMPORT_RECIPES) {
			hideLoader();
			if (((String) data.data).equalsIgnoreCase("Successfully Updated.")) {
				tvLikeCount.setText(recipesObj.LikeNo);

			} else {
				Toast.makeText(this, "Problem in adding Like.", Toast.LENGTH_SHORT).show();
			}

		} else if (data.method == ServiceMethods.WS_IMPORT_COMMENTS) {
			if (((String) data.data).equalsIgnoreCase("Successfully Inserted.")) {
				tvCommentCount.setText(recipesObj.CommentNo);

			} else {
				Toast.makeText(this, "Problem in adding comment.", Toast.LENGTH_SHORT).show();
			}
			callGetAllReceipe();

		} else if (data.method == ServiceMethods.WS_IMPORT_LIKES) {
			if (((String) data.data).equalsIgnoreCase("Successfully Inserted.")) {

				// The worker thread only posts straight back to the UI thread, so the preference
				// write and the count update both run there.
				new Thread(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								MasafiPreferences.SaveLiked(RecipeDetailsActivity.this, "true");
								tvLikeCount.setText(recipesObj.LikeNo);
							}
						});

					}
				}).start();

			} else {
				Toast.makeText(this, "Problem in adding Like.", Toast.LENGTH_SHORT).show();
			}
			callGetAllReceipe();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(RecipeDetailsActivity.this), MasafiPreferences.getMobileNo(RecipeDetailsActivity.this));
		if (MasafiPreferences.getComments(RecipeDetailsActivity.this).equalsIgnoreCase("true")) {
			tvCommentCount.setText(MasafiPreferences.getCommentsCount(RecipeDetailsActivity.this));
		}
	}

	/**
	 * Sends a tracking event as a flat comma-separated key,value list. Commas in the title become
	 * spaces so they do not split a pair.
	 */
	private void addCEPForSummary(RecipesDO reciepeObject) {
		cepTracking.trackTouchPoint("SELECTED RECIPE", "Recipe Summary", "arglist", "Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude + ",RecipeCode," + reciepeObject.RecipeId + ",RecipeName," + reciepeObject.Title.replace(",", " ") + ",PreparationTime," + reciepeObject.PreparationTime + ",CookTime," + reciepeObject.CookTime + ",Yield," + reciepeObject.Yield, "", "");
	}

	private void addCEPForIngredients(RecipesDO reciepeObject) {
		// Removes every character that is neither a word character nor whitespace, commas
		// included. Example: "Flour,Sugar," becomes "FlourSugar".
		String ingredients = reciepeObject.Ingredients.replaceAll("[^\\w\\s]", "");
		System.out.println(ingredients + "##############");
		cepTracking.trackTouchPoint("SELECTED RECIPE", "Recipe Ingredients", "arglist", "Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude + ",RecipeCode," + reciepeObject.RecipeId + ",RecipeName," + reciepeObject.Title.replace(",", " ") + ",IngredientsInfo," + ingredients, "", "");
	}

	/**
	 * Commas in the directions text become spaces for the same reason as in the title.
	 */
	private void addCEPForDirections(RecipesDO reciepeObject) {
		cepTracking.trackTouchPoint("SELECTED RECIPE", "Recipe Directions", "arglist", "Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude + ",RecipeCode," + reciepeObject.RecipeId + ",RecipeName," + reciepeObject.Title.replace(",", " ") + ",DirectionInfo," + reciepeObject.Method.replace(",", " "), "", "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1101) {

			if (data != null) {
				if (data.hasExtra("IS_LOGIN")) {
					String isLogin = data.getStringExtra("IS_LOGIN");
					if (isLogin.equalsIgnoreCase("true")) {

						LogUtils.info("DETAILS SHARE LOGIN", "SUCCESS");

					} else {
						LogUtils.info("DETAILS SHARE LOGIN", "FAIL");
					}
				}
			}
		} else if (requestCode == 1100) {
			if (data != null) {
				if (data.hasExtra("IS_LOGIN")) {
					String isLogin = data.getStringExtra("IS_LOGIN");
					if (isLogin.equalsIgnoreCase("true")) {

						LogUtils.info("DETAILS SHARE LOGIN", "SUCCESS");

					} else {
						LogUtils.info("DETAILS SHARE LOGIN", "FAIL");
					}
				}
			}
		} else if (requestCode == 1102) {

			if (data != null) {
				if (data.hasExtra("IS_LOGIN")) {
					String isLogin = data.getStringExtra("IS_LOGIN");
					if (isLogin.equalsIgnoreCase("true")) {

						LogUtils.info("DETAILS SHARE LOGIN", "SUCCESS");

					} else {
						LogUtils.info("DETAILS SHARE LOGIN", "FAIL");
					}
				}
			}
		}
	}

	@Override
	public void onButtonYesClick(String from) {
		if (from.equalsIgnoreCase(GO_TO_LOGIN_RECEIPT)) {
			Intent i = new Intent(RecipeDetailsActivity.this, LoginActivity.class);
			i.putExtra("From", "RECIEPE_SHARE");
			startActivityForResult(i, 1101);
		}

	}

	/**
	 * Requests recipes using the last sync time stored for the GETALLRECIPESWITHSYNC key. A false
	 * return hides the loader and shows the no-internet alert.
	 */
	private void callGetAllReceipe() {
		SyncDA objSyncDA = new SyncDA(this);

		if (!new CommonBL(this, this).GetAllRecipesWithSync(objSyncDA.getLastSyncTime(AppConstants.GETALLRECIPESWITHSYNC))) {
			hideLoader();
			showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
		}
	}
}
