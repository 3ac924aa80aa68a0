/*
 * Shows a recurring order's cart as a list of `ItemDO` rows, each with a name, description, image,
 * price and quantity. `refreshList` must supply the `Vector` before any row is drawn, and the
 * context must be a `BaseActivity` for image loading and an `AddRecurringOrderActivity` for
 * quantity changes. Tapping the quantity opens a `CustomBuilder` list of 1 to 10; the choice is
 * written to the item on a worker thread and then to the row on the UI thread. Tapping delete
 * removes the item from the shared `Vector`, redraws the list, and tells the listener once the
 * cart is empty. Rows whose item is not checked stay in the data but are hidden.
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

import com.gardania.masafi.activities.AddRecurringOrderActivity;
import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.listners.AddRecurringOrderListner;
import com.gardania.masafi.utils.CustomBuilder;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

/**
 * Adapter class to set shopping cart list items.
 */
public class AddRecurringOrderAdapter extends BaseAdapter {

	/**
	 * Holds the caller's `Vector` itself, not a copy, so removals made by the delete button also
	 * change the caller's collection; it is null until `refreshList` is called.
	 */
	private Vector<ItemDO> arrShopCart;

	private Context context;

	private ArrayList<ItemDO> arrtemCode;

	private int selectedPos = -1;

	private int _selectedPos = -1;

	private AddRecurringOrderListner listner;

	private DecimalFormat newFormat;  
	private float px;
	private ImageLoaderNew imageLoader;

	/**
	 * Quantities offered in the quantity dialog.
	 */
	private int[] array = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	private float wholeTotal=0;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param listner
	 */
	public AddRecurringOrderAdapter(Context context, AddRecurringOrderListner listner) {
		this.context = context;
		this.listner = listner;
		arrtemCode = new ArrayList<ItemDO>();
		newFormat = new DecimalFormat("#.##");

		// Pixels per one density-independent pixel on this screen, for example 2.0 on a 2x density
		// display.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,context.getResources().getDisplayMetrics());

		imageLoader = new ImageLoaderNew(context , 70 , 70);
	}

	@Override
	public int getCount() {

		// A null or empty cart gives zero rows, so `getView` is not called before data arrives.
		return (arrShopCart != null && arrShopCart.size() > 0) ? arrShopCart
				.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ItemDO objItemDO = arrShopCart.get(position);

		// Initializing view
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recurring_order_product_details_cell, null);

