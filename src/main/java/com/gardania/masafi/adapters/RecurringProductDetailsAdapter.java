/*
 * Shows recurring-order items in a list, each row carrying a price, unit, pack count, a checkbox
 * and a bubble with the item's cart count. refreshList swaps in the item vector and redraws.
 * getView binds a row and loads its cart count on a background thread. It also wires the middle
 * area to open the carousel detail screen and the cart icon to remove one unit. addingToTheCart
 * and deletingToTheCart change the cart for a position and update a bubble view the caller passes
 * in, while getSelectedProducts gathers the checked items. The context is cast to Activity,
 * BaseActivity and ProductsDetailsActivity, so it must be all of these.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.BaseActivity;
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
import java.util.ArrayList;
import java.util.Vector;

public class RecurringProductDetailsAdapter extends BaseAdapter {

	/**
	 * Replaced by refreshList with the caller's own vector, so checkbox state written into its
	 * ItemDOs is shared with the caller.
	 */
	private Vector<ItemDO> vecProducts = new Vector<ItemDO>();
	private Context context;
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	private ShoppingCartListner listner;
	private CepTouchListener cepTouchListener;
	private ArrayList<Integer> arrInt;

	public RecurringProductDetailsAdapter(Context context, ShoppingCartListner listner, CepTouchListener cepTouchListener) {
		this.context = context;
		this.listner = listner;
		this.cepTouchListener=cepTouchListener;
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(context);
	}

	@Override
	public int getCount() {
		// Returns 0 both when no vector has been set and when it is empty.
		return vecProducts != null && vecProducts.size() > 0 ? vecProducts
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recurring_product_cell_new, null);
		}
		
		final ItemDO obj = vecProducts.get(position);
		TextView tvQuantity=(TextView)convertView.findViewById(R.id.tvQuantity);
		TextView tvQuantityLabel=(TextView)convertView.findViewById(R.id.tvQuantityLabel);
		TextView tvItemHeader=(TextView)convertView.findViewById(R.id.tvItemHeader);
		TextView tvItemTitle=(TextView)convertView.findViewById(R.id.tvItemTitle);
		LinearLayout llMiddle=(LinearLayout) convertView.findViewById(R.id.llMiddle);
		final TextView tvbubbleupdate=(TextView)convertView.findViewById(R.id.tvbubbleupdate);
		ImageView ivEye=(ImageView) convertView.findViewById(R.id.ivEye);
		ImageView ivCart=(ImageView) convertView.findViewById(R.id.ivCart);
		ImageView ivOne=(ImageView) convertView.findViewById(R.id.ivOne);
		final TextView tvNoOfItems=(TextView)convertView.findViewById(R.id.tvNoOfItems);
		// The eye icon is hidden on every row of this list.
		ivEye.setVisibility(View.GONE);

		CheckBox chkProduct = (CheckBox) convertView
				.findViewById(R.id.chkProduct);
		// Rows are recycled, so the check state is restored from the item each time rather than
		// kept by the view.
		chkProduct.setChecked(obj.isChecked);
		
		chkProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is copied into obj.isChecked so it survives row recycling and is what
				// getSelectedProducts reads.
				CheckBox ch = (CheckBox) v;
				if (!ch.isChecked()) {
					( (CheckBox)v).setChecked(false);
					obj.isChecked = false;
				} else {
					( (CheckBox)v).setChecked(true);
					obj.isChecked = true;
				}
			}
		});
		tvItemTitle.setText(obj.CategoryName);
		tvItemHeader.setText(obj.Alias);
		// PRICECASES must parse as a number, for example "12.5" is shown as "12.50".
		tvQuantity.setText(roundFormat(obj.PRICECASES.toLowerCase()));
		// Without a unit the label is cleared so a recycled row shows none.
		if(obj.Unit!=null && !obj.Unit.equalsIgnoreCase("")){
			tvQuantityLabel.setText(obj.Unit.toLowerCase());
		} else {
			tvQuantityLabel.setText("");
		}
		
		tvNoOfItems.setText("" + obj.UnitPerCase);
		
		tvQuantity.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvQuantityLabel.setTypeface(AppConstants.Raleway_Medium);
		tvItemHeader.setTypeface(AppConstants.Raleway_Regular);
		tvItemTitle.setTypeface(AppConstants.Raleway_Regular);
		tvNoOfItems.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		// Tagging the bubble with its item lets the background count lookup detect that the row
		// was rebound to another item.
		convertView.setTag(obj);
		tvbubbleupdate.setTag(obj);

		// Load the cart count for this item off the UI thread and show it in the bubble
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The cart lookup runs off the UI thread, and only the view update is posted back.
				final int quantity = new ShoppingCartBusinessLayer(context).getNoOfItems(obj.ItemCode);
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Drops a stale result when the recycled row now shows a different item.
						if (tvbubbleupdate.getTag() != obj) return;
						if (quantity != 0) {

							tvbubbleupdate.setVisibility(View.VISIBLE);
							tvbubbleupdate.setText(""+quantity);
						} else {
							tvbubbleupdate.setVisibility(View.GONE);
						}
						
					}
				});
			}
		}).start();
		
		// getView runs on the UI thread, so this hide runs before the posted count callback and
		// the bubble appears only once a nonzero count arrives.
		tvbubbleupdate.setVisibility(View.GONE);
		
		llMiddle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The touch point is reported before the detail screen is started.
				cepTouchListener.sendTouchPoint(obj, "");
				Intent intent=new Intent(context,ProductDetailsCorosalActivity.class);
				intent.putExtra("productObj",obj);
				intent.putExtra("selectedItemPos",position);
				context.startActivity(intent);
			}
		});
		
		ivCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity)context).showLoader(context.getString(R.string.loading_msg));
				new Thread(new Runnable() {
					
					@Override
					public void run() {
					// The item is looked up by position when the thread runs, not from obj. A
					// count of 3 becomes 2 and is updated, while a count of 1 becomes 0 and the
					// item is deleted.
					int quantity = new ShoppingCartBusinessLayer(context).getNoOfItems(vecProducts.get(position).ItemCode);

					// With nothing in the cart, no change is made and only the loader is hidden.
					if(quantity>0){
						quantity--;
						if (quantity == 0) {
							new ShoppingCartBusinessLayer(context).deleteFromCart(vecProducts.get(position).ItemCode);
						}
						else
						new ShoppingCartBusinessLayer(context).updateQuentity(vecProducts.get(position).ItemCode, quantity+"");

						final int strQty=quantity;
						((ProductsDetailsActivity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								((BaseActivity)context).hideLoader();
								if (strQty > 0) {
									tvbubbleupdate.setVisibility(View.VISIBLE);
									tvbubbleupdate.setText(""+strQty);
								} else {
									tvbubbleupdate.setVisibility(View.GONE);
								}
								// The listener is told after the bubble reflects the new count.
								listner.updateCartInfo(null);
								
							}
						});
					} else {
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								((BaseActivity)context).hideLoader();
							}
						});
					}
					
					}
				}).start();
			}
		});
		return convertView;
	}

	public void refreshList(ProductDetailDO productDetailDO) {
		// The vector is not copied, and it may be null, in which case getCount reports 0.
		vecProducts = productDetailDO.vecItemDOs;
		
		// arrInt is rebuilt with one zero per item only for a non-empty vector; otherwise the
		// previous list stays.
		if (productDetailDO.vecItemDOs != null && productDetailDO.vecItemDOs.size() > 0) {
			arrInt = new ArrayList<Integer>(productDetailDO.vecItemDOs.size());
			for (int i = 0; i < productDetailDO.vecItemDOs.size(); i++){
				arrInt.add(i, 0);
			}
		}
		notifyDataSetChanged();
	}
	
	public void addingToTheCart(final int possitiion,final TextView tvNoOfItems,final TextView tvNoOfItems1,final TextView tvbubbleView){
		// The worker thread only posts to the UI thread, so the cart read and addToCart both run
		// on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
		
				((Activity)context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Vector<ShoppingCartDO> vecShoppingCart = new Vector<ShoppingCartDO>();
						ShoppingCartDO obj = new ShoppingCartDO();
						ItemDO itemObj = vecProducts.get(possitiion);
						obj.ProductCode = itemObj.ItemCode;
						// The current count is read and incremented for the new entry; with 2
						// already in the cart, Quantity becomes "3" and the bubble shows 3.
						int quantity = new ShoppingCartBusinessLayer(context).getNoOfItems(obj.ProductCode);
						obj.Cases = "1";
						obj.Discount = "0";
						obj.Pack = itemObj.ItemDesc;
						obj.Price = itemObj.PRICECASES;
						obj.Product = itemObj.Category;
						// Total is the price of a single case, matching Cases and NoOfItem of "1".
						obj.Total = AppConstants.getSingleItemPrice("1",
								itemObj.PRICECASES) + "";
						obj.itemImage = itemObj.ImageGallery;
						obj.Unit =itemObj.UnitPerCase;
						obj.PricePerUnit = "0";
						obj.productImage = itemObj.ImageGallery;
						obj.ProductTitle = itemObj.Alias;
						obj.Quantity = ++quantity + "";
						obj.ProductUnit = itemObj.Unit;
						obj.NoOfItem = "1";
						obj._total = StringUtils.getFloat(obj.Total);
						vecShoppingCart.add(obj);
						

						if (quantity >0) {
							
							tvbubbleView.setVisibility(View.VISIBLE);
							tvbubbleView.setText(quantity+"");
						} else {
							tvbubbleView.setVisibility(View.INVISIBLE);
						}
						// The count view is set to the item's units per case, not the cart
						// quantity.
						tvNoOfItems.setText(itemObj.UnitPerCase);
						shoppingCartBusinessLayer.addToCart(vecShoppingCart);
						listner.updateCartInfo(null);

					}
				});
			}
		}).start();
	}

	public void deletingToTheCart(final int position,final TextView tvbubbleView){
		new Thread(new Runnable() {
			 // Held on the Runnable so the posted UI callbacks can read the value after it has
			 // been changed.
			 private int quantity; 
			
			@Override
			public void run() {
				ItemDO obj = vecProducts.get(position);
				quantity = new ShoppingCartBusinessLayer(context).getNoOfItems(obj.ItemCode);

				// A count of 3 becomes 2 and is updated, while a count of 1 (or less) deletes the
				// item and the count is set to 0.
				if (quantity > 1) {
					quantity--;
					shoppingCartBusinessLayer.updateQuentity(obj.ItemCode,
							quantity + "");
				} else {
					new ShoppingCartBusinessLayer(context).deleteFromCart(obj.ItemCode);
					quantity=0;
				}
				
				// An empty count leaves the bubble INVISIBLE here, keeping its space, unlike
				// getView, which uses GONE.
				if (quantity > 0) {
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tvbubbleView.setVisibility(View.VISIBLE);
							tvbubbleView.setText("" +quantity);
						}
					});
				} else {
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tvbubbleView.setVisibility(View.INVISIBLE);
						}
					});
				}
				((Activity)context).runOnUiThread(new Runnable() {
					
					// Posted after the bubble update, so the listener runs once the bubble already
					// shows the new count.
					@Override
					public void run() {
						listner.deleteFromCart();
					}
				});
			}
		}).start();
	}

	public String roundFormat(String price){
		// The pattern always gives two decimals but drops a leading zero: 0.5 becomes ".50" and
		// 1234.567 becomes "1234.57". Non-numeric input makes Double.parseDouble throw
		// NumberFormatException, and null makes it throw NullPointerException.
		DecimalFormat formatter = new DecimalFormat("####.00");
		double amount = Double.parseDouble(price);
		return formatter.format(amount);
	}
	
	/**
	 * Returns a new vector of the checked items, in list order.
	 */
	public Vector<ItemDO> getSelectedProducts(){
		Vector<ItemDO> prds = new Vector<ItemDO>();
		for (int i=0;i<vecProducts.size();i++) {
			 if (vecProducts.get(i).isChecked) {
				 prds.add(vecProducts.get(i));
			 }
		}
		return prds;
	}
}
