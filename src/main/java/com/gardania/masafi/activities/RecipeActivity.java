/*
 * Shows the recipe list inside the base screen's middle layout, filters it by title as the user
 * types, and opens either the create screen or a login prompt when adding. Each resume clears the
 * search box and calls callGetReceipe, which either starts a sync through CommonBL, with results
 * arriving in dataRetreived, or reads recipes through RecipeBusinessLayer on a background thread.
 * Both paths store the list in vecReciepe and push it into the one adapter on the UI thread. The
 * search watcher filters vecReciepe into the reused draft vector, so filtering only sees what the
 * last load produced.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.gardania.masafi.adapters.ReciepesAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.businesslayer.SyncDA;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Locale;
import java.util.Vector;

/**
 * This is Recipe activity , which will show the list of recipes.
 * User can browse and search through the list of recipes and add a new one.
 */
public class RecipeActivity extends BaseActivity implements DataListener ,CepTouchListener{

	private LinearLayout llreciepe;
	private ListView lvReciepe;
	private ReciepesAdapter reciepesAdapter;
	private TextView tvNoReciepe, tvAddNewReciepe, tvCancelSearch;
	private EditText btnEditSearch;
	/**
	 * Request code for the create screen; onActivityResult reloads only when this code comes back
	 * with result code 123.
	 */
	private int RECIEPE_ADD = 10001;
	/**
	 * vecReciepe holds the full list from the latest load and is assigned from background threads;
	 * draft is created once and refilled on each search change.
	 */
	private Vector<RecipesDO> vecReciepe, draft;
	/**
	 * Tag passed to showAlertDialog so onButtonYesClick can tell the guest-login prompt apart from
	 * other dialogs.
	 */
	private final String GO_TO_LOGIN_RECEIPT = "GO_TO_LOGIN_RECEIPT";
	/**
	 * Set after the first non-empty server load; once true, later sync calls run without showing
	 * the loader.
	 */
	private boolean isCalled = false;

	/** Initialise the UI elements and services. */
	@Override
	public void initialise() {
		tvMiddleText.setText("Recipes");
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.receipe_header);
		// The second setBackgroundResource replaces the first, so the plain header drawable is the
		// one that stays.
		llTopLayout.setBackgroundResource(R.drawable.header);

