/*
 * Shows recipes as swipeable pages. initialise picks the list to page over, falling back to a
 * single page when the given recipe is not at the given position of AppConstants.recipesVectorDO,
 * and hands that list to DetailsAdapter. setPage fills one page view, found by its position tag.
 * It runs when the adapter reports the first page, when the page changes, after a like is stored,
 * and when onResume picks up a new comment count from MasafiPreferences. position follows the page
 * shown so those refreshes reach it, and a guest who taps share is sent to LoginActivity first.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardania.masafi.adapters.DetailsAdapter;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.listners.SelectViewListner;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import httpimage.HttpImageManager;

import java.util.Vector;

/**
 * Recipe details as pages over the recipe list (extras "reciepeObject" and "Pos"). DetailsAdapter
 * handles like, comment and zoom on each page; this screen fills the page content, the like state
 * and share.
 */
public class RecipeDetailsNewActivity extends BaseActivity implements SelectViewListner, CepTouchListener {
	/**
	 * Dialog tag for the share prompt shown to a guest; confirming it opens LoginActivity in
	 * onButtonYesClick.
	 */
	private final String GO_TO_LOGIN_RECEIPT = "GO_TO_LOGIN_RECEIPT";
	private ViewPager vpRecipeDetails;
	private Vector<RecipesDO> vecRecipes;
	/**
	 * Index of the page shown, updated on every page change.
	 */
	private int position;

	@Override
	public void initialise() {
		RecipesDO recipesDO = (RecipesDO) getIntent().getSerializableExtra("reciepeObject");
		position = getIntent().getIntExtra("Pos", 0);
		// The vector is used as it is, so setting noOfComments below also changes the recipes held
		// in AppConstants.recipesVectorDO.
		vecRecipes = AppConstants.recipesVectorDO;
		// Pages over the list the recipe was picked from; a recipe from elsewhere gets one page.
		if (vecRecipes == null || position >= vecRecipes.size()
				|| !vecRecipes.get(position).RecipeId.equalsIgnoreCase(recipesDO.RecipeId)) {
			// For example, Pos 5 with a list of 3 recipes, or a recipe at 5 with another RecipeId,
			// gives a one-page list with position 0.
			vecRecipes = new Vector<RecipesDO>();
			vecRecipes.add(recipesDO);
			position = 0;
		}
		// DetailsAdapter and the pages show noOfComments; the list holds the count in CommentNo.
		for (RecipesDO recipe : vecRecipes) {
			recipe.noOfComments = recipe.CommentNo;
		}
		llTopLayout.setBackgroundResource(R.drawable.receipe_header);
		tvMiddleText.setText(recipesDO.Title);
		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivRightButton.setVisibility(View.INVISIBLE);
		rlShoppingCart.setVisibility(View.GONE);
		View llRecipeDetails = inflater.inflate(R.layout.recipe_details_new, null);
		llMiddleLayout.addView(llRecipeDetails, baseLayoutParams);
		vpRecipeDetails = (ViewPager) llRecipeDetails.findViewById(R.id.vpRecipeDetails);
		// The adapter gets this screen as SelectViewListner and CepTouchListener, so it reports
		// the first page to getSelectedView and likes to sendTouchPoint.
		vpRecipeDetails.setAdapter(new DetailsAdapter(this, this, vecRecipes, position, "", this));
		vpRecipeDetails.setCurrentItem(position);
		vpRecipeDetails.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				position = page;
				tvMiddleText.setText(vecRecipes.get(page).Title);
				// Looks the page up with its position as the tag; when no view has that tag the
				// result is null, and setPage skips it.
				setPage(vpRecipeDetails.findViewWithTag(page), page);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
		// A comment added on CommentsActivity updates the count of the recipe it was added to.
		if (MasafiPreferences.getComments(this).equalsIgnoreCase("true")) {
			MasafiPreferences.SaveComments(this, "false");
			int recipePosition = MasafiPreferences.getRecipePosition(this);
			// The count is applied only if the stored position is in range and still holds the
			// recipe with the stored id; otherwise it is dropped.
			if (recipePosition < vecRecipes.size() && vecRecipes.get(recipePosition).RecipeId
					.equalsIgnoreCase(MasafiPreferences.getRecipeIdAfterLike(this))) {
				vecRecipes.get(recipePosition).noOfComments = MasafiPreferences.getCommentsCount(this);
				setPage(vpRecipeDetails.findViewWithTag(recipePosition), recipePosition);
			}
		}
	}

