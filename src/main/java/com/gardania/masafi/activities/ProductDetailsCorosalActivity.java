/*
 * Shows a catalogue product list as a 3D carousel page that curls over to a details page. From
 * there the user can change a quantity, add the product to the cart, like it, share it on Facebook
 * or Twitter, and open its image full screen. Products and prices come from the shared
 * AppConstants.productDetailDO as two vectors indexed by the same carousel position. Selecting an
 * item runs populateData, which fills prices and quantity, and showImage fills the details page
 * and reads like data on a worker thread. Cart writes, like updates and comment counts run on
 * background threads, and the like result returns through dataRetreived.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.gardania.masafi.R;
import com.gardania.masafi.adapters.CircularPagerAdapter;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.coverflow.Gallery3D;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.PriceDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.listners.ImportCommentsListner;
import com.gardania.masafi.pagecurl.CurlLayout;
import com.gardania.masafi.twitter.TwitterApp;
import com.gardania.masafi.twitter.TwitterResponseListener;
import com.gardania.masafi.utils.CustomDialog;
import com.gardania.masafi.utils.FileCache;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.MemoryCache;
import com.gardania.masafi.utils.NetworkUtility;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.ServiceMethods;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Displays Product Info in CircularPager
 */
@SuppressLint("NewApi")
public class ProductDetailsCorosalActivity extends BaseActivity implements
		ImportCommentsListner, TwitterResponseListener, DataListener {
	protected TwitterApp mTwitter;
	protected String twitterMessage;

	private int share;

	private LinearLayout llProductDetailsCorosalActivity;
	private LinearLayout llCuroselLayout;
	private LinearLayout llProductDetailCell;

	private TextView tvCorosalItemName;

	/**
	 * tvQuantityIndicator always shows itemQuantity as a plain integer, because the add-to-cart
	 * thread parses its text back with Integer.parseInt.
	 */
	private TextView tvItemDesc, tvPricePerUnitGallery, tvTotalAmt,
			tvPricePerUnitDetails, tvQuantity, tvQuantityIndicator,
			tvAddToCart, tvCorosalGalleryItemName, tvInvoiceAmt, tvLikeCount,
			tvShareCount;
	private LinearLayout llpageCurl;
	private ImageView ivcorosalMinus, ivcorosalPlus,ivdetailsshare;
	private ImageView ivflipperPrevious, ivflipperNext;
	private ImageView ivLeftArrow, ivRightArrow, ivLikeCount;
	/**
	 * Front page of the curl. Its positions are reduced modulo productArray.size() before use, so
	 * it may report positions past the end of the list.
	 */
	private Gallery3D gallery3D;
	/**
	 * Holds the carousel layout and the details cell as its two pages. next() curls to the details
	 * page and pre() curls back.
	 */
	private CurlLayout curlLayout;
	private CommonBL commonBL;
	private CustomDialog animDialog;
	/**
	 * Item remembered by postInFacebookThruCode, so onActivityResult can retry the post after
	 * Facebook authorisation returns RESULT_OK.
	 */
	private ItemDO tempItemObj;
	/**
	 * Item remembered by postInFacebookweb, so the login chain (SessionStatusCallback, then
	 * getFacebookUserInfo) can repeat the post once the session opens.
	 */
	private ItemDO itemDao;

	/**
	 * productArray and priceArray are parallel: index i of each describes the same product, and
	 * populateData reads both at one index.
	 */
	private Vector<ItemDO> productArray;
	private Vector<PriceDO> priceArray;
	/**
	 * Rebuilt from stored cart rows on each add-to-cart, then passed back whole to addToCart.
	 */
	private Vector<ShoppingCartDO> arrShoppingCart;

	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	private Animation animMove;
	/**
	 * Cart row built by the latest add-to-cart thread. The delayed UI callback reads it to log the
	 * touch point.
	 */
	private ShoppingCartDO obj;

	private CircularPagerAdapter adapter;
	/**
	 * Index into productArray of the product being shown, from 0 to size-1. Like, share, full
	 * view, comment counting and showImage all read it.
	 */
	private int selectedPosition = 0;
	/**
	 * Set in initialiseControls to exactly two fraction digits, rounding toward zero.
	 */
	private NumberFormat newFormat;
	/**
	 * Carousel index passed in the intent; the gallery starts on it.
	 */
	private int selectedItemPos = 0;
	/**
	 * Product used by add-to-cart and by the details texts. It starts as the intent's item and is
	 * replaced by populateData on every selection.
	 */
	private ItemDO catalogueObj;
	/**
	 * Chosen quantity; never below 1, and reset to 1 whenever a new carousel item is selected.
	 */
	private int itemQuantity = 1;

	private ImageView item_image;

	/**
	 * Selectors passed to setAnimation.
	 */
	private final int ZOOM_IN = 0;
	private final int ZOOM_OUT = 1;

	/**
	 * LikeCount is the stored like status from getLikeStatus. LikeStatus is the value sent with a
	 * like: 1 when LikeCount is 0, else 0. TotalLikeCount is the number shown. showImage writes
	 * all three on a worker thread.
	 */
	private int LikeCount = 0;
	private int LikeStatus = 0;
	private int TotalLikeCount = 0;

	private final String IMAGE_MAIN_URL = "http://images.example/";
	private String ImageUrlWidth = "360";
	private Dialog dialogViewFlow;
	
	/**
	 * Set to this activity in initialiseControls and cast back to BaseActivity for alerts and the
	 * image manager.
	 */
	Context context = null;

	/**
	 * Unit price of the selected product, set by populateData; totals are singleItemPrice times
	 * itemQuantity.
	 */
	double singleItemPrice = 0.0;
	double singleItemDiscount = 0.0;

	/**
	 * Inflates the details layout into the base activity's middle area and creates CommonBL with
	 * this activity as its listener. The inflate must come first, because initialiseControls looks
	 * its views up inside llProductDetailsCorosalActivity.
	 */
	@Override
	public void initialise() {
		llProductDetailsCorosalActivity = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.details_new, null);
		llMiddleLayout.addView(llProductDetailsCorosalActivity,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		commonBL = new CommonBL(ProductDetailsCorosalActivity.this, this);
		initialiseControls();
	}

	/**
	 * Loads the item and price vectors for the category held in AppConstants.Catagorie through
	 * CatalogueBusinessLayer.
	 */
	private ProductDetailDO prepareProducts() {
		CatalogueBusinessLayer catalogueBusinessLayer = new CatalogueBusinessLayer(
				this);
		ProductDetailDO productDetailDO = catalogueBusinessLayer
				.getProductDetails(AppConstants.Catagorie);
		return productDetailDO;
	}

	@SuppressLint("NewApi")
	private void initialiseControls() {
		context = this;
		// Extras carry the tapped product under "productObj" and its carousel index under
		// "selectedItemPos", which defaults to 0.
		if (getIntent().getExtras() != null) {
			catalogueObj = (ItemDO) getIntent().getSerializableExtra(
					"productObj");
			selectedItemPos = getIntent().getIntExtra("selectedItemPos", 0);
		}

		// The shared product details are reloaded when they are missing, when the item vector is
		// null or empty, or when the price vector is null or empty. Otherwise the copy cached by
		// an earlier screen is reused.
		if (AppConstants.productDetailDO == null) {
			AppConstants.productDetailDO = prepareProducts();
		} else if (AppConstants.productDetailDO.vecItemDOs == null
				|| AppConstants.productDetailDO.vecItemDOs.size() == 0) {
			AppConstants.productDetailDO = prepareProducts();
		} else if (AppConstants.productDetailDO.vecPriceDOs == null
				|| AppConstants.productDetailDO.vecPriceDOs.size() == 0) {
			AppConstants.productDetailDO = prepareProducts();
		}

		productArray = AppConstants.productDetailDO.vecItemDOs;
		priceArray = AppConstants.productDetailDO.vecPriceDOs;

		newFormat = DecimalFormat.getInstance();
		newFormat.setMinimumFractionDigits(2);
		newFormat.setMaximumFractionDigits(2);
		newFormat.setRoundingMode(RoundingMode.DOWN);
		// The stored product index selects the title from strHeader.
		selectedProductIndex = MasafiPreferences
				.getSelectedProductIndex(ProductDetailsCorosalActivity.this);
		llTopLayout.setBackgroundResource(topHeader[selectedProductIndex]);
		llTopLayout.setBackgroundResource(R.drawable.header);
		ivMenuSide.setImageResource(R.drawable.back);
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		// Aliases longer than 10 characters get a fixed text size of 15; shorter ones use the
		// sp_28 dimension.
		if (catalogueObj.Alias.length() > 10)
			tvMiddeleText.setTextSize(15.0f);
		else
			tvMiddeleText.setTextSize(getResources().getDimension(
					R.dimen.sp_28));
		tvMiddleText.setText(strHeader[selectedProductIndex]);
		// A header string equal to "csd" in any letter case is shown as "Sparkling Juice" instead.
		if (strHeader[selectedProductIndex].equalsIgnoreCase("csd")) {
			tvMiddleText.setText("Sparkling Juice");
		}
		tvMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		animMove = AnimationUtils
				.loadAnimation(ProductDetailsCorosalActivity.this, R.anim.move);
		tvQuantity = (TextView) llProductDetailsCorosalActivity
				.findViewById(R.id.tvQuantity);
		tvQuantityIndicator = (TextView) llProductDetailsCorosalActivity
				.findViewById(R.id.tvQuantityIndicator);
		tvTotalAmt = (TextView) llProductDetailsCorosalActivity
				.findViewById(R.id.tvTotalAmt);
		tvInvoiceAmt = (TextView) llProductDetailsCorosalActivity
				.findViewById(R.id.tvInvoiceAmt);
		ivcorosalPlus = (ImageView) llProductDetailsCorosalActivity
				.findViewById(R.id.ivcorosalPlus);
		ivcorosalMinus = (ImageView) llProductDetailsCorosalActivity
				.findViewById(R.id.ivcorosalMinus);
		tvAddToCart = (TextView) llProductDetailsCorosalActivity
				.findViewById(R.id.tvAddToCart);
		// The carousel page and the details page are inflated as separate layouts and later handed
		// to CurlLayout as its two pages.
		llCuroselLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.details_new_item_gallery, null);
		ivflipperNext = (ImageView) llCuroselLayout
				.findViewById(R.id.ivflipperNext);
		ivLeftArrow = (ImageView) llCuroselLayout
				.findViewById(R.id.ivLeftArrow);
		ivRightArrow = (ImageView) llCuroselLayout
				.findViewById(R.id.ivRightArrow);
		tvPricePerUnitGallery = (TextView) llCuroselLayout
				.findViewById(R.id.tvPricePerUnitGallery);
		tvCorosalGalleryItemName = (TextView) llCuroselLayout
				.findViewById(R.id.tvCorosalGalleryItemName);
		gallery3D = (Gallery3D) llCuroselLayout.findViewById(R.id.gallery3D);

		llProductDetailCell = (LinearLayout) getLayoutInflater().inflate(
				R.layout.details_new_item_details, null);
		ivflipperPrevious = (ImageView) llProductDetailCell
				.findViewById(R.id.ivflipperPrevious);
		item_image = (ImageView) llProductDetailCell
				.findViewById(R.id.item_image);
		tvPricePerUnitDetails = (TextView) llProductDetailCell
				.findViewById(R.id.tvPricePerUnitDetails);
		ivLikeCount = (ImageView) llProductDetailCell
				.findViewById(R.id.ivLikeCount);
		ivdetailsshare=(ImageView)llProductDetailCell.findViewById(R.id.ivdetailsshare);
		tvItemDesc = (TextView) llProductDetailCell
				.findViewById(R.id.tvItemDesc);
		tvLikeCount = (TextView) llProductDetailCell
				.findViewById(R.id.tvLikeCount);
		tvShareCount = (TextView) llProductDetailCell
				.findViewById(R.id.tvShareCount);
		tvCorosalItemName = (TextView) llProductDetailCell.findViewById(R.id.tvCorosalItemName);

		// No fading edge, and a spacing of -35 makes neighbouring carousel items overlap.
		gallery3D.setFadingEdgeLength(0);
		gallery3D.setFadingEdgeColor(0, 0, 0, 0);
		gallery3D.setSpacing(-35);
		adapter = new CircularPagerAdapter(productArray,
				ProductDetailsCorosalActivity.this);
		gallery3D.setAdapter(adapter);
		gallery3D.setSelection(selectedItemPos);
		gallery3D
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> paramAdapterView, View paramView,
							int position, long paramLong) {
						// The modulo maps adapter positions onto product indices: with 5 products,
						// position 7 gives index 2.
						selectedPosition = position % productArray.size();
						LogUtils.error("gallery3D", selectedPosition + "");
						// Quantity goes back to 1 before populateData, so the quantity, total and
						// invoice line all restart at one unit.
						itemQuantity = 1;
						populateData(selectedPosition);

						// Arrow visibility uses the raw position: at 0 only the right arrow shows,
						// at size-1 only the left, otherwise both. With 5 products, position 4
						// hides the right arrow.
						if (position == (productArray.size() - 1)) {
							ivLeftArrow.setVisibility(View.VISIBLE);
							ivRightArrow.setVisibility(View.GONE);
						} else if (position == 0) {
							ivLeftArrow.setVisibility(View.GONE);
							ivRightArrow.setVisibility(View.VISIBLE);
						} else {
							ivLeftArrow.setVisibility(View.VISIBLE);
							ivRightArrow.setVisibility(View.VISIBLE);
						}
					}

					public void onNothingSelected(
							AdapterView<?> paramAdapterView) {
					}
				});

		gallery3D.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				LogUtils.error("gallery3D", selectedPosition + "");

				// A tap curls forward when the next arrow is visible, else back when the previous
				// arrow is visible. It then refreshes prices and loads the details image for the
				// tapped product.
				selectedPosition = position % productArray.size();
				 if
				 (ivflipperNext.getVisibility()==View.VISIBLE)
				 curlLayout.next();
				 else if
				 (ivflipperPrevious.getVisibility()==View.VISIBLE)
				 curlLayout.pre();
				 
				 populateData(selectedPosition);
				 showImage(selectedPosition);
			}
		});

		llpageCurl = (LinearLayout) llProductDetailsCorosalActivity
				.findViewById(R.id.llpageCurl);

		curlLayout = new CurlLayout(this, llCuroselLayout, llProductDetailCell);
		llpageCurl.addView(curlLayout);

		// The details image is loaded before the curl, so the details page shows the selected
		// product when it appears.
		ivflipperNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImage(selectedPosition);
				curlLayout.next();
			}
		});

		ivflipperPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curlLayout.pre();
			}
		});

		ivLeftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The arrows move the selection by one. The resulting selection change runs
				// onItemSelected again, which repopulates the views.
				gallery3D.setSelection(selectedPosition - 1);
			}
		});

		ivRightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gallery3D.setSelection(selectedPosition + 1);
			}
		});
		// Initial name taken from the intent item; populateData replaces it with the selected
		// item's Alias.
		tvCorosalGalleryItemName.setText(catalogueObj.ItemDesc);
		tvAddToCart.setBackgroundResource(R.drawable.bg_button_lb);

		item_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFullView();
			}
		});

		ivcorosalPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-increments the quantity, then recomputes the total as unit price times
				// quantity. With a unit price of 12.5 and quantity 2, the total shows "25.00". The
				// invoice line fills price_quantity with the quantity and the formatted unit
				// price.
				tvQuantityIndicator.setText("" + (++itemQuantity));
				double totalAmountRoundOff = (singleItemPrice * itemQuantity);
				tvTotalAmt
						.setText(ProductDetailsCorosalActivity.this
								.roundFormat(totalAmountRoundOff));

				tvInvoiceAmt
						.setText(String.format(ProductDetailsCorosalActivity.this
								.getResources().getString(R.string.price_quantity), itemQuantity,
								ProductDetailsCorosalActivity.this
										.roundFormat(singleItemPrice)
										+ ""));
			}
		});

		ivcorosalMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The minus button does nothing at quantity 1, so the quantity never drops below
				// one.
				if (itemQuantity > 1) {
					tvQuantityIndicator.setText("" + (--itemQuantity));
					double totalAmountRoundOff = (singleItemPrice * itemQuantity);
					tvTotalAmt
							.setText(ProductDetailsCorosalActivity.this
									.roundFormat(totalAmountRoundOff));

					tvInvoiceAmt
							.setText(String.format(ProductDetailsCorosalActivity.this
									.getResources().getString(R.string.price_quantity), itemQuantity,
									ProductDetailsCorosalActivity.this
											.roundFormat(singleItemPrice)
											+ ""));

				}
			}
		});

		tvAddToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the move animation on the base activity's llCaroselView and hides the view
				// again when the animation ends.
				llCaroselView.setVisibility(View.VISIBLE);
				llCaroselView.startAnimation(animMove);

				animMove.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						llCaroselView.setVisibility(View.GONE);
						llCaroselView.clearAnimation();
					}
				});

				// The cart is read and written on a worker thread through
				// ShoppingCartBusinessLayer; only the badge update returns to the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						int quantity = Integer.parseInt(tvQuantityIndicator
								.getText().toString());
						obj = new ShoppingCartDO();
						arrShoppingCart = new ShoppingCartBusinessLayer(
								ProductDetailsCorosalActivity.this)
								.getAllShoppingCartDetails();

						// Only the first row whose product code matches, ignoring case, is reused.
						// It is removed from the list and its stored quantity is added to the
						// chosen one: 3 in the cart plus 2 chosen gives 5.
						for (int i = 0; i < arrShoppingCart.size(); i++) {

							if (arrShoppingCart.get(i).ProductCode
									.equalsIgnoreCase(catalogueObj.ItemCode)) {

								obj = arrShoppingCart.get(i);
								arrShoppingCart.remove(i);
								quantity += Integer.parseInt(obj.Quantity);
								break;
							}
						}
						// The stored quantity for this item code is updated before the row is
						// rebuilt and saved.
						new ShoppingCartBusinessLayer(
								ProductDetailsCorosalActivity.this)
								.updateCardItemQuantity(quantity
										+ "", catalogueObj.ItemCode);
						// Every row field is overwritten from catalogueObj, the currently selected
						// product. Total holds singleItemPrice as text, and _total is its float
						// value.
						obj.ProductCode = catalogueObj.ItemCode;
						obj.Cases = "1";
						obj.Discount = singleItemDiscount + "";
						obj.Pack = catalogueObj.ItemDesc;
						obj.Price = catalogueObj.PRICECASES;
						obj.Product = catalogueObj.Category;
						obj.Total = singleItemPrice + "";
						obj.itemImage = catalogueObj.ImageGallery;
						obj.Unit = catalogueObj.UnitPerCase;
						obj.PricePerUnit = "0";
						obj.productImage = catalogueObj.ImageGallery + "";
						obj.ProductTitle = catalogueObj.Alias;
						obj.Quantity = quantity + "";
						obj.ProductUnit = catalogueObj.Unit;
						obj.NoOfItem = "1";
						obj._total = StringUtils.getFloat(obj.Total);
						// The rebuilt row goes last in the list, and the whole list is passed to
						// addToCart. addToCart uses the field created in onResume.
						arrShoppingCart.add(obj);
						shoppingCartBusinessLayer
								.addToCart(arrShoppingCart);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// After a 100 ms delay, both cart badges show the new count and
								// the add is logged as a touch point.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										tvbubbleupdate.setVisibility(View.VISIBLE);
										tvbubbleupdate
												.setText(shoppingCartBusinessLayer
														.getCartCount()
														+ "");
										tvCartCount
												.setVisibility(View.VISIBLE);
										tvCartCount
										.setText(shoppingCartBusinessLayer
												.getCartCount()
												+ "");
										addCEPtoaddToCart(obj);
									}

								}, 100);
							}
						});

					}

					// Sends an "ADD TO CART" touch point. Its argument string alternates names and
					// values separated by commas: Latitude, Longitude, ProductName (Pack),
					// Quantity, Price and ProductCode.
					private void addCEPtoaddToCart(ShoppingCartDO obj) {
						cepTracking
								.trackTouchPoint(
										"ADD TO CART",
										"Add to Cart",
										"arglist",
										"Latitude,"
												+ getCurrentLatLang().latitude
												+ ",Longitude,"
												+ getCurrentLatLang().longitude
												+ ",ProductName,"
												+ obj.Pack
												+ ",Quantity,"
												+ obj.Quantity
												+ ",Price,"
												+ obj.Price
												+ ",ProductCode,"
												+ obj.ProductCode, "", "");
					}
				}).start();

			}

		});

		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ivdetailsshare.setTag(true);		
		// A user whose stored name equals the welcome_guest string gets a login alert tagged
		// PRODUCT_SHARE, which onButtonYesClick handles. Any other user is logged and shown the
		// share popup for the selected product.
		ivdetailsshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// share product
			if (MasafiPreferences.getuserName(context).equalsIgnoreCase(
						context.getString(R.string.welcome_guest))) {
					((BaseActivity) context)
							.showAlertDialog(
									"Alert!",
									context.getString(R.string.login_alert_message),
									context.getString(R.string.login_alert_Positive_btn_text),
									context.getString(R.string.login_alert_Negetive_btn_text),
									"PRODUCT_SHARE");
			} else {
						addCEPtoLikeorShare(
								productArray.get(selectedPosition), "Share");
						showSharePopup(productArray.get(selectedPosition));
				}
			}
		});
		
		ivLikeCount.setTag(true);
		// Uses the same guest check as share, with the tag PRODUCT_LIKE; logged-in users send the
		// like on a worker thread.
		ivLikeCount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MasafiPreferences.getuserName(
								ProductDetailsCorosalActivity.this)
								.equalsIgnoreCase(
										getString(R.string.welcome_guest))) {
							((BaseActivity) context)
									.showAlertDialog(
											"Alert!",
											context.getString(R.string.login_alert_message),
											context.getString(R.string.login_alert_Positive_btn_text),
											context.getString(R.string.login_alert_Negetive_btn_text),
													"PRODUCT_LIKE");
						} else {
							addCEPtoLikeorShare(productArray
									.get(selectedPosition), "Like");

							new Thread(new Runnable() {

								@Override
								public void run() {
									// Updates the local like with the current LikeStatus, then
									// sends the item count plus one to CommonBL.ImportItemLikes. A
									// true return shows the loader, and the result arrives later
									// in dataRetreived; a false return shows the no-network alert.
									String itemCode = productArray
											.get(selectedPosition).ItemCode;
									new CatalogueBusinessLayer(
											ProductDetailsCorosalActivity.this)
											.updateLikeCount(
													LikeStatus,
													itemCode);
									int totalLikeStatus = new CatalogueBusinessLayer(
											ProductDetailsCorosalActivity.this)
											.getNOOfItems();
									if (commonBL.ImportItemLikes(
											totalLikeStatus + 1, LikeStatus,
											itemCode,
											MasafiPreferences
													.getCustomerSiteId(ProductDetailsCorosalActivity.this),
											MasafiPreferences
													.getuserName(ProductDetailsCorosalActivity.this),
											MasafiPreferences
													.getProfileImagePath(ProductDetailsCorosalActivity.this))) {
										showLoader(getResources().getString(
												R.string.loading_msg));
									} else
										showAlertDialog("Alert!",
												"No Network Available.", "Ok",
												"", "");
								}
							}).start();
						}
					}
				});

		setTextColor();
		tvQuantity.setTypeface(AppConstants.Raleway_Bold);
		tvCorosalGalleryItemName.setTypeface(AppConstants.Raleway_Bold);
		tvCorosalItemName.setTypeface(AppConstants.Raleway_Bold);
		tvAddToCart.setTypeface(AppConstants.Raleway_Bold);
	}

	/**
	 * Logs a "SELECTED PRODUCT" touch point named by the caller ("Like", "Share" or "Like Fail").
	 * Its argument string uses the same comma-separated name/value layout as the add-to-cart log.
	 */
	protected void addCEPtoLikeorShare(ItemDO itemDO, String touchPointName) {
		cepTracking.trackTouchPoint("SELECTED PRODUCT", touchPointName,
				"arglist", "Latitude," + getCurrentLatLang().latitude
						+ ",Longitude," + getCurrentLatLang().longitude
						+ ",ProductName," + itemDO.ItemDesc + ",Price,"
						+ itemDO.PRICECASES + ",ProductCode,"
						+ itemDO.ItemCode, "", "");
	}

	/**
	 * Show poup with face book and twitter option
	 * 
	 * Social integration
	 */
	private void showSharePopup(final ItemDO itemDao) {
		// Reuses the popupcell layout; its ivCamera and ivGallery views become the Facebook and
		// Twitter buttons.
		LinearLayout llEdipPopup = (LinearLayout) inflater.inflate(
				R.layout.popupcell, null);
		final ImageView ivFaceBook = (ImageView) llEdipPopup
				.findViewById(R.id.ivCamera);
		final ImageView ivTwitter = (ImageView) llEdipPopup
				.findViewById(R.id.ivGallery);

		ivFaceBook.setImageResource(R.drawable.share_fb_btn);
		ivTwitter.setImageResource(R.drawable.share_tw_btn);

		animDialog = new CustomDialog(this, llEdipPopup,
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT, true,
				R.style.SlidingUpDialog);
		animDialog.setCancelable(true);
		animDialog.setCanceledOnTouchOutside(true);
		// Every key is consumed because the listener returns true, but only Back dismisses the
		// popup.
		animDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return true;
			}
		});
		animDialog.show();
		// Tapping the popup background dismisses it. Clearing animDialog keeps the buttons' own
		// dismiss from running a second time.
		llEdipPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (animDialog != null) {
					animDialog.dismiss();
					animDialog = null;
				}
			}
		});

		// Each share button dismisses the popup first, then starts the post for the item captured
		// when the popup opened.
		ivFaceBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animDialog != null) {
					animDialog.dismiss();
					animDialog = null;
				} 
				postInFacebookweb(itemDao);
			}
		});

		ivTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animDialog != null) {
					animDialog.dismiss();
					animDialog = null;
				} 
				postToTwitter(itemDao);
			}
		});
	}

	/******************** Facebook API ******************************/
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Post in facebook through the share dialog, or the web feed dialog when
	 * the share dialog is not available
	 */
	void postInFacebookweb(ItemDO itemDao) {
		this.itemDao = itemDao;
		String shareUrl = "www.brand.example";
		/* Check the session is already opened or not */
		Session session = Session.getActiveSession();
		// With an open session, the native share dialog is used when it can be presented.
		// Otherwise a web feed dialog is built with link, name, description and picture.
		if (session != null && session.isOpened()) {
			if (FacebookDialog.canPresentShareDialog(this,
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				// Publish the post using the Share Dialog
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						this).setLink(shareUrl)
						.setApplicationName(getString(R.string.app_name))
						.setPicture(itemDao.ImageGallery)
						.setName(itemDao.Alias).build();
				uiHelper.trackPendingDialogCall(shareDialog.present());

			} else {
				Bundle params = new Bundle();
				params.putString("link", shareUrl);
				params.putString("name", itemDao.Alias);
				params.putString("description", itemDao.ItemDesc);

				// Paths that already contain SERVER_IMAGE_URL are used as they are. Others have
				// every ".." removed and get the prefix: "../img/a.png" becomes SERVER_IMAGE_URL +
				// "/img/a.png", and "img/a.png" becomes SERVER_IMAGE_URL + "img/a.png".
				String strImagePath = itemDao.ImageGallery;
				Log.i("Fb Image Path", strImagePath);
				if (!strImagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {
					if (strImagePath.contains("..")) {
						strImagePath = strImagePath.replace("..", "");
						strImagePath = ServiceURLs.SERVER_IMAGE_URL
								+ strImagePath;
					} else
						strImagePath = ServiceURLs.SERVER_IMAGE_URL
								+ strImagePath;
				}
				Log.i("Fb Image Path", strImagePath);
				params.putString("picture", strImagePath);
				 
				WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// A returned post_id counts as success and shows an alert. A missing
						// post_id or a non-null error shows a "Failed" toast.
						if (error == null) {
							final String postId = values.getString("post_id");
							Log.e("postId", "" + postId);
							if (postId != null) {
								showAlertDialog("Alert!",
										"Recipe posted successfully on Facebook",
										"OK", "", "");
							} else {
								Toast.makeText(ProductDetailsCorosalActivity.this,
										"Failed", Toast.LENGTH_SHORT).show();
							}
						} else {
							Log.e("Posting", "Failed");
							Toast.makeText(ProductDetailsCorosalActivity.this,
									"Failed", Toast.LENGTH_SHORT).show();
						}
					}
				};
				WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
						Session.getActiveSession(), params))
						.setOnCompleteListener(listener).build();

				feedDialog.show();
			}

		} else {
			// Without an open session, a session that is neither opened nor closed is replaced by
			// a new one, opened for publishing with SSO falling back to web login. Otherwise
			// openActiveSession is allowed to show the login UI. Either way, statusCallback
			// repeats the post once the session opens.
			session = Session.getActiveSession();
			if (session != null && !session.isOpened() && !session.isClosed()) {
				Session.OpenRequest op = new Session.OpenRequest(this);
				op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				op.setCallback(statusCallback);
				op.setPermissions(getPermissions());

				session = new Session.Builder(this).build();
				Session.setActiveSession(session);
				session.openForPublish(op);
			} else {
				Session.openActiveSession(this, true, statusCallback);
			}
		}
	}

	// Method to get User information like mail id, name, profile picture
	private void getFacebookUserInfo() {

		// Fetches the logged-in user's profile, logs its fields, then repeats postInFacebookweb
		// with the remembered itemDao.
		Request request = Request.newMeRequest(Session.getActiveSession(),
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						Log.e("User", "Id : " + user.getId());
						Log.e("User", "UserName : " + user.getName());
						Log.e("User", "FirstName : " + user.getFirstName());
						Log.e("User", "LastName : " + user.getLastName());
						Log.e("User",
								"Email : " + user.getProperty("email"));
						Log.e("User", "Birthday : " + user.getBirthday());
						Log.e("User",
								"Gender : " + user.getProperty("gender"));

						postInFacebookweb(itemDao);

					}
				});
		request.executeAsync();
	}

	// Session callback class
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Only an opened session continues to the profile request; other state changes are
			// ignored.
			if (session != null && session.isOpened()) {
				getFacebookUserInfo();
			}
		}
	}

	/***
	 * Post in Twitter
	 * 
	 * @param itemDO
	 */
	private void postToTwitter(ItemDO itemDO) {
		// Needs a network connection. The message joins ProductTitle, " Details ", ItemDesc and
		// Alias on two lines. The base-class imagePath gets the same server-prefix rule as the
		// Facebook picture before twitterPost is called.
		if (NetworkUtility.isNetworkConnectionAvailable(this)) {
			String twitterMessage = itemDO.ProductTitle + " Details " + itemDO.ItemDesc
					+ "\n" + itemDO.Alias;

			imagePath = itemDO.ImageGallery;
			if (!imagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {
				if (imagePath.contains("..")) {
					imagePath = imagePath.replace("..", "");
					imagePath = ServiceURLs.SERVER_IMAGE_URL + imagePath;
				} else
					imagePath = ServiceURLs.SERVER_IMAGE_URL + imagePath;
			}

			twitterPost(twitterMessage);
		} else {
			showAlertDialog("Alert!", getString(R.string.no_internet), "OK",
					"", "");
		}
	}

	/****
	 * Handles on activity result
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only Facebook authorisation results are handled here. They are handed to the active
		// session first so login can complete, and on RESULT_OK the code post is retried with
		// tempItemObj.
		if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
			if (resultCode == Activity.RESULT_OK) {
				postInFacebookThruCode(tempItemObj);
			}
		}
	}

	/**
	 * True only when an active session exists and lists the given permission.
	 */
	private boolean hasPublishPermission(String permission) {
		Session session = Session.getActiveSession();
		return session != null
				&& session.getPermissions().contains(permission);
	}

	/**
	 * Post in Facebook through code
	 */
	public void postInFacebookThruCode(ItemDO recipeDO) {
		// With an open session and publish_stream, posts name and description (both ProductTitle)
		// to me/feed, and CustomCallBack hides the loader. Without the permission it asks for it,
		// and onActivityResult retries. Without an open session it opens a new one for publishing.
		tempItemObj = recipeDO;
		Session currentSession = Session.getActiveSession();
		if (currentSession != null && currentSession.isOpened()) {

			if (hasPublishPermission("publish_stream")) {
				showLoader("");
				Bundle params = new Bundle();
				params.putString("description", recipeDO.ProductTitle);
				params.putString("name", recipeDO.ProductTitle);
				Request requestPost = Request.newPostRequest(currentSession,
						"me/feed/", null, new CustomCallBack());
				requestPost.setParameters(params);
				requestPost.executeAsync();
			} else {
				List<String> PERMISSIONS = Arrays.asList("publish_stream");

				currentSession.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, PERMISSIONS));
			}
		} else {
			Session.OpenRequest op = new Session.OpenRequest(this);
			op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			op.setCallback(null);

			List<String> permissions = new ArrayList<String>();
			permissions.add("publish_stream");

			op.setPermissions(permissions);
			// Replaces the null callback set above; this one only logs when the session opens and
			// does not post.
			op.setCallback(new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					if (session.isOpened()) {
						LogUtils.error("Facebook Message", "Post");
					}
				}
			});

			Session session = new Session.Builder(this).build();
			Session.setActiveSession(session);
			session.openForPublish(op);
		}
	}

	/**
	 * Custom callback class to handle facebook posting
	 */
	public class CustomCallBack implements Request.GraphUserListCallback,
			Request.Callback, Request.GraphUserCallback {
		/**
		 * A success toast is shown for any non-null response, after the loader is hidden.
		 */
		@Override
		public void onCompleted(Response response) {
			hideLoader();
			if (response != null) {
				Toast.makeText(ProductDetailsCorosalActivity.this,
						"Posted Successfully.", Toast.LENGTH_LONG).show();

			}
		}

		/**
		 * The list and single-user callback forms do nothing.
		 */
		@Override
		public void onCompleted(List<GraphUser> users, Response response) {

		}

		@Override
		public void onCompleted(GraphUser user, Response response) {

		}
	}

	/**
	 * The position must be valid in both productArray and priceArray. The unit price comes from
	 * getSingleItemPrice with "1" case and the PRICECASES value. The item code is published in
	 * AppConstants.itemCode, and catalogueObj becomes this item.
	 */
	private void populateData(int position) {
		ItemDO objItemDO = productArray.get(position);
		PriceDO objPriceDO = priceArray.get(position);

		singleItemPrice = AppConstants.getSingleItemPrice("1",
				objPriceDO.PRICECASES);

		// The gallery price, details price and total all start at the one-case price, matching the
		// quantity of 1.
		tvPricePerUnitGallery.setText(roundFormat(objPriceDO.PRICECASES));
		tvPricePerUnitDetails.setText(roundFormat(objPriceDO.PRICECASES));
		tvTotalAmt.setText(roundFormat(objPriceDO.PRICECASES));
		tvQuantityIndicator.setText("" + itemQuantity);
		tvCorosalGalleryItemName.setText(objItemDO.Alias);
		tvInvoiceAmt.setText(String.format(
				ProductDetailsCorosalActivity.this.getResources().getString(R.string.price_quantity), itemQuantity,
				roundFormat(objPriceDO.PRICECASES) + ""));

		AppConstants.itemCode = objItemDO.ItemCode;
		catalogueObj = objItemDO;
		String strImagePath = objItemDO.ImageGallery;
		if (!strImagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {
			if (strImagePath.contains("..")) {
				strImagePath = strImagePath.replace("..", "");
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
			} else
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
		}

	}

	/**
	 * Any exception from the colour lookup is printed and the text keeps its previous colour.
	 */
	private void setTextColor() {
		try {
			tvInvoiceAmt.setTextColor(getResources().getColor(
					R.color.blu_color));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// Starts tracking for the logged-in user and creates the cart layer used by add-to-cart.
		// Both badges are hidden when the cart count is 0 and show the count otherwise.
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name),
				MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(
				ProductDetailsCorosalActivity.this);
		long count = shoppingCartBusinessLayer.getCartCount();

		if (count == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(count + "");

			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(count + "");
		}
	}

	@Override
	public void importComments(String comments) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String itemCode = productArray.get(selectedPosition).ItemCode;
				int count = new CatalogueBusinessLayer(
						ProductDetailsCorosalActivity.this).getCount(
						"CommentNo", itemCode);
				new CatalogueBusinessLayer(ProductDetailsCorosalActivity.this)
						.updateCount((++count) + "", "CommentNo", itemCode);
			}
		}).start();
	}

	/**
	 * Opens Popup with image and zoom in and zoom out of image
	 * 
	 */
	private void showFullView() {
		// Opens a transparent, untitled dialog filling the display. The inner area is 200 px
		// shorter than the display, and the image is 120 px narrower and 300 px shorter.
		final RelativeLayout llGal = (RelativeLayout) inflater.inflate(
				R.layout.gallary_product_image_cell_big, null);
		final Dialog dialogViewFlow = new Dialog(ProductDetailsCorosalActivity.this,
				R.style.Theme_Transparent);
		dialogViewFlow.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#AA033248")));
		dialogViewFlow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogViewFlow.setContentView(llGal, new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT));
		dialogViewFlow.setCancelable(true);

		final LinearLayout llGalleryDialog = (LinearLayout) llGal
				.findViewById(R.id.llGalleryDialog);
		llGalleryDialog.setLayoutParams(new RelativeLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT - 200));

		ImageView m_coverflow_profuctCatalouge = (ImageView) llGal
				.findViewById(R.id.m_coverflow_profuctCatalouge);
		LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - 120,
				AppConstants.DEVICE_DISPLAY_HEIGHT - 300);
		LayoutParams1.setMargins(0, 0, 10, 5);
		m_coverflow_profuctCatalouge.setLayoutParams(LayoutParams1);
		final ImageView ivClose = (ImageView) llGal.findViewById(R.id.ivClose);

		ivClose.bringToFront();

		// Applies the same server-prefix rule as the share paths before building the Uri.
		String strImagePath = productArray.get(selectedPosition).ImageGallery;
		if (!strImagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {
			if (strImagePath.contains("..")) {
				strImagePath = strImagePath.replace("..", "");
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
			} else
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
		}

		Uri uri = Uri.parse(strImagePath);
		if (uri != null) {
			// Requests an 80 by 80 image for the view through the base activity's
			// HttpImageManager; a bitmap returned at once is set directly.
			Bitmap bitmap = ((BaseActivity) context)
					.getHttpImageManager()
					.loadImage(
							new HttpImageManager.LoadRequest(uri,
									m_coverflow_profuctCatalouge,
									strImagePath, 80, 80));
			if (bitmap != null) {
				m_coverflow_profuctCatalouge.setImageBitmap(bitmap);
			}
		}
		// The close button plays the zoom-out first and cancels the dialog 1000 ms later, so the
		// animation can finish.
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAnimation(llGal, ZOOM_OUT);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialogViewFlow.cancel();
					}
				}, 1000);
			}
		});
		setAnimation(llGal, ZOOM_IN);
		dialogViewFlow.show();
		// Back and outside touches also cancel the dialog; this listener plays the zoom-out and
		// calls cancel again after 1 s.
		dialogViewFlow.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialog) {
				setAnimation(llGal, ZOOM_OUT);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.cancel();
					}
				}, 1000);
			}
		});
		dialogViewFlow.setCanceledOnTouchOutside(true);
	}

	/**
	 * ZOOM_IN and ZOOM_OUT load the zoomin and zoomout animations; any other value leaves the view
	 * untouched. Clearing first replaces an animation that is still running.
	 */
	private void setAnimation(View view, int TYPE) {
		Animation animation = null;
		switch (TYPE) {
		case ZOOM_IN: {
			animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
			break;
		}
		case ZOOM_OUT: {
			animation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
			break;
		}
		}
		if (animation != null) {
			animation.reset();
			view.clearAnimation();
			view.startAnimation(animation);
		}
	}

	/**
	 * Twitter post results are ignored here.
	 */
	@Override
	public void tweetResponse(int requestId, boolean isSuccess) {
		
		
	}

	/**
	 * Parses the text with Double.parseDouble, so non-numeric text throws NumberFormatException.
	 * The "####.00" pattern always gives two decimals and no required integer digit: "7" gives
	 * "7.00" and "0.5" gives ".50".
	 */
	private String roundFormat(String price) {
		DecimalFormat formatter = new DecimalFormat("####.00");

		double PRICECASES = Double.parseDouble(price);
		return formatter.format(PRICECASES);
	}

	/**
	 * Same "####.00" pattern for computed totals: 25.0 gives "25.00".
	 */
	private String roundFormat(double price) {
		DecimalFormat formatter = new DecimalFormat("####.00");
		return formatter.format(price);
	}

	/**
	 * Only the item-likes response is handled here, after the base class. On "Success", status 0
	 * shows the like_h icon, lowers the count by one and sets the status to 1; otherwise it shows
	 * like, raises the count by one and sets 0. A failure shows the server message and logs "Like
	 * Fail".
	 */
	@Override
	public void dataRetreived(com.gardania.masafi.webaccess.Response data) {
		super.dataRetreived(data);
		if (data.method == ServiceMethods.WS_IMPORT_ITEM_LIKES) {
			hideLoader();
			if (data.messageCode.equalsIgnoreCase("Success")) {
				if (LikeStatus == 0) {
					ivLikeCount.setBackgroundResource(R.drawable.like_h);
					tvLikeCount.setText("" + (--TotalLikeCount));
					LikeStatus = 1;
				} else {
					ivLikeCount.setBackgroundResource(R.drawable.like);
					tvLikeCount.setText("" + (++TotalLikeCount));
					LikeStatus = 0;
				}
			} else {
				showAlertDialog("Alert!", (String) data.data, "Ok", "", "");
				addCEPtoLikeorShare(productArray.get(selectedPosition),
						"Like Fail");
			}
		}
	}
	
	/**
	 * Both login prompts, share and like, open LoginActivity with the From extra set to
	 * "PRODUCT_SHARE".
	 */
	@Override