		// Inflated with no parent, then added with match-parent params so it fills the middle
		// layout.
		llreciepe = (LinearLayout) getLayoutInflater().inflate(
				R.layout.llreciepe, null);
		llMiddleLayout.addView(llreciepe, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Must run after inflation, because the controls are looked up inside llreciepe, and
		// before the listeners below, which use them.
		initialiseControls();

		// One density-independent pixel converted to pixels, e.g. 2.0 on a screen with density 2.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());

		// Starts with an empty vector so the list has an adapter before any data arrives; later
		// loads call refresh instead of replacing it.
		reciepesAdapter = new ReciepesAdapter(this, this,
				new Vector<RecipesDO>());
		lvReciepe.setAdapter(reciepesAdapter);

		tvAddNewReciepe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cepTracking.trackTouchPoint("RECIPES",
						"Add Recipe",
						"arglist",
						"Latitude,"+ getCurrentLatLang().latitude+",Longitude," + getCurrentLatLang().longitude, "",	"");
				
				// A stored user name equal, ignoring case, to the welcome-guest string is treated
				// as a guest, who gets a login prompt instead of the create screen.
				if (MasafiPreferences.getuserName(
						RecipeActivity.this).equalsIgnoreCase(
						getString(R.string.welcome_guest))) {
					showAlertDialog("Alert!", getString(R.string.login_alert_message),
					getString(R.string.login_alert_Positive_btn_text), getString(R.string.login_alert_Negetive_btn_text),GO_TO_LOGIN_RECEIPT);
				} else {
					Intent in = new Intent(RecipeActivity.this,
							RecipesCreateActivity.class);

					startActivityForResult(in, RECIEPE_ADD);
				}
			}
		});

		tvCancelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling restores the unfiltered list, or the empty message if nothing has
				// loaded.
				if (vecReciepe != null && vecReciepe.size() > 0) {
					tvNoReciepe.setVisibility(View.GONE);
					lvReciepe.setVisibility(View.VISIBLE);
				} else {
					tvNoReciepe.setVisibility(View.VISIBLE);
					tvNoReciepe.setText("No Recipe Found.");
					lvReciepe.setVisibility(View.GONE);
				}
				reciepesAdapter.refresh(vecReciepe);

				tvCancelSearch.setVisibility(View.GONE);
				// Clearing the text also fires onTextChanged with an empty string, which runs the
				// same restore branch there.
				btnEditSearch.setText("");

				hideKeyboard(btnEditSearch);
			}
		});

		btnEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search key is consumed, and it just hides the keyboard because
				// filtering already happens on every change; other actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard(btnEditSearch);
					handled = true;
				}
				return handled;
			}
		});

		btnEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence str, int arg1, int arg2,
					int arg3) {
				// Case-insensitive substring match of the query against each title, lowercased
				// with Locale.US so results do not depend on the device locale; e.g. "Cake"
				// matches "Chocolate cake", while recipes with null or empty titles never match.
				if (!str.toString().equalsIgnoreCase("")) {
					tvCancelSearch.setVisibility(View.VISIBLE);
					// draft is reused across changes, so it is emptied before refilling.
					draft.clear();

					String strQuery = str.toString().toLowerCase(Locale.US);
					if (vecReciepe != null && vecReciepe.size() > 0) {
						for (RecipesDO recipesDO : vecReciepe) {
							if (recipesDO.Title != null && !recipesDO.Title.equalsIgnoreCase("")) {
								String strRecipeTitle = recipesDO.Title.toLowerCase(Locale.US);
								if (strRecipeTitle.contains(strQuery)) {
									draft.add(recipesDO);
								}
							}
						}
					}

					if (draft.size() == 0) {
						tvNoReciepe.setVisibility(View.VISIBLE);
						tvNoReciepe.setText("No Recipe Found.");
						lvReciepe.setVisibility(View.GONE);
						// The adapter is created in initialise before this watcher is attached, so
						// the refresh branch is the one normally taken.
						if (reciepesAdapter != null) {
							reciepesAdapter.refresh(draft);

						} else {
							reciepesAdapter = new ReciepesAdapter(RecipeActivity.this, RecipeActivity.this, draft);
							lvReciepe.setAdapter(reciepesAdapter);
						}
					} else {
						tvNoReciepe.setVisibility(View.GONE);
						lvReciepe.setVisibility(View.VISIBLE);
						reciepesAdapter.refresh(draft);
					}
				} else {
					// Empty text, e.g. after deleting the whole query, restores the full list and
					// hides the cancel button.
					tvCancelSearch.setVisibility(View.GONE);
					if (vecReciepe != null && vecReciepe.size() > 0) {
						tvNoReciepe.setVisibility(View.GONE);
						lvReciepe.setVisibility(View.VISIBLE);
					} else {
						tvNoReciepe.setVisibility(View.VISIBLE);
						tvNoReciepe.setText("No Recipe Found.");
						lvReciepe.setVisibility(View.GONE);
					}
					reciepesAdapter.refresh(vecReciepe);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/** Initialise controls */
	private void initialiseControls() {
		// Created here, before any listener can fire, because onTextChanged calls draft.clear()
		// without a null check.
		draft = new Vector<RecipesDO>();
		lvReciepe = (ListView) llreciepe.findViewById(R.id.lvReciepe);
		tvNoReciepe = (TextView) llreciepe.findViewById(R.id.tvNoReciepe);
		tvAddNewReciepe = (TextView) llreciepe.findViewById(R.id.tvAddNewReciepe);

        btnEditSearch= (EditText) llreciepe.findViewById(R.id.btnEditSearch);
		tvCancelSearch = (TextView) llreciepe.findViewById(R.id.tvCancelSearch);

		btnEditSearch.setTypeface(AppConstants.Raleway_Regular);
		tvAddNewReciepe.setTypeface(AppConstants.Raleway_Bold);

		// Hides base header items not used on this screen.
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		tvCartCount.setVisibility(View.GONE);
		ivRightButton.setVisibility(View.INVISIBLE);
	}

	/** On resume method */
	@Override
	protected void onResume() {
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(RecipeActivity.this), MasafiPreferences.getMobileNo(RecipeActivity.this));
		// Clearing the search before reloading makes the watcher reset the view to the unfiltered
		// vecReciepe.
		if (!btnEditSearch.getText().toString().equalsIgnoreCase("")) {
			btnEditSearch.setText("");
		}
		// Runs on every resume, so returning from the create or login screen also reloads.
		callGetReceipe();
	}

	/** Call the service to get Recipes. */
	private void callGetReceipe() {

		/** Calling the service with last sync time to get update data. */
		SyncDA syncDA = new SyncDA(this);
		// This activity is passed as listener, so server results come back through dataRetreived.
		CommonBL commonBL = new CommonBL(this, this);


		// When GetAllRecipesWithSync returns true, the list is filled later in dataRetreived; when
		// it returns false, it is read directly below.
		if (commonBL.GetAllRecipesWithSync(syncDA.getLastSyncTime(AppConstants.GETALLRECIPESWITHSYNC))) {
			// The loader shows only until the first non-empty server load sets isCalled, so later
			// reloads refresh quietly.
			if (!isCalled) {
				showLoader("Loading...");
			}

		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Read off the UI thread; views are only touched inside runOnUiThread.
					vecReciepe = new RecipeBusinessLayer(RecipeActivity.this).getAllRecipes();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (vecReciepe != null && vecReciepe.size() > 0) {
								lvReciepe.setVisibility(View.VISIBLE);
								tvNoReciepe.setVisibility(View.GONE);
								tvAddNewReciepe.setVisibility(View.VISIBLE);
								reciepesAdapter.refresh(vecReciepe);
								hideLoader();
							} else {
								hideLoader();
								showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "","");
							}
						}
					});
				}
			}).start();
		}
	}

	/** Method will get call when server retrieves the data */
	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);

		// The list is re-read through RecipeBusinessLayer rather than taken from data.data, and a
		// non-empty list is also published to AppConstants.recipesVectorDO.
		if (data.method == ServiceMethods.WS_GET_ALL_RECIEPE) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					vecReciepe = new RecipeBusinessLayer(RecipeActivity.this).getAllRecipes();
					if (vecReciepe != null && vecReciepe.size() > 0) {
						AppConstants.recipesVectorDO = vecReciepe;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lvReciepe.setVisibility(View.VISIBLE);
								tvNoReciepe.setVisibility(View.GONE);
								tvAddNewReciepe.setVisibility(View.VISIBLE);
								reciepesAdapter.refresh(vecReciepe);
								hideLoader();

								isCalled = true;
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On an empty result the list and add button are hidden and only
								// the no-recipe text shows.
								lvReciepe.setVisibility(View.GONE);
								tvAddNewReciepe.setVisibility(View.GONE);
								tvNoReciepe.setVisibility(View.VISIBLE);
								hideLoader();
							}
						});
					}
				}
			}).start();
		} else if (data.method == ServiceMethods.WS_IMPORT_COMMENTS) {
			hideLoader();
			// data.data is cast to String, and only the text "Successfully Inserted.", ignoring
			// case, triggers a reload; any other text counts as failure.
			if (((String) data.data).equalsIgnoreCase("Successfully Inserted.")) {
				callGetReceipe();
			} else {
				Toast.makeText(this, "Problem in adding comment.",Toast.LENGTH_SHORT).show();
			}
		} else if (data.method == ServiceMethods.WS_IMPORT_LIKES) {
			// Same success check as for comments, but failure shows an alert instead of a toast.
			hideLoader();
			if (((String) data.data).equalsIgnoreCase("Successfully Inserted.")) {
				callGetReceipe();
			} else {
				showAlertDialog("Alert!", "Problem in adding Like.",
						"Ok", "","");
			}
		}
	}

	/** Method will get called when request has been mark through start activity for result. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/** Result code for recipe created */
		if (requestCode == RECIEPE_ADD && resultCode == 123) {
			// The loader is shown here directly, so it appears even when isCalled would stop
			// callGetReceipe from showing it; the list and add button stay hidden until the load
			// refreshes them.
			showLoader(getResources().getString(R.string.loading_msg));
			/** Get update recipes. */
			lvReciepe.setVisibility(View.INVISIBLE);
			tvAddNewReciepe.setVisibility(View.INVISIBLE);
			callGetReceipe();
		} else if (requestCode == 64206) {
			/** Pass the Facebook result on to the active session. */
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		} else if (requestCode == 1101) {
			// 1101 is the code onButtonYesClick uses for the guest login; 1100 and 1102 are
			// handled the same way, only logging whether the IS_LOGIN extra is "true", and the
			// reload happens through onResume.
			if (data != null && data.hasExtra("IS_LOGIN")) {
				if (data.getStringExtra("IS_LOGIN").equalsIgnoreCase("true")) {
					LogUtils.info("SHARE LOGIN", "SUCCESS");
				} else {
					LogUtils.info("SHARE LOGIN", "FAIL");
				}
			}
		} else if (requestCode == 1100) {
			if (data != null && data.hasExtra("IS_LOGIN")) {
				if (data.getStringExtra("IS_LOGIN").equalsIgnoreCase("true")) {
					LogUtils.info("SHARE LOGIN", "SUCCESS");
				} else {
					LogUtils.info("SHARE LOGIN", "FAIL");
				}
			}
		} else if (requestCode == 1102) {
			if (data != null && data.hasExtra("IS_LOGIN")) {
				if (data.getStringExtra("IS_LOGIN").equalsIgnoreCase("true")) {
					LogUtils.info("SHARE LOGIN", "SUCCESS");
				} else {
					LogUtils.info("SHARE LOGIN", "FAIL");
				}
			}
		}
	}
	
	/** This method used for CEP call for recipes */
	private void addcepForSelectedRecipe(RecipesDO recipesDO){
		// Commas in the title are replaced with spaces because the argument string is itself a
		// comma-separated list of name,value pairs.
		cepTracking.trackTouchPoint("RECIPES LIST",
				"View Recipe",
				"arglist",
				"Latitude,"+ getCurrentLatLang().latitude
				+",Longitude," + getCurrentLatLang().longitude
				+",RecipeCode," +recipesDO.RecipeId
				+",RecipeName," +recipesDO.Title.replace(",", " "), "", "");
	}
	
	/** this overridden method used for cep call for recipes */
	@Override
	public void sendTouchPoint(Object obj, String touchPoint,
			Object... extraArgs) {
		// The adapter receives this activity as its touch listener; obj is cast to RecipesDO, so
		// callers must pass a recipe.
		RecipesDO recipesDO = (RecipesDO)obj;
		addcepForSelectedRecipe(recipesDO);
	}
	
	/** Method will call when click Yes on alert dialogue.
	 * @param from is as per the differenct request. */
	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		// Only the guest-login prompt is handled; the login screen opens with request code 1101
		// and is marked as coming from the recipe screen.
		if (from.equalsIgnoreCase(GO_TO_LOGIN_RECEIPT)) {
			Intent in = new Intent(this, LoginActivity.class);
			in.putExtra("From", "RECIEPE_SHARE");
			startActivityForResult(in, 1101);
		}
	}
}
