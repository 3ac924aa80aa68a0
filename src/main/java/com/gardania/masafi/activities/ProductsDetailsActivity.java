/*
 * Lists the products of one catalogue category in a swipe list, where swiping a row one way adds
 * that product to the cart and the other way removes it. initialise builds the views, the adapter
 * and the swipe listener. Each onResume then fetches the category on a background thread,
 * publishes it in the shared AppConstants.productDetailDO and hands it to the adapter on the UI
 * thread; when nothing comes back it shows a "No ... is available now." message. The cart count
 * badges are recomputed from ShoppingCartBusinessLayer on resume and in the cart callbacks, and
 * product views are reported to cepTracking through sendTouchPoint.
 */
package com.gardania.masafi.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import com.gardania.masafi.adapters.ProductDetailsAdapter;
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

/**
 * 
 * This Activity displays Products detail which available on the screen
 *
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductsDetailsActivity extends BaseActivity implements ShoppingCartListner,DataListener,CepTouchListener{

	//UI
	private SwipeListView slvProductsDetails;
	/**
	 * llProductsDetailsTrans is an overlay shown while a swiped row is being processed. Its empty
	 * click listener absorbs taps, so the list beneath cannot be used until onClosed hides the
	 * overlay again.
	 */
	private LinearLayout llProductsDetails,llProductsDetailsTrans,llListHeadder;

	private TextView tvNoItemsFound;
	/** Handles the animation **/
	private SlidingRelativeLayout layout;
	/** Handles the ShoppingCartBusinesslayer **/
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;

	private RelativeLayout rlList;

	/** Handles the ProductDetailsAdapter **/
	private ProductDetailsAdapter adapter;

	/**
	 * Category position read from the "selectedIndex" extra. It indexes producatCategories and
	 * strHeadercep and is passed to prepareProducts, so with six category names it must stay
	 * within 0 to 5.
	 */
	private int index=0;

	/**
	 * Names used only in the empty-list message, in the same order as index.
	 */
	private String producatCategories[] =new String[]{"Water","Juice","WET WIPE","Hygiene","CSD","Promotion"};


	@Override
	public void initialise() 
	{
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llProductsDetails = (LinearLayout)getLayoutInflater().inflate(R.layout.products_details, null);
		llMiddleLayout.addView(llProductsDetails, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initialiseControls();

		Bundle bun = getIntent().getExtras();
		if(bun != null)
		{
			// The title comes from selectedProductIndex, read from preferences, while the fetch
			// and the messages use index from the extras, so the two are expected to point at the
			// same category.
			index =bun.getInt("selectedIndex");
			selectedProductIndex=MasafiPreferences.getSelectedProductIndex(ProductsDetailsActivity.this);
			tvMiddleText.setText(strHeader[selectedProductIndex]);
			// Two header names are shown under friendlier titles; for example, "CSD" appears as
			// "Sparkling Juice".
			if(strHeader[selectedProductIndex].equalsIgnoreCase("csd")){
				tvMiddleText.setText("Sparkling Juice");
			}else if(strHeader[selectedProductIndex].equalsIgnoreCase("WET WIPE")){
				tvMiddleText.setText("Wet Wipes");
			}
			tvMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f); 
			llTopLayout.setBackgroundResource(R.drawable.header);
			ivMenuSide.setImageResource(R.drawable.back);

			ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);

		}
		adapter = new ProductDetailsAdapter(this, this,this);

		slvProductsDetails.setAdapter(adapter);	

	}

	/**
	 * Runs on the background thread started in onResume. The category is written to the static
	 * AppConstants.Catagorie before the lookup, with the header "Promotions" mapped to
	 * "Promotional". The business layer's result, which may be null, is returned unchanged.
	 */
	private ProductDetailDO  prepareProducts(int i) 
	{

		ProductDetailDO proddetdo=null;
		CatalogueBusinessLayer bl=new CatalogueBusinessLayer(this);

		if(strHeader[i].equalsIgnoreCase("Promotions")){
			AppConstants.Catagorie = "Promotional"; 
		}else{
			AppConstants.Catagorie = strHeader[i]; 
		}

		proddetdo=	bl.getProductDetails(AppConstants.Catagorie);

		return proddetdo;

	}


	private void initialiseControls() 
	{
		llProductsDetailsTrans = (LinearLayout)llProductsDetails.findViewById(R.id.llProductsDetailsTrans);
		slvProductsDetails  = (SwipeListView)llProductsDetails.findViewById(R.id.lvProductsDetails);

		tvNoItemsFound=(TextView)llProductsDetails.findViewById(R.id.tvNoItemsFound);
		llListHeadder=(LinearLayout)llProductsDetails.findViewById(R.id.llListHeadder);
		rlList=(RelativeLayout)llProductsDetails.findViewById(R.id.rlList);

		// A transparent cache color hint keeps the list from drawing a solid background behind
		// rows while scrolling.
		slvProductsDetails.setCacheColorHint(0);

		layout = (SlidingRelativeLayout) findViewById(R.id.layout);
		// Guests, recognised by a stored user name equal to the welcome-guest string, get a
		// different swipe mode from signed-in users. Signed-in users also get explicit swipe
		// actions and a 500 ms animation.
		if(MasafiPreferences.getuserName(ProductsDetailsActivity.this).equalsIgnoreCase(getString(R.string.welcome_guest))){

			slvProductsDetails.setSwipeMode(3);
		}else{
			slvProductsDetails.setSwipeMode(1);
			slvProductsDetails.setSwipeActionLeft(0);
			slvProductsDetails.setSwipeActionRight(0);
			slvProductsDetails.setAnimationTime(500);
		}

		ivCarosel.setImageResource(R.drawable.cart_icon_add);

		llProductsDetailsTrans.setVisibility(View.GONE);

		// Swallows clicks while the overlay is shown
		llProductsDetailsTrans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Listener
		slvProductsDetails.setSwipeListViewListener(new BaseSwipeListViewListener() {

			// Set by onOpened and cleared when onStartOpen's timer thread begins, so the timer can
			// tell whether the swiped row opened within its two seconds.
			boolean isOpened;
			@Override
			public void onOpened(int position, boolean toRight) 
			{
				isOpened=true;

				// List children cover only the visible rows, so the adapter position is shifted by
				// the first visible position: position 7 with position 5 at the top is child 2.
				View view=slvProductsDetails.getChildAt(position-slvProductsDetails.getFirstVisiblePosition());
				LogUtils.debug(getLocalClassName(), view+" yyyyyyyyyyyyyyyyyyyyyyyy ");

				if(view != null)
				{					
					// Adds or removes the cart item according to the swipe direction.
					getSelectedView(position,toRight);
				}

				// The list is frozen and covered by the overlay while the row animates shut;
				// onClosed re-enables the list and hides the overlay.
				slvProductsDetails.setEnabled(false);
				slvProductsDetails.setClickable(false);
				slvProductsDetails.closeAnimate(position);
				llProductsDetailsTrans.setVisibility(View.VISIBLE);
			}

			@Override
			public void onClosed(int position, boolean fromRight) 
			{
				View view=slvProductsDetails.getChildAt(position-slvProductsDetails.getFirstVisiblePosition());

				if (view != null) 
				{
					// Undoes the category-coloured highlight set in onStartOpen.
					view.findViewById(R.id.llMiddle).setBackgroundResource(R.color.white_color);
				}

				slvProductsDetails.setEnabled(true);
				slvProductsDetails.setClickable(true);

				llProductsDetailsTrans.setVisibility(View.GONE);
			}

			@Override
			public void onListChanged() 
			{

			}

			@Override
			public void onMove(int position, float x) 
			{
				View view=slvProductsDetails.getChildAt(position-slvProductsDetails.getFirstVisiblePosition());

				if(view != null)
				{
					LogUtils.debug(getLocalClassName(), ""+position+"   "+x+"   "+view.getX()+"  "+view.getTranslationX());
				}

			}

			@Override
			public void onStartOpen(int position, int action, boolean right)
			{

				View view=slvProductsDetails.getChildAt(position-slvProductsDetails.getFirstVisiblePosition());
				if(view != null)
				{
					ImageView  ivCart=(ImageView)view.findViewById(R.id.ivCart);
					ImageView ivOne=(ImageView)view.findViewById(R.id.ivOne);

					// Opening toward the left shows ivOne, the icon getSelectedView animates when
					// adding. Opening toward the right shows the cart icon, which is used when
					// removing.
					if(!right)
					{
						ivCart.setVisibility(View.GONE);
						ivOne.setVisibility(View.VISIBLE);

					}
					else
					{
						ivCart.setVisibility(View.VISIBLE);
						ivOne.setVisibility(View.GONE);
					}
					// The row is tinted with the current category's header drawable while the
					// swipe is in progress.
					view.findViewById(R.id.llMiddle).setBackgroundResource(topHeader[selectedProductIndex]);

					// Resets the highlight after two seconds unless the row opened meanwhile
					new Thread(){
						@Override
						public void run() {
							// Cleared before sleeping, so only an onOpened call during the next
							// two seconds keeps the highlight. Otherwise the reset is posted to
							// the UI thread, because views may only be changed there.
							isOpened=false;
							try {
								sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(!isOpened){
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										view.findViewById(R.id.llMiddle).setBackgroundResource(R.color.white_color);
									}
								});
							}
						};
					}.start();

				}
				Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) 
			{
				Log.d("swipe", String.format("onStartClose %d", position));
				if(isOpened){
					onOpened(position, right);
				}

			}
			@Override
			public void onClickFrontView(int position) 
			{
				Log.d("swipe", String.format("onClickFrontView %d", position));
			}

			@Override
			public void onClickBackView(int position)
			{
				Log.d("swipe", String.format("onClickBackView %d", position));
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) 
			{

			}

			@Override
			public int onChangeSwipeMode(int position) 
			{
				return super.onChangeSwipeMode(position);
			}

		});

	}

	/**
	 * Scales by density relative to the 160 dpi baseline and truncates the result: 10 dp at 240
	 * dpi gives 15 px.
	 */
	public int convertDpToPixel(float dp)
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	protected void onResume() 
	{

		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
		// Rows left open from a previous visit are closed before the list is refilled.
		slvProductsDetails.closeOpenedItems();
		showLoader(getString(R.string.loading_msg));

		new Thread(new Runnable() 
		{

			@Override
			public void run() 
			{
				// The result is passed through the static AppConstants.productDetailDO, which the
				// UI-thread runnable below reads back after hiding the loader.
				AppConstants.productDetailDO=prepareProducts(index);
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						hideLoader();

						if(AppConstants.productDetailDO!=null)	
						{							
							adapter.refreshList(AppConstants.productDetailDO);
							// An empty item list is handled like a missing result: the header and
							// list are hidden and the message names the category. For example,
							// index 1 gives "No Juice is available now.".
							if(AppConstants.productDetailDO.vecItemDOs.size()==0){
								tvNoItemsFound.setVisibility(View.VISIBLE);
								llListHeadder.setVisibility(View.GONE);
								rlList.setVisibility(View.GONE);
								tvNoItemsFound.setText("No "+producatCategories[index]+" is available now.");
								if(producatCategories[index].equalsIgnoreCase("csd")){
									tvNoItemsFound.setText("No Sparkling Juice is available now.");

								}else if(producatCategories[index].equalsIgnoreCase("WET WIPE")){
									tvNoItemsFound.setText("No Wet Wipes is available now.");

								}
							}else{
								slvProductsDetails.setVisibility(View.VISIBLE);
								tvNoItemsFound.setVisibility(View.GONE);
								llListHeadder.setVisibility(View.VISIBLE);
								rlList.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							tvNoItemsFound.setVisibility(View.VISIBLE);
							llListHeadder.setVisibility(View.GONE);
							rlList.setVisibility(View.GONE);
							tvNoItemsFound.setText("No "+producatCategories[index]+" is available now.");
							if(producatCategories[index].equalsIgnoreCase("csd")){
								tvNoItemsFound.setText("No Sparkling Juice is available now.");
								
							}else if(producatCategories[index].equalsIgnoreCase("WET WIPE")){
								tvNoItemsFound.setText("No Wet Wipes is available now.");
								
							}
						}
					
					}
				});

			}
		}).start();		

		// The cart is counted on the UI thread while the background fetch above runs. At zero both
		// badges are hidden; otherwise both show the count as text.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		int countItem=(int)shoppingCartBusinessLayer.getCartCount();

		if(countItem == 0)
		{
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}
		else
		{
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(countItem+"");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(countItem+"");

		}

	}

	@Override
	public void updateCartInfo(ShoppingCartDO obj) 
	{
		// Recounts the whole cart from the business layer instead of using the passed item, so the
		// badges follow the stored cart.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long countItem=shoppingCartBusinessLayer.getCartCount();

		if(countItem == 0)
		{
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}
		else
		{
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(countItem+"");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(countItem+"");
		}
	}

	@Override
	public void deleteFromCart() 
	{
		// Same badge refresh as updateCartInfo.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long countItem=shoppingCartBusinessLayer.getCartCount();

		if(countItem == 0)
		{
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}
		else
		{
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(countItem+"");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(countItem+"");
		}
	}

	@Override
	public void refreshItems(Vector<ShoppingCartDO> vecShopCart,float totalPrice) 
	{

	}


	// Make some action once the cart or minus item before hiding
	private void getSelectedView(int selectedIndex,boolean isRight)
	{
		// Acts only when the list has visible rows. The row is found by the same position shift
		// used in the swipe listener.
		if(slvProductsDetails != null && slvProductsDetails.getChildCount() > 0)
		{
			View view=slvProductsDetails.getChildAt(selectedIndex-slvProductsDetails.getFirstVisiblePosition());
			ImageView ivCart=(ImageView)view.findViewById(R.id.ivCart);
			ImageView ivOne=(ImageView)view.findViewById(R.id.ivOne);
			TextView tvNoOfItems=(TextView)view.findViewById(R.id.tvNoOfItems);
			TextView tvQuantity = (TextView)view.findViewById(R.id.tvQuantity);
			// This tvbubbleupdate is the row's own view and shadows the activity field of the same
			// name; the adapter is given this row-level view.
			TextView tvbubbleupdate=(TextView)view.findViewById(R.id.tvbubbleupdate);

			if(!isRight)
			{
				ivCart.setVisibility(View.GONE);
				ivOne.setVisibility(View.VISIBLE);

				// Slides the add icon up from 75 px inside the row's right edge toward the top of
				// the list, over 500 ms. The distance shrinks for rows nearer the top.
				TranslateAnimation slideToTop = new TranslateAnimation(view.getX()+ (view.getWidth() - 75), view.getX()+ (view.getWidth() - 75), view.getY()+view.getHeight(), - (slvProductsDetails.getHeight()-(view.getHeight()*(selectedIndex-slvProductsDetails.getFirstVisiblePosition()) -3)));
				slideToTop.setDuration(500);
				slideToTop.setInterpolator(new AccelerateInterpolator());
				ivOne.startAnimation(slideToTop);
				layout.removeDetachedView(ivOne, true);	
				// The adapter updates the row's counters and the cart. The right-swipe branch
				// below removes the item instead.
				adapter.addingToTheCart(selectedIndex,tvNoOfItems,tvQuantity,tvbubbleupdate);		
			}
			else
			{
				adapter.deletingToTheCart(selectedIndex,tvbubbleupdate);
				ivCart.setVisibility(View.VISIBLE);
				ivOne.setVisibility(View.GONE);
			}

		}


	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		// Answering yes on the dialog tagged "fromlogin" replaces this screen with LoginActivity.
		if(from.equalsIgnoreCase("fromlogin"))
		{
			Intent intent = new Intent(ProductsDetailsActivity.this, LoginActivity.class);
			finish();
			startActivity(intent);
		}
	}


	@Override
	public void dataRetreived( Response data)
	{

		// A successful loyalty-card reply is stored in AppConstants.vecLoyalitycardDO. A "Failure"
		// reply from any method shows an alert whose tag is "finish".
		if(data.method==ServiceMethods.WS_GET_LOYALITY_CARD_DETAILS && data.messageCode.equalsIgnoreCase("Success"))
		{
			AppConstants.vecLoyalitycardDO=(LoyaltyCardDO)data.data;
		}
		else if(data.messageCode.equalsIgnoreCase("Failure"))
		{
			showAlertDialog("Alert!", "No card found.", "Ok", "", "finish");
		}
	}

	@Override
	public void sendTouchPoint(Object obj,String entergyLabel,Object... arglistArray)
	{

		// obj must be an ItemDO.
		ItemDO itemDO=(ItemDO)obj;
		// The tracking name comes from strHeadercep, with the same two renames as the title. The
		// ProductCategory value below uses strHeader at selectedProductIndex instead.
		String name=strHeadercep[index];
		if(strHeadercep[index].equalsIgnoreCase("csd")){
			name="Sparkling Juice";

		}else if(strHeadercep[index].equalsIgnoreCase("WET WIPE")){
			name="Wet Wipes";
		}
		// The argument list alternates keys and values separated by commas, as in
		// "Latitude,<lat>,Longitude,<lng>,ProductName,<alias>,...".
		cepTracking.trackTouchPoint(name,"View Product","arglist","Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",ProductName,"+itemDO.Alias+",Quantity,"+itemDO.UnitPerCase+",Price,"+itemDO.PRICECASES+",ProductCode,"+itemDO.ItemId+",ProductCategory,"+strHeader[selectedProductIndex],"","");
	}
}