			viewHolder.ivItemImage = (ImageView) convertView
					.findViewById(R.id.ivItemImage);
			viewHolder.tvItemName = (TextView) convertView
					.findViewById(R.id.tvItemName);
			viewHolder.tvItemDesc = (TextView) convertView
					.findViewById(R.id.tvItemDesc);
			viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivdeleteorder);
			viewHolder.pbImageLoader = (ProgressBar) convertView.findViewById(R.id.pbImageLoader);
			viewHolder.ivDelete.setVisibility(View.VISIBLE);

			viewHolder.tvQuantity = (TextView)convertView.findViewById(R.id.tvquantity);
			viewHolder.tvTotal = (TextView)convertView.findViewById(R.id.tvtotal);
			viewHolder.tvprice = (TextView)convertView.findViewById(R.id.tvprice);
			viewHolder.llquantity =(LinearLayout)convertView.findViewById(R.id.llquantity);

			viewHolder.tvItemName.setTypeface(AppConstants.Raleway_Medium);
			viewHolder.tvItemDesc.setTypeface(AppConstants.Raleway_Regular);
			viewHolder.tvprice.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
			viewHolder.tvQuantity.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
			viewHolder.tvTotal.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty or missing quantity shows as "1", and the write-back at the end of `getView`
		// turns the item's `Quantity` into "1" too.
		if(objItemDO.Quantity == null || objItemDO.Quantity.equalsIgnoreCase(""))
			viewHolder.tvQuantity.setText("1");

		if(objItemDO.Quantity!=null && !objItemDO.Quantity.equalsIgnoreCase(""))
			viewHolder.tvQuantity.setText(objItemDO.Quantity);

		viewHolder.tvItemName.setText(objItemDO.ProductTitle);

		// A title of "csd" in any letter case is shown as "Sparkling Juice".
		if(objItemDO.ProductTitle.equalsIgnoreCase("csd"))
		{
			viewHolder.tvItemName.setText("Sparkling Juice");
		}
		viewHolder.tvItemDesc.setText(objItemDO.ItemDesc);

		// An empty description falls back to the item's `Alias`.
		if(objItemDO.ItemDesc.equalsIgnoreCase(""))
		{
			viewHolder.tvItemDesc.setText(objItemDO.Alias);
		}

		viewHolder.tvItemDesc.setTextColor(context.getResources().getColor(
                R.color.gray_color_dark));

		// A path that already contains the server image URL is used as is; any other path has
		// every ".." removed and the server URL put in front, so "../img/a.png" becomes the server
		// URL followed by "/img/a.png".
		if (!objItemDO.ImageGallery.equalsIgnoreCase("")) {
			String strImagePath = objItemDO.ImageGallery;

			if (strImagePath.contains(
					ServiceURLs.SERVER_IMAGE_URL)) {

			} else {
				if (strImagePath.contains("..")) {
					strImagePath = strImagePath.replace("..", "");
					strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;

				} else {
					strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
				}

			}
			Uri uri = Uri.parse(strImagePath);

			if (uri != null) {

				// `loadImage` returns a bitmap or null; only a non-null bitmap is applied here,
				// and then the progress bar is hidden.
				Bitmap bitmap = ((BaseActivity) context).getHttpImageManager()
						.loadImage(
								new HttpImageManager.LoadRequest(uri,viewHolder.pbImageLoader,viewHolder.ivItemImage, strImagePath, 70	, 70));

				if (bitmap != null) {
					viewHolder.ivItemImage.setImageBitmap(bitmap);
					viewHolder.pbImageLoader.setVisibility(View.GONE);
				}
			}
		} else {
			// With no image path, the old bitmap of a reused row is cleared and the placeholder
			// background is shown.
			viewHolder.ivItemImage.setImageDrawable(null);
			viewHolder.ivItemImage.setBackgroundResource(R.drawable.no_image_available);
		}
		// `PRICECASES` must be numeric text, or `Double.parseDouble` throws; "12.5" shows as
		// "12.50".
		viewHolder.tvprice.setText(roundFormat(objItemDO.PRICECASES));

		if (objItemDO.isChecked) {
			convertView.setVisibility(View.VISIBLE);
		} else {
			convertView.setVisibility(View.GONE);
		}

		convertView.setId(position);


		final ViewHolder holder = viewHolder;
		// The row position is stored on the view so the click handler reads the item's index when
		// clicked, not when bound.
		viewHolder.llquantity.setTag(Integer.valueOf(position));
		viewHolder.llquantity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The dialog preselects the quantity currently shown in the row.
				final CustomBuilder customBuilder = new CustomBuilder(context, "", true);
				customBuilder.setSingleChoiceItems(array,
						holder.tvQuantity.getText().toString(),
						new CustomBuilder.OnClickListener() {
							@Override
							public void onClick(CustomBuilder builder, Object selectedObject) {
								customBuilder.dismiss();

								final String obj = String.valueOf(selectedObject);

								// The chosen value is first stored on the item off the UI thread;
								// the row text is then set on the UI thread, because views may
								// only be touched there.
								new Thread(new Runnable() {
									@Override
									public void run() {
										final ItemDO ItemDO = arrShopCart.get((Integer)v.getTag());
										ItemDO.Quantity=obj;
										ItemDO.increment = StringUtils.str2Int(obj);

										((AddRecurringOrderActivity)context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												((BaseActivity)context).hideLoader();
												// Both the text and `Quantity` come from
												// `increment`, so the item and the row show the same
												// parsed number.
												holder.tvQuantity.setText(ItemDO.increment+"");
												ItemDO.Quantity = ItemDO.increment+"";

											}
										});

									}
								}).start();

							}
						});
				customBuilder.show();
			}
		});


		// The item is stored under the `shopping_obj` key for the delete handler, while the plain
		// tag holds the row view.
		viewHolder.ivDelete.setTag(R.string.shopping_obj,
				objItemDO);
		viewHolder.ivDelete.setTag(convertView);
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ItemDO index = (ItemDO)v.getTag(R.string.shopping_obj);
								// `Vector.remove` drops the first element equal to this item; when
								// the cart is then empty, the listener gets the empty `Vector` and
								// 0.
								arrShopCart.remove(index);

								refresh();

								if(arrShopCart!=null && arrShopCart.size()==0 )
									listner.refreshItems(arrShopCart,0);

							}
						});
					}
				}).start();

			}
		});

		// Copies the shown quantity back to the item, so the default "1" set above becomes the
		// item's stored value.
		objItemDO.Quantity = viewHolder.tvQuantity.getText().toString();

		return convertView;
	}


	/**
	 * Rounds the price to two decimals with US symbols, so the formatted text always parses back
	 * with a dot. Discount is fixed at 0. For example, price "3.456" and quantity "2" give 3.46 ×
	 * 2 = 6.92. A non-integer `Quantity` throws `NumberFormatException`.
	 */
	public double getInvoiceAmount(ItemDO obj) {
		double itemPrice = Double.parseDouble(new DecimalFormat("####.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(obj.PRICECASES.toLowerCase())));
		double discountPrice = Double.parseDouble("0");
		int quantity = Integer.parseInt(obj.Quantity);
		double totalAmountRoundOff = itemPrice * quantity;
		double totalDiscountRoundOff = discountPrice * quantity;
		double invoiceAmount = totalAmountRoundOff - totalDiscountRoundOff;
		return invoiceAmount;
	}

	private class ViewHolder {
		private TextView tvItemName, tvItemDesc,tvQuantity,tvTotal,tvprice,tvTotalHd;
		private ImageView ivItemImage, ivDelete;
		ProgressBar pbImageLoader;

		private LinearLayout llquantity;

	}

	/**
	 * Method to refresh list.
	 * 
	 * @param vecShopCart
	 */
	public void refreshList(Vector<ItemDO> vecShopCart) {
		// Keeps the given `Vector` by reference and redraws the list.
		arrShopCart = vecShopCart;
		notifyDataSetChanged();
	}

	/**
	 * Method to refresh list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Method to change select of cell.
	 * 
	 * @param pos
	 */
	public void setSelectedCell(int pos) {
		selectedPos = pos;
	}

	/**
	 * Method to get the checked items.
	 * 
	 * @return
	 */
	public ArrayList<ItemDO> getRemovedItemsVctor() {
		// Builds a new list of the items whose `isChecked` is true, in cart order; it needs
		// `refreshList` to have run first, since it iterates `arrShopCart` directly.
		ArrayList<ItemDO> contactsDOs2 = new ArrayList<ItemDO>();
		for (ItemDO contactsDO : arrShopCart) {
			if (contactsDO.isChecked)
				contactsDOs2.add(contactsDO);
		}
		return contactsDOs2;

	}

	/**
	 * Formats using the default locale; the pattern "####.00" drops the leading zero, so 0.5
	 * becomes ".50".
	 */
	public String roundFormat(String price){

		DecimalFormat formatter = new DecimalFormat("####.00");
		double amount = Double.parseDouble(price);
		return formatter.format(amount);
	}  

	private String roundFormat(double amount){

		DecimalFormat formatter = new DecimalFormat("####.00");

		return formatter.format(amount);
	}  

	/**
	 * Returns the cart itself, or a new empty `Vector` when it is null or empty.
	 */
	public Vector<ItemDO> getCartItems(){
		return (arrShopCart != null && arrShopCart.size() > 0) ? arrShopCart
				: new Vector<ItemDO>();
	}

}
