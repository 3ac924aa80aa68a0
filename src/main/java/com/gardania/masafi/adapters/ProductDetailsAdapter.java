/*
 * Shows product items as cards with a name, alias, case price and unit, plus a badge with the
 * item's count in the shopping cart. getView binds a card and starts a thread that reads that
 * count from ShoppingCartBusinessLayer and posts it back to the card. Tapping the middle area
 * reports a touch point and opens the product carousel. addingToTheCart and deletingToTheCart
 * raise or lower an item's cart count by one, update a badge view they are given, and notify the
 * ShoppingCartListner. The context must be an Activity, and addingToTheCart needs a
 * ProductsDetailsActivity.
 */
package com.gardania.masafi.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.ProductDetailsCorosalActivity;
import com.gardania.masafi.activities.ProductsDetailsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.listners.ShoppingCartListner;
import com.gardania.masafi.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Products List adapter
 */
public class ProductDetailsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 before refreshList runs; refreshList replaces it by
	 * reference.
	 */
	private Vector<ItemDO> vecProducts = new Vector<ItemDO>();
	private ShoppingCartListner listner;
	private CepTouchListener cepTouchListener;

	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;

	public ProductDetailsAdapter(Context context, ShoppingCartListner listner,
			CepTouchListener cepTouchListener) {
		this.context = context;
		this.listner = listner;
		this.cepTouchListener = cepTouchListener;
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this.context);
	}

	@Override
	public int getCount() {

		return vecProducts != null && vecProducts.size() > 0 ? vecProducts
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is returned; the other methods work with positions into vecProducts
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only inflation is reused; the child views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.water_juice_cell_new, null);
		}

		final ItemDO obj = vecProducts.get(position);
		TextView tvQuantity = (TextView) convertView
				.findViewById(R.id.tvQuantity);
		TextView tvQuantityLabel = (TextView) convertView
				.findViewById(R.id.tvQuantityLabel);
		TextView tvItemHeader = (TextView) convertView
				.findViewById(R.id.tvItemHeader);
		TextView tvItemTitle = (TextView) convertView
				.findViewById(R.id.tvItemTitle);
		LinearLayout llMiddle = (LinearLayout) convertView
				.findViewById(R.id.llMiddle);

		final TextView tvbubbleupdate=(TextView)convertView.findViewById(R.id.tvbubbleupdate);

		ImageView ivEye = (ImageView) convertView.findViewById(R.id.ivEye);
		ImageView ivCart = (ImageView) convertView.findViewById(R.id.ivCart);

		ImageView ivOne = (ImageView) convertView.findViewById(R.id.ivOne);
		
		ivEye.setVisibility(View.GONE);

		tvItemTitle.setText(obj.CategoryName);
		tvItemHeader.setText(obj.Alias);

		// PRICECASES must hold a number, since roundFormat parses it.
		tvQuantity.setText(roundFormat(obj.PRICECASES.toLowerCase()));

		// Without a unit the label is cleared so a recycled row shows none.
		if (obj.Unit != null && !obj.Unit.equalsIgnoreCase(""))
			tvQuantityLabel.setText(obj.Unit.toLowerCase());
		else
			tvQuantityLabel.setText("");

		tvQuantity.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvQuantityLabel.setTypeface(AppConstants.Raleway_Medium);
		tvItemHeader.setTypeface(AppConstants.Raleway_Regular);
		tvItemTitle.setTypeface(AppConstants.Raleway_Regular);

		// The tag records which item the row shows now, and the badge callback compares against
		// it.
		convertView.setTag(obj);
		final View rowView = convertView;

		// Loads the cart count for this item off the UI thread
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Uses the item bound to this row. The context must be an
				// Activity so the count can be posted back to the UI thread.
				final int quantity = new ShoppingCartBusinessLayer(context)
				.getNoOfItems(obj.ItemCode);
				
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// If the row was rebound to another item while the count loaded, the count
						// is dropped. A count of 0 hides the badge.
						if (rowView.getTag() != obj)
							return;
						if (quantity != 0) {

							tvbubbleupdate.setVisibility(View.VISIBLE);
							tvbubbleupdate.setText(quantity+"");

						} else {
							tvbubbleupdate.setVisibility(View.GONE);
						}
						
					}
				});
				
				
			}
		}).start();

		llMiddle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The touch point is reported before the carousel starts. ItemDO is sent as an
				// extra, so it must be Serializable or Parcelable.
				cepTouchListener.sendTouchPoint(obj, "");
				Intent intent = new Intent(context, ProductDetailsCorosalActivity.class);
				intent.putExtra("productObj", obj);
				intent.putExtra("selectedItemPos", position);
				context.startActivity(intent);

			}
		});

		return convertView;

	}

	/**
	 * Refresh the adapter members
	 */
	public void refreshList(ProductDetailDO productDetailDO) {
		// If vecItemDOs is null, getCount returns 0 and nothing is shown.
		this.vecProducts = productDetailDO.vecItemDOs;

		this.notifyDataSetChanged();
	}

	public void addingToTheCart(final int possitiion, final TextView tvNoOfItems,
			 final TextView tvNoOfItems1,final TextView tvbubbleView) {
		// The thread only posts to the UI thread, so the count read, the badge update and
		// addToCart all run on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				((ProductsDetailsActivity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Vector<ShoppingCartDO> vecShoppingCart = new Vector<ShoppingCartDO>();

						ShoppingCartDO obj = new ShoppingCartDO();

						final ItemDO itemObj = vecProducts.get(possitiion);
						obj.ProductCode = itemObj.ItemCode;

						// The stored count is read before adding. With 2 already in the cart, the
						// new entry gets Quantity "3" and the badge shows 3.
						int quantity = new ShoppingCartBusinessLayer(context)
								.getNoOfItems(obj.ProductCode);

						 // Each call adds one case at the item's case price, with no discount and
						 // no per-unit price.
						 obj.Cases = "1";
						 obj.Discount = "0";
						 obj.Pack = itemObj.ItemDesc;
						 obj.Price = itemObj.PRICECASES;
						 obj.Product = itemObj.Category;
						 obj.Total = ""
						 + AppConstants.getSingleItemPrice("1",
						 itemObj.PRICECASES);
						 obj.itemImage = itemObj.ImageGallery;
						 obj.Unit = itemObj.UnitPerCase;
						 obj.PricePerUnit = "0";

						obj.productImage = itemObj.ImageGallery;
						obj.ProductTitle = itemObj.Alias;
						obj.Quantity = ++quantity + "";

						obj.ProductUnit = itemObj.Unit;

						obj.NoOfItem = 1 + "";

						obj._total = StringUtils
								.getFloat(obj.Total);

						vecShoppingCart.add(obj);
						if (quantity > 0) {
							tvbubbleView.setVisibility(View.VISIBLE);

							tvbubbleView.setText(quantity+"");

						} else {
							tvbubbleView.setVisibility(View.INVISIBLE);
						}
						// The badge is set before addToCart writes, and the listener is told
						// afterwards, with null.
						shoppingCartBusinessLayer.addToCart(vecShoppingCart);
						listner.updateCartInfo(null);
					}
				});

			}

		}).start();

	}

	public void deletingToTheCart(final int position,
			final TextView tvbubbleView) {
		new Thread(new Runnable() {

			// A field of the Runnable rather than a local, so the posted UI runnables can read the
			// value after it changes.
			int quantity;

			@Override
			public void run() {

				final ItemDO obj = vecProducts.get(position);
				this.quantity = new ShoppingCartBusinessLayer(context)
						.getNoOfItems(obj.ItemCode);

				// A count above 1 is lowered by one, so 3 becomes 2 and the badge shows 2. A count
				// of 1 or less removes the item from the cart and hides the badge.
				if (this.quantity > 1) {
					shoppingCartBusinessLayer.updateQuentity(obj.ItemCode,
							--this.quantity + "");
				} else {
					new ShoppingCartBusinessLayer(context).
					deleteFromCart(obj.ItemCode);
					this.quantity = 0;
					
					
				} 	if (this.quantity > 0) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvbubbleView.setVisibility(View.VISIBLE);
								tvbubbleView.setText(quantity+"");
							}
						});

					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvbubbleView.setVisibility(View.INVISIBLE);
							}
						});
					}

				

				((Activity) context).runOnUiThread(new Runnable() {
					// Posted after the badge runnable, so on the UI thread the listener runs after
					// the badge has changed.
					public void run() {

						listner.deleteFromCart();

					}
				});

			}

		}).start();
	}
	
	
	public String roundFormat(String amount)
	{
	  // "####.00" always gives two fraction digits and drops a zero integer part: "12.5" gives
	  // "12.50" and "0.5" gives ".50". A non-numeric amount throws NumberFormatException.
	  DecimalFormat formatter = new DecimalFormat("####.00");
	  double value=Double.parseDouble((amount));
	  String result=formatter.format(value);
	  return result;
	}
	
 

}
