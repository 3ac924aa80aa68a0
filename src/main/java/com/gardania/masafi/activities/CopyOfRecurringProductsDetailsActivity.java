/*
 * Shows the products of five catalogue categories as one sectioned list, lets the user select
 * items and sends them on to create a recurring order. initialise inflates the screen and calls
 * initialiseControls, which loads each category through prepareProducts and hands the result to
 * the sectioned adapter. onResume decides whether the list or a "no items" message is shown, based
 * on the shared AppConstants.productDetailDO. When the order screen reports RESULT_OK,
 * onActivityResult passes that result up and closes this screen. The cart callbacks refresh the
 * two cart-count badges, and sendTouchPoint records product views for tracking.
 */
package com.gardania.masafi.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calronex.controls.SlidingRelativeLayout;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.AllProductsDO;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.listners.ShoppingCartListner;
import com.gardania.masafi.pinnedlist.PinnedHeaderListView;
import com.gardania.masafi.pinnedlist.TestSectionedAdapter;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Vector;

public class CopyOfRecurringProductsDetailsActivity extends BaseActivity implements ShoppingCartListner, DataListener,
		CepTouchListener {

	/**
	 * Category position taken from the "selectedIndex" extra, 0 when there are no extras. It
	 * indexes producatCategories, which has six entries, and strHeadercep, so it must stay below
	 * six.
	 */
	private int index = 0;
	private String[] producatCategories = { "Water", "Juice", "Food", "Hygiene", "CSD", "Promotion" };

	private SlidingRelativeLayout layout;
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;

	private SwipeListView slvProductsDetails;
	private LinearLayout llListHeadder;
	private RelativeLayout rlList;
	private LinearLayout llProductsDetailsTrans;
	private TestSectionedAdapter sectionedAdapter;
	private AllProductsDO allProductsDO = new AllProductsDO();
	private TextView tvNoItemsFound;
	private RelativeLayout llProductsDetails;
	private TextView tvAddNewOrder;
	/**
	 * Request code that onActivityResult matches to recognise the result of
	 * AddRecurringOrderActivity.
	 */
	public final int ADD_RECURRING_ORDER = 101;

	@Override
	public void initialise() {
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ivMenuSide.setImageResource(R.drawable.back);
		// The layout must be inflated before initialiseControls runs, because every control is
		// looked up inside llProductsDetails.
		llProductsDetails = (RelativeLayout) getLayoutInflater().inflate(R.layout.recurring_products_details_new,
				null);
		llMiddleLayout.addView(llProductsDetails, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tvMiddleText.setText("Product List");
		initialiseControls();

		Bundle bundle = getIntent().getExtras();
		ivRightButton.setVisibility(View.GONE);
		if (bundle != null) {
			// Read after initialiseControls has already loaded all categories, which is fine
			// because that loading passes fixed indexes rather than this field.
			index = bundle.getInt("selectedIndex");
			selectedProductIndex = MasafiPreferences.getSelectedProductIndex(this);
			tvMiddleText.setText(strHeader[selectedProductIndex]);
			tvMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			llTopLayout.setBackgroundResource(R.drawable.header);
			ivMenuSide.setImageResource(R.drawable.back);
		}
		tvbubbleupdate.setVisibility(View.GONE);
	}

	/**
	 * Sets the shared AppConstants.Catagorie before the lookup, mapping the header "Promotions" to
	 * "Promotional" and using any other header as it is. After the five calls in
	 * initialiseControls, the field holds the category for index 4.
	 */
	private ProductDetailDO prepareProducts(int index) {
		CatalogueBusinessLayer busniessLayer = new CatalogueBusinessLayer(this);
		if (strHeader[index].equalsIgnoreCase("Promotions")) {
			AppConstants.Catagorie = "Promotional";
		} else {
			AppConstants.Catagorie = strHeader[index];
		}

		ProductDetailDO productDetailDO = busniessLayer.getProductDetails(AppConstants.Catagorie);
		return productDetailDO;
	}

	private void initialiseControls() {
		llProductsDetailsTrans = (LinearLayout) llProductsDetails.findViewById(R.id.llProductsDetailsTrans);
		slvProductsDetails = (SwipeListView) llProductsDetails.findViewById(R.id.lvProductsDetails);
		tvNoItemsFound = (TextView) llProductsDetails.findViewById(R.id.tvNoItemsFound);
		llListHeadder = (LinearLayout) llProductsDetails.findViewById(R.id.llListHeadder);
		rlList = (RelativeLayout) llProductsDetails.findViewById(R.id.rlList);

		LinearLayout header1;
		LinearLayout header2;
		LinearLayout footer;
		LayoutInflater inflator;

		slvProductsDetails.setCacheColorHint(0);

		layout = (SlidingRelativeLayout) findViewById(R.id.layout);

		PinnedHeaderListView listView = (PinnedHeaderListView) llProductsDetails.findViewById(R.id.pinnedListView);

		inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		header1 = (LinearLayout) inflator.inflate(R.layout.list_item, null);
		((TextView) header1.findViewById(R.id.textItem)).setText("HEADER 1");
		header2 = (LinearLayout) inflator.inflate(R.layout.list_item, null);
		((TextView) header2.findViewById(R.id.textItem)).setText("HEADER 2");
		footer = (LinearLayout) inflator.inflate(R.layout.list_item, null);
		((TextView) footer.findViewById(R.id.textItem)).setText("FOOTER");

		// The list is rebuilt each time, holding categories 0 to 4 in that order, and the adapter
		// shows one section per entry in that order.
		allProductsDO.allProductDetails = new Vector<ProductDetailDO>();

		allProductsDO.allProductDetails.add(prepareProducts(0));

		allProductsDO.allProductDetails.add(prepareProducts(1));

		allProductsDO.allProductDetails.add(prepareProducts(2));

		allProductsDO.allProductDetails.add(prepareProducts(3));

		allProductsDO.allProductDetails.add(prepareProducts(4));

		sectionedAdapter = new TestSectionedAdapter(allProductsDO);

		listView.setAdapter(sectionedAdapter);

		// A guest user gets a different swipe mode, and no swipe actions or animation time are set
		// for guests.
		if (MasafiPreferences.getuserName(this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
			slvProductsDetails.setSwipeMode(3);

		} else {

			slvProductsDetails.setSwipeMode(1);
			slvProductsDetails.setSwipeActionLeft(0);
			slvProductsDetails.setSwipeActionRight(0);
			slvProductsDetails.setAnimationTime(500);

		}

		ivCarosel.setImageResource(R.drawable.cart_icon_add);
		llProductsDetailsTrans.setVisibility(View.GONE);
		// The empty listener makes the overlay clickable, so taps on it are consumed and do not
		// reach the views beneath it.
		llProductsDetailsTrans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		tvAddNewOrder = (TextView) llProductsDetails.findViewById(R.id.tvAddNewOrder);
		tvAddNewOrder.setTypeface(AppConstants.Raleway_Bold);

		tvAddNewOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty selection stops here with an alert. Otherwise the selected items travel
				// to AddRecurringOrderActivity as the "items" extra.
				Vector<ItemDO> items = sectionedAdapter.getSelectedProducts();
				if (items.size() == 0) {
					showAlertDialog("Alert !", "Select atleast one Product to create a Recurring Order",
							"Ok", "", "");

				} else {
					cepTracking.trackTouchPoint("Confirmation", "Next", "arglist",
							"Latitude," + getCurrentLatLang().latitude + ",Longitude,"
									+ getCurrentLatLang().longitude, "", "");

					Intent intentPrepareListActivity = new Intent(CopyOfRecurringProductsDetailsActivity.this,
							AddRecurringOrderActivity.class);
					intentPrepareListActivity.putExtra("items", items);
					startActivityForResult(intentPrepareListActivity, ADD_RECURRING_ORDER);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case ADD_RECURRING_ORDER:
			// Only a successful order closes this screen and reports RESULT_OK to its own caller.
			// A cancelled order leaves the product list open.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;

		}

	}

	/**
	 * Scales by density relative to the 160 dpi baseline and truncates the result. For example, 10
	 * dp at 320 dpi gives 20 px, and 1.5 dp at 240 dpi gives 2.25, which is cut to 2.
	 */
	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	protected void onResume() {
		super.onResume();

		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));

		// Closes any row left swiped open when the user returns to this screen.
		slvProductsDetails.closeOpenedItems();

		showLoader(getString(R.string.loading_msg));

		// The worker thread only posts straight back to the UI thread, so the loader is hidden on
		// the next UI pass. All view changes happen on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				CopyOfRecurringProductsDetailsActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideLoader();
						// A null productDetailDO is treated like a non-empty one, so the list
						// stays visible. Only an empty item vector shows the message, which names
						// producatCategories[index].
						if (AppConstants.productDetailDO != null) {

							if (AppConstants.productDetailDO.vecItemDOs.size() == 0) {
								tvNoItemsFound.setVisibility(View.VISIBLE);
								llListHeadder.setVisibility(View.GONE);
								rlList.setVisibility(View.GONE);
								tvNoItemsFound.setText("No " + producatCategories[index]
										+ " is available now.");
							} else {
								slvProductsDetails.setVisibility(View.VISIBLE);

								tvNoItemsFound.setVisibility(View.GONE);
								llListHeadder.setVisibility(View.VISIBLE);
								rlList.setVisibility(View.VISIBLE);
							}

						} else {
							slvProductsDetails.setVisibility(View.VISIBLE);
							tvNoItemsFound.setVisibility(View.GONE);
							llListHeadder.setVisibility(View.VISIBLE);
							rlList.setVisibility(View.VISIBLE);
						}
					}
				});

			}
		}).start();

	}

	@Override
	public void updateCartInfo(ShoppingCartDO obj) {
		// The count is read again from the cart on each call. Zero hides both badges, and any
		// other count is written into both of them.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long count = shoppingCartBusinessLayer.getCartCount();
		if (count == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText("" + count);
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText("" + count);
		}
	}

	@Override
	public void deleteFromCart() {
		// Same badge refresh as updateCartInfo, run after an item is removed.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long count = shoppingCartBusinessLayer.getCartCount();
		if (count == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText("" + count);
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText("" + count);
		}
	}

	@Override
	public void refreshItems(Vector<ShoppingCartDO> vecShopCart, float quantity) {
	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		// Only the "fromlogin" dialog tag opens the login screen, and this screen finishes as it
		// does so.
		if (from.equalsIgnoreCase("fromlogin")) {
			Intent login = new Intent(this, LoginActivity.class);
			finish();
			startActivity(login);
		}
	}

	@Override
	public void dataRetreived(Response data) {
		// A successful loyalty-card response is stored in the shared AppConstants field. A
		// "Failure" message from any service method shows an alert tagged "finish".
		if (data.method == ServiceMethods.WS_GET_LOYALITY_CARD_DETAILS && data.messageCode.equalsIgnoreCase("Success")) {
			AppConstants.vecLoyalitycardDO = (LoyaltyCardDO) data.data;
		} else if (data.messageCode.equalsIgnoreCase("Failure")) {
			showAlertDialog("Alert!", "No card found.", "Ok", "", "finish");
		}

	}

	@Override
	public void sendTouchPoint(Object obj, String touchPoint, Object... objects) {
		// The tracked category label comes from strHeadercep[index], with "csd" and "WET WIPE"
		// renamed. ProductCategory instead comes from strHeader[selectedProductIndex]. The arglist
		// is a flat list of comma-separated name,value pairs.
		ItemDO itemDO = (ItemDO) obj;
		String strName = strHeadercep[index];
		if (strHeadercep[index].equalsIgnoreCase("csd")) {
			strName = "Sparkling Juice";
		} else if (strHeadercep[index].equalsIgnoreCase("WET WIPE")) {
			strName = "Wet Wipes";
		}
		cepTracking.trackTouchPoint("" + strName, "View Product", "arglist", "Latitude," + getCurrentLatLang().latitude
				+ ",Longitude," + getCurrentLatLang().longitude + ",ProductName," + itemDO.Alias + ",Quantity,"
				+ itemDO.UnitPerCase + ",Price," + itemDO.PRICECASES + ",ProductCode," + itemDO.ItemId
				+ ",ProductCategory," + strHeader[selectedProductIndex], "", "");

	}
}
