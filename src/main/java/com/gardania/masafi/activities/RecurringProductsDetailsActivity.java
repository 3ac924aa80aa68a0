/*
 * Shows one catalogue category's products so the user can pick items for a recurring order, and
 * lets signed-in users swipe rows to add items to or remove them from the shopping cart.
 * initialise inflates the layout and wires the controls. onResume then loads the category's
 * products on a background thread into the shared AppConstants.productDetailDO and hands them to
 * the adapter on the UI thread. Swipe callbacks end in onOpened, which calls getSelectedView to
 * have the adapter add or delete the row's item. The cart listener methods re-read the cart count
 * to update the badges. Tapping add-new-order launches AddRecurringOrderActivity for a result, and
 * that result closes this screen.
 */
package com.gardania.masafi.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calronex.controls.SlidingRelativeLayout;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gardania.masafi.R;
import com.gardania.masafi.adapters.RecurringProductDetailsAdapter;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.listners.ShoppingCartListner;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Vector;

@TargetApi(11)
public class RecurringProductsDetailsActivity extends BaseActivity implements ShoppingCartListner, DataListener,
		CepTouchListener {

	private RelativeLayout llProductsDetails;
	private LinearLayout llProductsDetailsTrans;
	private LinearLayout llListHeadder;
	private RelativeLayout 	rlList;

	private RecurringProductDetailsAdapter adapter;
	private SwipeListView slvProductsDetails;
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	private TextView tvNoItemsFound;
	/**
	 * Category position read from the "selectedIndex" extra; it stays 0 when there are no extras.
	 * It indexes strHeader in prepareProducts, producatCategories in the empty message and
	 * strHeadercep in tracking.
	 */
	private int index = 0;
	/**
	 * Labels used only in the "No ... is available now." message, looked up by index; six entries,
	 * so index must stay below 6 there.
	 */
	private String[] producatCategories = { "Water", "Juice", "Food",  "Hygiene", "CSD", "Promotion"};
	private TextView tvAddNewOrder;
	private SlidingRelativeLayout layout;
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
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

		llProductsDetails = (RelativeLayout) getLayoutInflater().inflate(R.layout.recurring_products_details, null);
		llMiddleLayout.addView(llProductsDetails, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Must run after the inflate above, because initialiseControls looks up its views inside
		// llProductsDetails.
		initialiseControls();
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			index = bundle.getInt("selectedIndex");

			// The header title comes from the stored selectedProductIndex, not from index, so the
			// title and the loaded category can differ if the two disagree.
			selectedProductIndex = MasafiPreferences.getSelectedProductIndex(this);
			tvMiddleText.setText(strHeader[selectedProductIndex]);
			tvMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			llTopLayout.setBackgroundResource(R.drawable.header);
			ivMenuSide.setImageResource(R.drawable.back);
			ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		}
		// The adapter starts empty and is first filled in onResume.
		adapter = new RecurringProductDetailsAdapter(this, this, this);

		slvProductsDetails.setAdapter(adapter);

	}

	/**
	 * Turns a header position into a category name kept in the shared AppConstants.Catagorie, then
	 * fetches that category's products synchronously. Any-case "Promotions" becomes "Promotional";
	 * other headers are used as they are. Called from onResume's background thread, and its result
	 * may be null.
	 */
	private ProductDetailDO prepareProducts(int index) {

		CatalogueBusinessLayer catalogueBusinessLayer = new CatalogueBusinessLayer(this);
		ProductDetailDO productDetailDO;
		if (strHeader[index].equalsIgnoreCase("Promotions"))
			AppConstants.Catagorie = "Promotional";
		else
			AppConstants.Catagorie = strHeader[index];

		productDetailDO = catalogueBusinessLayer.getProductDetails(AppConstants.Catagorie);

		return productDetailDO;
	}

	private void initialiseControls() {

		llProductsDetailsTrans = (LinearLayout) llProductsDetails.findViewById(R.id.llProductsDetailsTrans);
		slvProductsDetails = (SwipeListView) llProductsDetails.findViewById(R.id.lvProductsDetails);

		tvNoItemsFound = (TextView) llProductsDetails.findViewById(R.id.tvNoItemsFound);

		llListHeadder = (LinearLayout) llProductsDetails.findViewById(R.id.llListHeadder);
		rlList = (RelativeLayout) llProductsDetails.findViewById(R.id.rlList);

		slvProductsDetails.setCacheColorHint(Color.TRANSPARENT);

		// Looked up on the activity's own view tree rather than the inflated content;
		// getSelectedView uses it to drop the animated icon.
		layout = (SlidingRelativeLayout) findViewById(R.id.layout);

		// A guest is detected by the stored user name matching the welcome_guest string. Guests
		// get a different swipe mode, and only signed-in users get swipe actions and a 500 ms
		// animation time.
		if (MasafiPreferences.getuserName(this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
			slvProductsDetails.setSwipeMode(3);
		} else {
			slvProductsDetails.setSwipeMode(1);
			slvProductsDetails.setSwipeActionLeft(0);
			slvProductsDetails.setSwipeActionRight(0);
			slvProductsDetails.setAnimationTime(500);
		}

		ivCarosel.setImageResource(R.drawable.cart_icon_add);

		// The overlay starts hidden. Its empty click listener makes it consume taps while visible,
		// which blocks the screen from onOpened until onClosed.
		llProductsDetailsTrans.setVisibility(View.GONE);
		llProductsDetailsTrans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		slvProductsDetails.setSwipeListViewListener(new BaseSwipeListViewListener() {

			// Shared between these callbacks and the highlight-reset thread started in
			// onStartOpen.
			boolean isOpened;

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
				// A close that begins while isOpened is set runs onOpened again with the same
				// position and direction.
				if (isOpened)
					onOpened(position, right);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Child index is adapter position minus first visible position. For example,
				// position 7 with first visible 5 gives child 2. The result is null when the row
				// is off screen.
				final View view = slvProductsDetails.getChildAt(position - slvProductsDetails.getFirstVisiblePosition());

				if (view != null) {

					final ImageView ivCart = (ImageView) view.findViewById(R.id.ivCart);
					final ImageView ivOne = (ImageView) view.findViewById(R.id.ivOne);
					if (!right) {
						ivCart.setVisibility(View.GONE);
						ivOne.setVisibility(View.VISIBLE);
					}
					else {
						ivCart.setVisibility(View.VISIBLE);
						ivOne.setVisibility(View.GONE);
					}

					view.findViewById(R.id.llMiddle).setBackgroundResource(topHeader[selectedProductIndex]);

					// Reset the row highlight after 2 seconds unless the item got opened meanwhile
					new Thread(){

						@Override
						public void run() {
							// The flag is cleared when the thread starts, so onOpened must set it
							// within the 2000 ms sleep for the highlight to survive. The reset is
							// posted with runOnUiThread because views may only be changed on the
							// UI thread.
							isOpened = false;
							try {
								sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (!isOpened) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										view.findViewById(R.id.llMiddle).setBackgroundResource(R.color.white_color);
									}
								});

							}
						}

					}.start();

				}
				Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
			}

			@Override
			public void onMove(int position, float x) {

				View view = slvProductsDetails.getChildAt(position - slvProductsDetails.getFirstVisiblePosition());
				if (view != null) {
					LogUtils.debug(getLocalClassName(), position + "   " + x + "   " + view.getX() + "  " + view.getTranslationX());

				}

			}

			@Override
			public void onOpened(int position, boolean toRight) {
				// Set first so that a pending highlight-reset thread sees the row as opened.
				isOpened = true;
				View view = slvProductsDetails.getChildAt(position - slvProductsDetails.getFirstVisiblePosition());
				LogUtils.debug(getLocalClassName(), view + " yyyyyyyyyyyyyyyyyyyyyyyy ");
				if (view != null) {
					getSelectedView(position, toRight);
				}
				// The list is disabled and the row animated shut, so each swipe performs one cart
				// action. onClosed re-enables the list and hides the overlay.
				slvProductsDetails.setEnabled(false);
				slvProductsDetails.setClickable(false);
				slvProductsDetails.closeAnimate(position);
				llProductsDetailsTrans.setVisibility(View.VISIBLE);

			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				View view = slvProductsDetails.getChildAt(position - slvProductsDetails.getFirstVisiblePosition());

				if (view != null) {
					view.findViewById(R.id.llMiddle).setBackgroundResource(R.color.white_color);
				}
				slvProductsDetails.setEnabled(true);
				slvProductsDetails.setClickable(true);
				llProductsDetailsTrans.setVisibility(View.GONE);

			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));

			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

			@Override
			public int onChangeSwipeMode(int position) {
				return super.onChangeSwipeMode(position);
			}

		});

		tvAddNewOrder = (TextView) llProductsDetails.findViewById(R.id.tvAddNewOrder);
		tvAddNewOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty selection only shows an alert; otherwise the whole Vector goes to the
				// next screen through the Serializable putExtra overload.
				Vector<ItemDO> vecItems = adapter.getSelectedProducts();

				if (vecItems.size() == 0) {
					showAlertDialog("Alert !", "Select atleast one Product to create a Recurring Order", "Ok", "", "");
				} else {
					Intent intent = new Intent(RecurringProductsDetailsActivity.this, AddRecurringOrderActivity.class);
					intent.putExtra("items", vecItems);
					startActivityForResult(intent, ADD_RECURRING_ORDER);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so even a cancelled order screen finishes this one.
		switch (requestCode) {

			case ADD_RECURRING_ORDER:
				finish();
				break;

			default:
				break;
		}

	}

	/**
	 * Scales by densityDpi/160 and truncates. For example, 10 dp at 480 dpi gives 10 * 3 = 30 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	protected void onResume() {

		super.onResume();

		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));

		// Closes any row left open before the list is reloaded.
		slvProductsDetails.closeOpenedItems();
		showLoader(getString(R.string.loading_msg));
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Stored in the static AppConstants.productDetailDO, which is written here from a
				// background thread and read below on the UI thread.
				AppConstants.productDetailDO = prepareProducts(index);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoader();
						// A null result leaves the list visible with whatever the adapter already
						// held. An empty item vector hides the list and shows, for index 1, "No
						// Juice is available now."
						if (AppConstants.productDetailDO != null) {
							adapter.refreshList(AppConstants.productDetailDO);
							if (AppConstants.productDetailDO.vecItemDOs.size() == 0) {

								tvNoItemsFound.setVisibility(View.VISIBLE);

								llListHeadder.setVisibility(View.GONE);
								rlList.setVisibility(View.GONE);

								tvNoItemsFound.setText("No " + producatCategories[index] + " is available now.");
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

		// The cart count is read on the UI thread while the product load is still running, and the
		// long is cast to int for display.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		int cartCount = (int) shoppingCartBusinessLayer.getCartCount();
		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(cartCount + "");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(cartCount + "");

		}
	}

	@Override
	public void updateCartInfo(ShoppingCartDO obj) {
		// Recounts the cart from ShoppingCartBusinessLayer instead of using obj, and shows the
		// same badges as onResume.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long cartCount = shoppingCartBusinessLayer.getCartCount();

		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(cartCount + "");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(cartCount + "");
		}

	}

	@Override
	public void deleteFromCart() {
		// Same recount and badge logic as updateCartInfo.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);

		long cartCount = shoppingCartBusinessLayer.getCartCount();
		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(cartCount + "");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(cartCount + "");
		}

	}

	@Override
	public void refreshItems(Vector<ShoppingCartDO> vecShopCart, float quantity) {

	}

	/**
	 * Applies the cart action for the swiped row, doing nothing when the list has no children.
	 * When right is false, the row's ivOne icon flies upward and the adapter adds the item.
	 * Otherwise the adapter deletes it and the cart icon returns.
	 */
	private void getSelectedView(int actualPos, boolean right) {

		if (slvProductsDetails != null && slvProductsDetails.getChildCount()>0) {
			View view = slvProductsDetails.getChildAt(actualPos - slvProductsDetails.getFirstVisiblePosition());

			final ImageView ivCart = (ImageView) view.findViewById(R.id.ivCart);
			final ImageView ivOne = (ImageView) view.findViewById(R.id.ivOne);

			final TextView tvNoOfItems = (TextView) view.findViewById(R.id.tvNoOfItems);
			final TextView tvNoOfItems1 = (TextView) view.findViewById(R.id.tvQuantity);
			// This local shadows the activity's tvbubbleupdate field, so the adapter gets the
			// row's own bubble view, not the header badge.
			final TextView tvbubbleupdate = (TextView) view.findViewById(R.id.tvbubbleupdate);

			if (!right) {
				ivCart.setVisibility(View.GONE);
				ivOne.setVisibility(View.VISIBLE);

				// X stays 75 px left of the row's right edge, while Y runs from just below the row
				// to a negative target. For example, a list height of 1000, row height 100 and
				// child index 2 gives -(1000 - (200 - 3)) = -803.
				TranslateAnimation slideToTop = new TranslateAnimation(view.getX() + (view.getWidth() - 75),
						view.getX() + (view.getWidth() - 75), view.getY() + view.getHeight(), -(slvProductsDetails.getHeight()
						- (view.getHeight() * (actualPos - slvProductsDetails.getFirstVisiblePosition()) - 3)));
				slideToTop.setDuration(500);
				slideToTop.setInterpolator(new AccelerateInterpolator());
				ivOne.startAnimation(slideToTop);
				layout.removeDetachedView(ivOne, true);

				adapter.addingToTheCart(actualPos, tvNoOfItems, tvNoOfItems1, tvbubbleupdate);

			}// left side

			else {
				int tag = actualPos;
				adapter.deletingToTheCart(tag, tvbubbleupdate);

				ivCart.setVisibility(View.VISIBLE);
				ivOne.setVisibility(View.GONE);

			}
		}

	}
	
	@Override
	public void onButtonYesClick(String from) {

		super.onButtonYesClick(from);

		// The "fromlogin" dialog tag closes this screen and opens LoginActivity.
		if (from.equalsIgnoreCase("fromlogin")) {
			Intent intent = new Intent(this, LoginActivity.class);
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void dataRetreived(Response data) {
		// A successful loyalty-card reply is stored in shared AppConstants. A "Failure" reply from
		// any method shows an alert tagged "finish".
		if (data.method == ServiceMethods.WS_GET_LOYALITY_CARD_DETAILS && data.messageCode.equalsIgnoreCase("Success")) {
			AppConstants.vecLoyalitycardDO = (LoyaltyCardDO) data.data;
		} else if (data.messageCode.equalsIgnoreCase("Failure")) {
			showAlertDialog("Alert!", "No card found.", "Ok", "", "finish");
		}

	}

	@Override
	public void sendTouchPoint(Object obj, String screenName, Object... milestoneCodes) {
		// Builds the tracking argument as comma-separated name,value pairs from the touched
		// ItemDO. getCurrentLatLang is called once for latitude and again for longitude.
		ItemDO obji = (ItemDO) obj;

		cepTracking.trackTouchPoint(strHeadercep[index], "View Product", "arglist", "Latitude," + getCurrentLatLang().latitude
				+ ",Longitude," + getCurrentLatLang().longitude + ",ProductName," + obji.Alias + ",Quantity," + obji.UnitPerCase
				+ ",Price," + obji.PRICECASES + ",ProductCode," + obji.ItemId + ",ProductCategory," + strHeader[selectedProductIndex], "", "");

	}

}
