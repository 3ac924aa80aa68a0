/*
 * Binds a Vector of ShoppingCartDO entries to list rows, each showing product name, pack,
 * quantity, unit price, line total and an image fetched through the hosting activity's
 * HttpImageManager. refreshList supplies the vector, and getCount, getView and getCartItems all
 * read it. Tapping the quantity area opens a CustomBuilder chooser of 1 to 10, and tapping delete
 * removes the product. Both actions call ShoppingCartBusinessLayer on a worker thread, then update
 * the row or vector on the UI thread and pass the vector and the business layer's cart total to
 * the ShoppingCartListner. The context is cast to BaseActivity and, for quantity changes, to
 * ShoppingCartActivity, so it must be one.
 */
package com.gardania.masafi.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.ShoppingCartActivity;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.listners.ShoppingCartListner;
import com.gardania.masafi.utils.CustomBuilder;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

public class ShoppingCartAdapter extends BaseAdapter
{
	private Context context;
	private Vector<ShoppingCartDO> arrShopCart;
	private int selectedPos = -1;
	private DecimalFormat newFormat;
	private float px;
	private ShoppingCartListner listner;
	private int _selectedPos = -1;
	private ImageLoaderNew imageLoader;
	AQuery listAq;
	private ArrayList<ShoppingCartDO> arrtemCode;
	/**
	 * Choices offered by the quantity picker; the picked value arrives as an Object and is turned
	 * into a string with String.valueOf.
	 */
	private int array[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/**
	 * Cart total written by the delete worker thread just before its UI-thread runnable reads it
	 * for the listener.
	 */
	private float wholeTotal = 0.0f;

	public ShoppingCartAdapter(Context context, ShoppingCartListner listner)
	{
		this.context = context;
		this.listner = listner;
		this.arrtemCode = new ArrayList<ShoppingCartDO>();
		newFormat = new DecimalFormat("#.##");
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		imageLoader = new ImageLoaderNew(context, 70, 70);
		listAq = new AQuery(context);
	}

	@Override
	public int getCount()
	{
		// Returns 0 both before refreshList has supplied a vector and when the cart is empty, so
		// getView is only asked for existing positions.
		return arrShopCart != null && arrShopCart.size() > 0 ? arrShopCart.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the boxed position, not the cart item, so callers that need the item must index
		// getCartItems themselves.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		ShoppingCartDO objShoppingCartDO = arrShopCart.get(position);
		final ViewHolder viewHolder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is not reused, so the ViewHolder
		// tag and both listeners belong to this row only.
		View v = LayoutInflater.from(context).inflate(R.layout.order_product_details_cell, null);
		viewHolder.ivItemImage = (ImageView) v.findViewById(R.id.ivItemImage);
		viewHolder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
		viewHolder.tvItemDesc = (TextView) v.findViewById(R.id.tvItemDesc);
		viewHolder.ivDelete = (ImageView) v.findViewById(R.id.ivdeleteorder);
		viewHolder.pbImageLoader = (ProgressBar) v.findViewById(R.id.pbImageLoader);
		viewHolder.ivDelete.setVisibility(View.VISIBLE);
		viewHolder.tvQuantity = (TextView) v.findViewById(R.id.tvquantity);
		viewHolder.tvTotal = (TextView) v.findViewById(R.id.tvtotal);
		viewHolder.tvprice = (TextView) v.findViewById(R.id.tvprice);
		viewHolder.llquantity = (LinearLayout) v.findViewById(R.id.llquantity);
		viewHolder.tvItemName.setTypeface(AppConstants.Raleway_Medium);
		viewHolder.tvItemDesc.setTypeface(AppConstants.Raleway_Regular);
		viewHolder.tvprice.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		viewHolder.tvQuantity.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		viewHolder.tvTotal.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		v.setTag(viewHolder);

		// The line total is (Total - Discount) * Quantity; for Total "12.50", Discount "2.50" and
		// Quantity "3" it is 30.0.
		double invoiceamount = getInvoiceAmount(objShoppingCartDO);
		viewHolder.tvQuantity.setText(objShoppingCartDO.Quantity);
		viewHolder.tvItemName.setText(objShoppingCartDO.ProductTitle);
		viewHolder.tvItemDesc.setText(objShoppingCartDO.Pack);

		viewHolder.tvItemDesc.setTextColor(context.getResources().getColor(R.color.gray_color_dark));
		// Keeps the int mirror of Quantity in step; Integer.parseInt throws NumberFormatException
		// if Quantity is not a whole number.
		arrShopCart.get(position).increment = Integer.parseInt(objShoppingCartDO.Quantity);

		// An empty productImage gets the placeholder; a relative path is prefixed with the image
		// server below.
		if (!objShoppingCartDO.productImage.equalsIgnoreCase(""))
		{
			String URL = objShoppingCartDO.productImage;
			// relative image paths are resolved against the image server
			if (!URL.contains(ServiceURLs.SERVER_IMAGE_URL))
			{

				// For "../img/a.jpg" every ".." is stripped, giving SERVER_IMAGE_URL +
				// "/img/a.jpg".
				if (URL.contains(".."))
				{
					URL = URL.replace("..", "");
					URL = ServiceURLs.SERVER_IMAGE_URL + URL;

				} else
				{
					URL = ServiceURLs.SERVER_IMAGE_URL + URL;
				}
			}
			Uri photoURL = Uri.parse(URL);
			if (photoURL != null)
			{
				Bitmap bitmap = ((BaseActivity) context).getHttpImageManager().loadImage(
						new HttpImageManager.LoadRequest(photoURL, viewHolder.pbImageLoader, viewHolder.ivItemImage,
								URL, 70, 70, this.context));

				// A bitmap returned at once is shown straight away; otherwise the request carries
				// the progress bar and image view for the manager to use.
				if (bitmap != null)
				{
					viewHolder.ivItemImage.setImageBitmap(bitmap);
					viewHolder.pbImageLoader.setVisibility(View.GONE);
				}
			}
		} else
		{
			viewHolder.ivItemImage.setImageDrawable(null);
			viewHolder.ivItemImage.setBackgroundResource(R.drawable.no_image_available);
		}
		// "####.00" always prints two decimals and no leading zero, so a Total of "0.5" shows as
		// ".50".
		viewHolder.tvprice.setText(roundFormat(objShoppingCartDO.Total));
		viewHolder.tvTotal.setText(roundFormat("" + invoiceamount));

		// Unchecked items are hidden with GONE but still counted by getCount.
		if (objShoppingCartDO.isChecked)
		{
			v.setVisibility(View.VISIBLE);
		} else
		{
			v.setVisibility(View.GONE);
		}
		v.setId(position);

		// The position goes into the tag so the worker thread below can look up the item through
		// view.getTag.
		viewHolder.llquantity.setTag(Integer.valueOf(position));
		viewHolder.llquantity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final CustomBuilder customBuilder = new CustomBuilder(context, "", true);
				// The picker preselects whatever quantity the row currently shows.
				customBuilder.setSingleChoiceItems(array, viewHolder.tvQuantity.getText().toString(), new CustomBuilder.OnClickListener()
				{
					@Override
					public void onClick(CustomBuilder builder, final Object selectedObject)
					{
						customBuilder.dismiss();
						final String obj = String.valueOf(selectedObject);
						((BaseActivity) context).showLoader(context.getString(R.string.loading_msg));
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								final ShoppingCartDO shoppingCartDO = arrShopCart.get((Integer) view.getTag());
								ShoppingCartBusinessLayer objShoppingCartBusinessLayer = new ShoppingCartBusinessLayer(context);
								// The stored quantity is updated before the in-memory fields, so
								// getTotal on the UI thread already includes the new quantity.
								objShoppingCartBusinessLayer.updateCardItemQuantity("" + obj, shoppingCartDO.ProductCode);
								shoppingCartDO.Quantity = obj;
								shoppingCartDO.increment = StringUtils.str2Int(obj);
								((ShoppingCartActivity) context).runOnUiThread( new Runnable()
								{
									@Override
									public void run()
									{
										((BaseActivity) context).hideLoader();
										// The row total is recomputed from the updated Quantity
										// and rounded to two places by the activity.
										BigDecimal invoiceBigAmount = ((BaseActivity) context).getRoundOffToTwoPlaces(getInvoiceAmount(shoppingCartDO), 1, 2);
										viewHolder.tvQuantity.setText("" + shoppingCartDO.increment);
										shoppingCartDO.Quantity = "" + shoppingCartDO.increment;
										viewHolder.tvTotal.setText(invoiceBigAmount + " ");
										// The cart total comes from the business layer, not from
										// summing the vector.
										float wholeTotal = new ShoppingCartBusinessLayer(context).getTotal();
										listner.refreshItems(arrShopCart, wholeTotal);
									}
								});
							}
						}).start();
					}
				});
				customBuilder.show();

			}
		});

		// The keyed tag holds the item object and the plain tag holds the row; the delete handler
		// removes by object, so Vector.remove drops the first equal element no matter where it now
		// sits.
		viewHolder.ivDelete.setTag(R.string.shopping_obj, objShoppingCartDO);
		viewHolder.ivDelete.setTag(v);
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						ShoppingCartDO obj = (ShoppingCartDO) v.getTag(R.string.shopping_obj);
						ShoppingCartBusinessLayer objShoppingCartBusinessLayer = new ShoppingCartBusinessLayer(context);
						objShoppingCartBusinessLayer.deleteFromCart(obj.ProductCode);
						// Read after the delete so the total already excludes the removed product.
						wholeTotal = new ShoppingCartBusinessLayer(context).getTotal();
						((Activity) context).runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								ShoppingCartDO index = (ShoppingCartDO) v.getTag(R.string.shopping_obj);
								// The vector is changed and the adapter notified on the UI thread,
								// where the list reads its data.
								arrShopCart.remove(index);
								refresh();
								if (arrShopCart != null)
								{
									if (arrShopCart.size() == 0)
										listner.refreshItems(arrShopCart, 0.0f);

								}
								listner.refreshItems(arrShopCart, wholeTotal);
							}
						});
					}
				}).start();
			}
		});

		return v;
	}

	private class ViewHolder
	{
		private ImageView ivItemImage;
		private TextView tvItemName, tvItemDesc, tvTotalHd, tvTotal, tvprice, tvQuantity;
		private ImageView ivDelete;
		private LinearLayout llquantity;
		ProgressBar pbImageLoader;
	}

	public double getInvoiceAmount(ShoppingCartDO obj)

	{
		// Discount is per unit and scaled by quantity like the price; any of the three strings
		// that is not numeric throws NumberFormatException.
		double itemprice = Double.parseDouble(obj.Total);
		double discount = Double.parseDouble(obj.Discount);
		int quantity = Integer.parseInt(obj.Quantity);
		double totalAmountRoundOff = 0.0d;
		double totalDiscountRoundOff = 0.0d;

		totalAmountRoundOff = itemprice * quantity;
		totalDiscountRoundOff = discount * quantity;

		double invoiceamount = totalAmountRoundOff - totalDiscountRoundOff;
		return invoiceamount;
	}

	public void refreshList(Vector<ShoppingCartDO> vecShopCart)
	{
		arrShopCart = vecShopCart;
		this.notifyDataSetChanged();
	}

	public void refresh()
	{
		this.notifyDataSetChanged();
	}

	public void setSelectedCell(int _selectedPos)
	{
		this.selectedPos = _selectedPos;
	}

	/**
	 * Collects the items whose isChecked flag is set, in vector order.
	 */
	public ArrayList<ShoppingCartDO> getRemovedItemsVctor()
	{
		ArrayList<ShoppingCartDO> removeditems = new ArrayList<ShoppingCartDO>();
		for (ShoppingCartDO contactsDO : arrShopCart)
			if (contactsDO.isChecked)
				removeditems.add(contactsDO);
		return removeditems;
	}

	public String roundFormat(String value)
	{
		// Uses the default half-even rounding, so 1234.567 gives "1234.57".
		DecimalFormat formatter = new DecimalFormat("####.00");
		double value1d = Double.parseDouble(value);
		return formatter.format(value1d);
	}

	private String roundFormat(double value)
	{
		DecimalFormat formatter = new DecimalFormat("####.00");
		return formatter.format(value);
	}

	public Vector<ShoppingCartDO> getCartItems()
	{
		// Never returns null: an absent or empty cart yields a new empty vector.
		return (arrShopCart != null && arrShopCart.size() > 0) ? arrShopCart : new Vector<ShoppingCartDO>();
	}
}