	/** The adapter hands over the page shown first. */
	@Override
	public void getSelectedView(View selectedView) {
		// position here is the page initialise chose to show first.
		setPage(selectedView, position);
	}

	/** Fills a page: picture, counts, like state, share and the three detail panels. */
	private void setPage(final View page, int pos) {
		// No view was found for the position, so there is nothing to fill.
		if (page == null) {
			return;
		}
		final RecipesDO recipesDO = vecRecipes.get(pos);
		ImageView ivLike = (ImageView) page.findViewById(R.id.ivLike);
		// A LikeStatus of "1" means liked, and any other value means not liked.
		boolean isLiked = recipesDO.LikeStatus.equalsIgnoreCase("1");
		// The like state is kept on the icon as the string "true" or "false" under the like_status
		// key.
		ivLike.setTag(R.string.like_status, String.valueOf(isLiked));
		ivLike.setImageResource(isLiked ? R.drawable.like_icon_h : R.drawable.like_icon);
		((TextView) page.findViewById(R.id.tvLikeCount)).setText(recipesDO.LikeNo);
		((TextView) page.findViewById(R.id.tvCommentCount)).setText(recipesDO.noOfComments);
		((TextView) page.findViewById(R.id.tvShareCount)).setText(recipesDO.ShareNo);
		page.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A guest is recognised by the welcome-guest text stored as the user name.
				if (MasafiPreferences.getuserName(RecipeDetailsNewActivity.this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
					showAlertDialog("Alert!", getString(R.string.login_alert_message), getString(R.string.login_alert_Positive_btn_text),
							getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN_RECEIPT);
				} else {
					showSharePopup(recipesDO);
				}
			}
		});
		ImageView ivRecipeImage = (ImageView) page.findViewById(R.id.ivRecipeImage);
		String imageURL = recipesDO.RecipeImage;
		ivRecipeImage.setTag(imageURL);
		// The request is sized to the image_height dimension and the display width; a bitmap that
		// comes back at once is set directly.
		android.graphics.Bitmap bitmap = getHttpImageManager().loadImage(new HttpImageManager.LoadRequest(Uri.parse(imageURL),
				ivRecipeImage, imageURL, (int) getResources().getDimension(R.dimen.image_height), AppConstants.DEVICE_DISPLAY_WIDTH));
		if (bitmap != null) {
			ivRecipeImage.setImageBitmap(bitmap);
		}

		final LinearLayout llTools = (LinearLayout) page.findViewById(R.id.llTools);
		final LinearLayout llIngredients = (LinearLayout) page.findViewById(R.id.llIngredients);
		final LinearLayout llSteps = (LinearLayout) page.findViewById(R.id.llSteps);
		// The panels are cleared first because setPage runs again on the same page after a like or
		// a new comment count.
		llTools.removeAllViews();
		llIngredients.removeAllViews();
		llSteps.removeAllViews();
		LinearLayout llSummary = (LinearLayout) inflater.inflate(R.layout.recipes_details_summary, null);
		((TextView) llSummary.findViewById(R.id.tvPreparationTime)).setText(recipesDO.PreparationTime);
		((TextView) llSummary.findViewById(R.id.tvCookTime)).setText(recipesDO.CookTime);
		((TextView) llSummary.findViewById(R.id.tvYieldTime)).setText(recipesDO.Yield);
		llTools.addView(llSummary);
		LinearLayout llIngredientList = (LinearLayout) inflater.inflate(R.layout.recipes_details_ingredients, null);
		// Ingredients are one comma-separated string: "eggs, , flour" gives the cells "eggs" and
		// "flour", and blank entries are skipped.
		for (String ingredient : recipesDO.Ingredients.split(",")) {
			if (ingredient.trim().length() > 0) {
				View llCell = inflater.inflate(R.layout.ingredients_cell, null);
				((TextView) llCell.findViewById(R.id.tvIngredient)).setText(ingredient.trim());
				((LinearLayout) llIngredientList.findViewById(R.id.llIngredients)).addView(llCell);
			}
		}
		llIngredients.addView(llIngredientList);
		LinearLayout llDirections = (LinearLayout) inflater.inflate(R.layout.recipes_details_directions, null);
		// The method is shown as a single cell and is not split into steps.
		View llDirectionCell = inflater.inflate(R.layout.ingredients_cell, null);
		((TextView) llDirectionCell.findViewById(R.id.tvIngredient)).setText(recipesDO.Method);
		((LinearLayout) llDirections.findViewById(R.id.llDirection)).addView(llDirectionCell);
		llSteps.addView(llDirections);
		setFontOrTypeface(llTools, AppConstants.Raleway_Regular);
		setFontOrTypeface(llIngredients, AppConstants.Raleway_Regular);
		setFontOrTypeface(llSteps, AppConstants.Raleway_Regular);

		// strips[i] is the tab for panels[i], in the order tools, ingredients, steps.
		final int[] strips = { R.id.llToolsStrip, R.id.llIngredientsStrip, R.id.llStepsStrip };
		final int[] panels = { R.id.svTools, R.id.svfirst, R.id.svsteps };
		for (int i = 0; i < strips.length; i++) {
			final int selected = i;
			page.findViewById(strips[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPanel(page, strips, panels, selected);
				}
			});
		}
		// Every fill starts on the first tab.
		showPanel(page, strips, panels, 0);
	}

	private void showPanel(View page, int[] strips, int[] panels, int selected) {
		// The selected tab gets the highlighted background and its scroll view is shown; the other
		// tabs' scroll views are hidden.
		for (int i = 0; i < strips.length; i++) {
			page.findViewById(strips[i]).setBackgroundResource(i == selected ? R.drawable.steps_btn_selected : R.drawable.steps_btn_default);
			((ScrollView) page.findViewById(panels[i])).setVisibility(i == selected ? View.VISIBLE : View.GONE);
		}
		// The content layouts are toggled with the same index, so they match the tab.
		page.findViewById(R.id.llTools).setVisibility(selected == 0 ? View.VISIBLE : View.GONE);
		page.findViewById(R.id.llIngredients).setVisibility(selected == 1 ? View.VISIBLE : View.GONE);
		page.findViewById(R.id.llSteps).setVisibility(selected == 2 ? View.VISIBLE : View.GONE);
	}

	/** DetailsAdapter reports a like here. */
	@Override
	public void sendTouchPoint(Object source, String eventName, Object... params) {
		// source is the liked recipe; commas in the title become spaces because the argument list
		// itself is comma-separated.
		RecipesDO recipesDO = (RecipesDO) source;
		cepTracking.trackTouchPoint("SELECTED RECIPE", "Recipe Like", "arglist", "Latitude," + getCurrentLatLang().latitude
				+ ",Longitude," + getCurrentLatLang().longitude + ",RecipeCode," + recipesDO.RecipeId + ",RecipeName,"
				+ recipesDO.Title.replace(",", " ") + ",LikeStatus," + recipesDO.LikeStatus, "", "");
	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		// The base class gets every answer first; only the like answer is handled here.
		if (data.method == ServiceMethods.WS_IMPORT_LIKES) {
			hideLoader();
			if (data.data instanceof String && ((String) data.data).equalsIgnoreCase("Successfully Inserted.")) {
				// Redraws the page shown so it reflects the recipe's like status and counts.
				setPage(vpRecipeDetails.findViewWithTag(position), position);
			} else {
				showAlertDialog("Alert!", "Problem in adding Like.", "Ok", "", "");
			}
		}
	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		if (from.equalsIgnoreCase(GO_TO_LOGIN_RECEIPT)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("From", "RECIEPE_SHARE");
			// Opened for a result with "From", so LoginActivity returns IS_LOGIN instead of
			// opening the categories screen.
			startActivityForResult(intent, 1101);
		}
	}
}