public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		if(from.equalsIgnoreCase("PRODUCT_SHARE")||from.equalsIgnoreCase("PRODUCT_LIKE")){
			Intent intent = new Intent(ProductDetailsCorosalActivity.this,LoginActivity.class);
			intent.putExtra("From", "PRODUCT_SHARE");
			startActivity(intent);
		}
	}
	
	/**
	 * Clears the memory and file image caches before the activity stops, so images are fetched
	 * again later.
	 */
	@Override
	protected void onStop() {
		MemoryCache memoryCache = new MemoryCache();
		memoryCache.clear();
		FileCache cache =  new FileCache(this);
		cache.clear();
		super.onStop();
	}
	/**
	 * Clears the previous picture first, then requests the image at 120 density-scaled pixels
	 * square. A worker thread reads the like status and total for the item and posts them to the
	 * UI. The description and title come from catalogueObj, which populateData set for the same
	 * selection.
	 */
	public void showImage(final int selectedPosition) {

		item_image.setImageDrawable(null);
		String strImagePath = productArray.get(selectedPosition).ImageGallery;
		if (!strImagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {
			if (strImagePath.contains("..")) {
				strImagePath = strImagePath.replace("..", "");
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
			} else
				strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
		}

		Uri uri = Uri.parse(strImagePath);
		if (uri != null) {
			Bitmap bitmap = getHttpImageManager().loadImage(
					new HttpImageManager.LoadRequest(uri, item_image, strImagePath,
							(int) (AppConstants.displayDensity * 120),
							(int) (AppConstants.displayDensity * 120)));
			if (bitmap != null) {
				item_image.setImageBitmap(bitmap);
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String itemCode = productArray.get(selectedPosition).ItemCode;
				LikeCount = new CatalogueBusinessLayer(
						ProductDetailsCorosalActivity.this)
						.getLikeStatus(itemCode);
				TotalLikeCount = new CatalogueBusinessLayer(
						ProductDetailsCorosalActivity.this)
						.getLikeCountBasedOnItem(itemCode);
				if (LikeCount == 0) {
					LikeStatus = 1;
				} else {
					LikeStatus = 0;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (LikeCount == 0) {
							ivLikeCount.setBackgroundResource(R.drawable.like_h);
						} else {
							ivLikeCount.setBackgroundResource(R.drawable.like);
						}
						tvLikeCount.setText("" + TotalLikeCount);
						tvItemDesc.setVisibility(View.GONE);
						tvItemDesc.setText(catalogueObj.ItemDesc);
						tvCorosalItemName.setText(catalogueObj.Alias);
					}
				});
			}
		}).start();
	}
}
