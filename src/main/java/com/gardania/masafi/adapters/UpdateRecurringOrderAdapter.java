/*
 * Binds the items of a RecurringOrderDO to recycled list rows, showing item code, description,
 * quantity and a catalogue image found by item code through ProductCatalogueImageBusinessLayer.
 * refreshList supplies the order, and getRecurringOrderDO hands the edited order back to the
 * caller. The quantity picker and the delete button change only the in-memory RecurringOrderItem;
 * nothing is stored here. A deleted item stays in the vector with remove set to 0 and quantity
 * "0", and its row is hidden. The context is cast to BaseActivity and
 * UpdateRecurringOrderActivity, so it must be one.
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

import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.UpdateRecurringOrderActivity;
import com.gardania.masafi.businesslayer.ProductCatalogueImageBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.RecurringOrderDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.listners.AddRecurringOrderListner;
import com.gardania.masafi.utils.CustomBuilder;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.text.DecimalFormat;

public class UpdateRecurringOrderAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Starts as a new RecurringOrderDO and is replaced by refreshList; getCount and getView read
	 * its vecRecurringOrderDcos.
	 */
	private RecurringOrderDO RecurringOrderDO;
	private int selectedPos = -1;
	private DecimalFormat newFormat;
	private float px;
	private AddRecurringOrderListner listner;
	private int _selectedPos = -1;
	private ImageLoaderNew imageLoader;
	private ProductCatalogueImageBusinessLayer layer;

	private int array[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	private float wholeTotal = 0.0f;

	public UpdateRecurringOrderAdapter(Context context, AddRecurringOrderListner listner)
	{
		this.context = context;
		this.listner = listner;
		newFormat = new DecimalFormat("#.##");
		RecurringOrderDO = new RecurringOrderDO();
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		imageLoader = new ImageLoaderNew(context, 70, 70);
		layer = new ProductCatalogueImageBusinessLayer(context);
	}

	@Override
	public int getCount()
	{
		// Deleted items are still counted, since they stay in the vector and are only hidden.
		return RecurringOrderDO != null && RecurringOrderDO.vecRecurringOrderDcos.size() > 0 ? RecurringOrderDO.vecRecurringOrderDcos.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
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
		RecurringOrderItem objRecurringOrderItem = RecurringOrderDO.vecRecurringOrderDcos.get(position);
		final ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// from its tag, so every text, image, tag and listener below is set again for the current
		// position.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.recurring_order_product_details_cell, null);
			viewHolder.ivItemImage = (ImageView) convertView.findViewById(R.id.ivItemImage);
			viewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
			viewHolder.tvItemDesc = (TextView) convertView.findViewById(R.id.tvItemDesc);
			viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivdeleteorder);
			viewHolder.pbImageLoader = (ProgressBar) convertView.findViewById(R.id.pbImageLoader);
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
			viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.tvquantity);
			viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tvtotal);
			viewHolder.tvprice = (TextView) convertView.findViewById(R.id.tvprice);
			viewHolder.llquantity = (LinearLayout) convertView.findViewById(R.id.llquantity);
			viewHolder.tvItemName.setTypeface(AppConstants.Raleway_Medium);
			viewHolder.tvItemDesc.setTypeface(AppConstants.Raleway_Regular);
			viewHolder.tvprice.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
			viewHolder.tvQuantity.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
			viewHolder.tvTotal.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
			convertView.setTag(viewHolder);

		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvQuantity.setText(objRecurringOrderItem.ORDER_QUANTITY);
		// The name field shows the item code.
		viewHolder.tvItemName.setText(objRecurringOrderItem.ITEM_CODE);
		viewHolder.tvItemDesc.setText(objRecurringOrderItem.ITEM_DESCRIPTION);

		viewHolder.tvItemDesc.setTextColor(context.getResources().getColor(R.color.gray_color_dark));
		// The catalogue image lookup runs on the calling thread for each bind.
		String productCatalogueImage = layer.getProductCatalogueImageDetails(objRecurringOrderItem.ITEM_CODE);
		// "".equalsIgnoreCase(null) returns false, so a null path passes the first test without
		// throwing and is caught by the null test.
		if (!"".equalsIgnoreCase(productCatalogueImage) && null != productCatalogueImage)
		{
			String URL = productCatalogueImage;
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
								URL, 70, 70));

				if (bitmap != null)
				{
					viewHolder.ivItemImage.setImageBitmap(bitmap);
					viewHolder.pbImageLoader.setVisibility(View.GONE);
				}
			}
		} else
		{
			// Clearing the drawable stops a recycled row from keeping the previous item's image.
			viewHolder.ivItemImage.setImageDrawable(null);
			viewHolder.ivItemImage.setBackgroundResource(R.drawable.no_image_available);
		}

		convertView.setId(position);
		
		// Final copy so the anonymous listeners below can capture the holder.
		final ViewHolder holder = viewHolder; 

		// Rewritten on every bind so a recycled row's picker edits the item now at this position.
		viewHolder.llquantity.setTag(Integer.valueOf(position));
		viewHolder.llquantity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final CustomBuilder customBuilder = new CustomBuilder(context, "", true);
				// The picker preselects the quantity the row currently shows.
				customBuilder.setSingleChoiceItems(array, holder.tvQuantity.getText().toString(), new CustomBuilder.OnClickListener()
				{
					@Override
					public void onClick(CustomBuilder builder, final Object selectedObject)
					{
						customBuilder.dismiss();
						final String obj = String.valueOf(selectedObject);
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								final RecurringOrderItem RecurringOrderItem = RecurringOrderDO.vecRecurringOrderDcos.get((Integer) view.getTag());
								// Only the in-memory item changes; the edit reaches storage only
								// through whoever reads getRecurringOrderDO.
								RecurringOrderItem.ORDER_QUANTITY = obj;
								((UpdateRecurringOrderActivity) context).runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										((BaseActivity) context).hideLoader();
										holder.tvQuantity.setText("" + RecurringOrderItem.ORDER_QUANTITY);
									}
								});
							}
						}).start();
					}
				});
				customBuilder.show(); 

			}
		});

		// The keyed tag holds the position index, which stays valid because deleted items are
		// never taken out of the vector.
		viewHolder.ivDelete.setTag(R.string.shopping_obj, Integer.valueOf(position));
		viewHolder.ivDelete.setTag(convertView);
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
						RecurringOrderItem obj = RecurringOrderDO.vecRecurringOrderDcos.get((Integer) v.getTag(R.string.shopping_obj));
						((Activity) context).runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// remove 0 marks the item as deleted; its quantity is zeroed as
								// well.
								obj.remove = 0;
								obj.ORDER_QUANTITY="0";
								listner.updateCartInfo(null);
								// Rebinding runs the visibility check at the end of getView, which
								// hides the row.
								notifyDataSetChanged(); 
							}
						});
					}
				}).start();  
			}
		});
		// removed items stay in the list but are hidden
		if (RecurringOrderDO.vecRecurringOrderDcos.get(position).remove == 0)
		{
			convertView.setVisibility(View.GONE);
		} else
		{
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder
	{
		private ImageView ivItemImage;
		private TextView tvItemName, tvItemDesc, tvTotalHd, tvTotal, tvprice, tvQuantity;
		private ImageView ivDelete;
		private LinearLayout llquantity;
		ProgressBar pbImageLoader;
	}

	public void refreshList(RecurringOrderDO RecurringOrderDO)
	{
		this.RecurringOrderDO = RecurringOrderDO;
		this.notifyDataSetChanged();
	}

	public RecurringOrderDO getRecurringOrderDO()
	{
		return RecurringOrderDO;
	}

	public void setSelectedCell(int _selectedPos)
	{
		this.selectedPos = _selectedPos;
	}
}
