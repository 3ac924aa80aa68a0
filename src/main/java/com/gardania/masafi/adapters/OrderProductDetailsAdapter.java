/*
 * Shows the lines of one order as list rows, each with a status label, image, code, description,
 * unit price, quantity and row total, and lets the user change a line's quantity. refreshList
 * supplies the list that the rows read. getView binds a row and attaches a click handler to its
 * quantity area, which opens a dialog offering 1 to 10. A choice writes the new quantity into
 * every line with the same item code, recomputes that row's total and the sum over all lines, and
 * passes the line count and sum to the UpdateQuickOrderUI listener. The context must be an
 * OrderDetailsActivity, because getView casts it to BaseActivity and the click path casts it to
 * OrderDetailsActivity.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.OrderDetailsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.listners.UpdateQuickOrderUI;
import com.gardania.masafi.utils.CustomBuilder;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

public class OrderProductDetailsAdapter extends BaseAdapter {

    private Context context;
    private DecimalFormat newFormat;
    /**
     * Rows shown by the adapter. It is null until refreshList runs, and getCount reports 0 while
     * it is null. It is the caller's own list object, so quantities changed here are visible to
     * whoever passed it in.
     */
    private ArrayList<OrderDetailsDO> vecQuickOrder;
    private UpdateQuickOrderUI listner;
    private Vector<OrderDetailsDO> vectemCode;
    private ArrayList<OrderDetailsDO> _vecQuickOrder;
    private int selectedPos = -1;
    private int _selectedPos = -1;
    private float total = 0.0f;
    private float totalIndividual = 0.0f;
    /**
     * quanMinus holds the quantity last picked in the dialog. All rows share this one field, and
     * the UI runnables read it after the list has been updated.
     */
    private int quanMinus, quanPlus;
    private ArrayList<OrderDetailsDO> vecCatalogueDetails;
    /**
     * Values offered by the quantity dialog, 1 through 10.
     */
    private int array[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

    private ImageLoaderNew imageLoader;

    /**
     * Constructor of OrderProductDetailsAdapter
     *
     * @param context
     * @param listner
     */
    public OrderProductDetailsAdapter(Context context,
            UpdateQuickOrderUI listner) {
        this.context = context;
        this.listner = listner;
        vectemCode = new Vector<OrderDetailsDO>();
        // "#.##" keeps at most two fraction digits and drops trailing zeros: 8.2500 formats as
        // "8.25" and 8.0 as "8".
        newFormat = new DecimalFormat("#.##");
        vecCatalogueDetails = new ArrayList<OrderDetailsDO>();
        imageLoader = new ImageLoaderNew(context, 70, 70);
    }

    @Override
    public int getCount() {
        if (vecQuickOrder != null) {
            if (vecQuickOrder.size() > 0) {
                return vecQuickOrder.size();
            } else {
                return 0;
            }
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the OrderDetailsDO; the lines are reachable through
        // getOrderItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final OrderDetailsDO orderDetailsDo = vecQuickOrder.get(position);

        // A row is inflated only when no recycled view is passed in. The ViewHolder stored as its
        // tag caches the view lookups and typefaces, so they happen once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_product_details_cell, null);

            holder.ivItemImage = (ImageView) convertView
                    .findViewById(R.id.ivItemImage);
            holder.tvItemName = (TextView) convertView
                    .findViewById(R.id.tvItemName);
            holder.tvItemDesc = (TextView) convertView
                    .findViewById(R.id.tvItemDesc);
            holder.tvQuantity = (TextView) convertView
                    .findViewById(R.id.tvquantity);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tvtotal);

            holder.tvTotalAED = (TextView) convertView
                    .findViewById(R.id.tvTotalAED);
            holder.tvPriceAED = (TextView) convertView
                    .findViewById(R.id.tvPriceAED);
            holder.tvprice = (TextView) convertView.findViewById(R.id.tvprice);

            holder.llquantity = (LinearLayout) convertView
                    .findViewById(R.id.llquantity);

            holder.pbImageLoader = (ProgressBar) convertView
                    .findViewById(R.id.pbImageLoader);

            holder.tvItemName.setTypeface(AppConstants.Raleway_Regular);
            holder.tvItemDesc.setTypeface(AppConstants.Raleway_Regular);
            holder.tvQuantity
                    .setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
            holder.tvTotal.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
            holder.tvTotalAED.setTypeface(AppConstants.Raleway_Regular);
            holder.tvPriceAED.setTypeface(AppConstants.Raleway_Regular);
            holder.tvprice.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);

            holder.tvItemStatus = (TextView) convertView
                    .findViewById(R.id.tvItemStatus);
            convertView.setTag(holder);

        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the codes D, CA and E set text and color here; any other code clears the label.
        holder.tvItemStatus.setVisibility(View.VISIBLE);

        // BLASE_ORDER_STATUS must not be null, since equalsIgnoreCase is called on it. The match
        // ignores case, so "d" also shows Delivered.
        if (orderDetailsDo.BLASE_ORDER_STATUS.equalsIgnoreCase("D")) {
            holder.tvItemStatus.setText("Delivered");
            holder.tvItemStatus.setTextColor(context.getResources().getColor(
                    R.color.delivered_status_color));
        } else if (orderDetailsDo.BLASE_ORDER_STATUS.equalsIgnoreCase("CA")) {

            holder.tvItemStatus.setText("Cancelled");
            holder.tvItemStatus.setTextColor(context.getResources().getColor(
                    R.color.cancelled_status_color));

        } else if (orderDetailsDo.BLASE_ORDER_STATUS.equalsIgnoreCase("E")) {

            holder.tvItemStatus.setText("Pending");
            holder.tvItemStatus.setTextColor(context.getResources().getColor(
                    R.color.pending_status_color));

        } else {
            holder.tvItemStatus.setText("");
        }

        // A null path is treated as empty. An empty path still gets the server prefix below, but
        // it never reaches the loader, because the check before loading uses the original
        // ImagePath.
        String strImagePath = orderDetailsDo.ImagePath == null ? ""
                : orderDetailsDo.ImagePath;

        // Relative image paths are resolved against the image server
        if (!strImagePath.contains(ServiceURLs.SERVER_IMAGE_URL)) {

            // Every ".." is removed before prefixing, so "../img/a.png" becomes SERVER_IMAGE_URL +
            // "/img/a.png". Paths that already contain the server URL are used unchanged.
            if (strImagePath.contains("..")) {

                strImagePath = strImagePath.replace("..", "");
                strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;
            }

            else {

                strImagePath = ServiceURLs.SERVER_IMAGE_URL + strImagePath;

            }

        }

        Uri uri = Uri.parse(strImagePath);

        // Only a non-empty path is requested. When loadImage returns a bitmap straight away, it is
        // shown and the progress bar is hidden; when it returns null, the views are not changed
        // here.
        if (orderDetailsDo.ImagePath != null
                && !orderDetailsDo.ImagePath.equalsIgnoreCase("")) {
            Bitmap bitmap = ((BaseActivity) context).getHttpImageManager()
                    .loadImage(
                            new HttpImageManager.LoadRequest(uri,
                                    holder.pbImageLoader, holder.ivItemImage,
                                    strImagePath, 70, 70, context));

            if (bitmap != null) {

                holder.pbImageLoader.setVisibility(View.GONE);
                holder.ivItemImage.setImageBitmap(bitmap);

            }

        } else {

            // Without a path the image is cleared and the placeholder is set as background, so a
            // recycled row does not keep the previous line's picture.
            holder.pbImageLoader.setVisibility(View.GONE);
            holder.ivItemImage.setImageBitmap(null);
            holder.ivItemImage.setBackgroundResource(R.drawable.no_image_available);

        }

        holder.tvprice.setText(orderDetailsDo.UNIT_SELLING_PRICE);
        holder.tvPriceAED.setText(orderDetailsDo.CURRENCY_CODE);
        holder.tvItemName.setText(orderDetailsDo.ITEM_CODE);
        holder.tvItemDesc.setText(orderDetailsDo.ITEM_DESCRIPTION);
        holder.tvQuantity.setText(orderDetailsDo.RECOMMENDED_QTY + "");
        // The quantity is shown as text and also kept as the view's tag. The row total below is
        // computed from the text just set.
        holder.tvQuantity.setTag(orderDetailsDo.RECOMMENDED_QTY);

        // The row total keeps its fraction: price 2.75 x qty 3 = 8.25.
        final float total = (StringUtils
                .getFloat(orderDetailsDo.UNIT_SELLING_PRICE) * StringUtils
                .getFloat(holder.tvQuantity.getText().toString()));

        // The product is formatted by newFormat to at most two fraction digits and parsed back, so
        // 8.2500001 becomes 8.25 before it is passed on as a double.
        double value = Float.valueOf(newFormat.format(total)).floatValue();

        // Rounds down to two places.
        BigDecimal roundedvat = ((BaseActivity) context)
                .getRoundOffToTwoPlaces(value, BigDecimal.ROUND_DOWN, 2);

        holder.tvTotal.setText(roundedvat + " ");
        holder.tvTotalAED.setText(orderDetailsDo.CURRENCY_CODE);

        // The line is stored on the quantity area, so the click handler reads it back from the
        // clicked view rather than from the position.
        holder.llquantity.setTag(orderDetailsDo);
        final ViewHolder finalHolder = holder;
        holder.llquantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // A new dialog is built on each click. It offers the values of array and is given
                // the current quantity text as the selected value.
                final CustomBuilder customBuilder = new CustomBuilder(context,
                        "", true);

                customBuilder.setSingleChoiceItems(array,
                        finalHolder.tvQuantity.getText(),
                        new CustomBuilder.OnClickListener() {

                            @Override
                            public void onClick(CustomBuilder builder,
                                    Object selectedObject) {
                                // The dialog closes first and the chosen value is shown at once.
                                // The loader then stays up until the inner UI runnable hides it.
                                customBuilder.dismiss();

                                final String obj = String
                                        .valueOf(selectedObject);
                                finalHolder.tvQuantity.setText(obj);
                                ((BaseActivity) context).showLoader(context
                                        .getString(R.string.loading_msg));
                                // The list rewrite and the grand total run on the UI thread; the
                                // loader is hidden by the UI runnable below.
                                ((OrderDetailsActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final OrderDetailsDO objOrderDetails = (OrderDetailsDO) view
                                                .getTag();
                                        quanMinus = StringUtils
                                                .str2Int(obj);

                                        // Every line whose ITEM_CODE matches the clicked line's
                                        // code, ignoring case, gets the new quantity; with two
                                        // lines of the same code, both change.
                                        for (int i = 0; i < vecQuickOrder.size(); i++) {
                                            if (objOrderDetails.ITEM_CODE
                                                    .equalsIgnoreCase(vecQuickOrder
                                                            .get(i).ITEM_CODE)) {

                                                vecQuickOrder.get(i).RECOMMENDED_QTY = quanMinus
                                                        + "";

                                            }
                                        }

                                        // Computed before posting to the UI thread, so the
                                        // runnable only needs the finished total.
                                        final float grandTotal = getTotalAmount();

                                        ((OrderDetailsActivity) context).runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                             ((BaseActivity) context).hideLoader();
                                            // The text is set again from quanMinus, which the loop
                                            // above has just written into the list.
                                            finalHolder.tvQuantity.setText(quanMinus + "");

                                            // Computed as in the first binding, so the row total
                                            // stays consistent after a change.
                                            final float total = (StringUtils.getFloat(objOrderDetails.UNIT_SELLING_PRICE) * StringUtils.getFloat(finalHolder.tvQuantity.getText().toString()));

                                            float value = Float.valueOf(newFormat.format(total));

                                            double value2 = value;

                                            BigDecimal roundedvat = ((BaseActivity) context).getRoundOffToTwoPlaces(value2, BigDecimal.ROUND_DOWN, 2);

                                            finalHolder.tvTotal.setText(roundedvat + "");

                                            // Passes the number of rows, not the sum of
                                            // quantities, together with the grand total.
                                            listner.updateUI(vecQuickOrder.size(), grandTotal);
                                          }
                                        });
                                    }

                                });
                            }
                        });

                customBuilder.show();

            }

        });

        // The row view's id is set to its position, so a recycled view's id follows the row it
        // currently shows.
        convertView.setId(position);

        return convertView;
    }

    public ArrayList<OrderDetailsDO> getOrderItems() {

        // Returns the adapter's own list when it has lines; otherwise returns a new empty list
        // that is not attached to the adapter.
        return vecQuickOrder != null && vecQuickOrder.size() > 0 ? vecQuickOrder
                : new ArrayList<OrderDetailsDO>();
    }

    /**
     * Refresh the adapter
     */
    public void refreshList(ArrayList<OrderDetailsDO> vecQuickOrder2) {
        // vecQuickOrder2 must not be null, since its size is logged first. The list is kept by
        // reference.
        Log.e("size ", "" + vecQuickOrder2.size());
        this.vecQuickOrder = vecQuickOrder2;
        this.notifyDataSetChanged();
    }

    /**
     * Simple refresh
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Sets the selected cell
     *
     * @param position
     */
    public void setSelectedCell(int position) {
        this.selectedPos = position;
    }

    /**
     * Returns the items that are checked
     */
    public ArrayList<OrderDetailsDO> getRemovedSelectedItemsVector() {

        ArrayList<OrderDetailsDO> vecSelecteditems = new ArrayList<OrderDetailsDO>();

        // refreshList must have run first, because vecQuickOrder is iterated directly. Checked
        // lines come back in list order, and an empty list comes back when none is checked.
        for (OrderDetailsDO contactsDO : vecQuickOrder) {

            if (contactsDO.isChecked) {
                vecSelecteditems.add(contactsDO);
            }
        }
        return vecSelecteditems;
    }

    /**
     * Caches one row's child views. It is created once per inflated row and reused through the
     * view's tag.
     */
    private class ViewHolder {
        private ImageView ivItemImage, ivcorosalPlus, ivcorosalMinus, ivDelete;
        private TextView tvItemStatus, tvItemName, tvItemDesc, tvQuantity,
                tvTotal, tvItemQuantity, tvItemQuantityUnit, tvTotalAED,
                tvPriceAED, tvprice, tvTotalHd;
        private LinearLayout llquantity;
        private ProgressBar pbImageLoader;

    }

    /**
     * Passes the item count and total to the listener
     *
     * @param orderItems
     * @param totalVal
     */
    private void updateTotal(int orderItems, float totalVal) {
        // Forwards straight to the listener; this is the same call the quantity dialog makes.
        listner.updateUI(orderItems, totalVal);
    }

    /**
     * Sums price times quantity over all lines, keeping fractions: two lines of 2.5 give 5.
     */
    private float getTotalAmount() {
        // Unlike the row totals, this sum is not cut to two places before it reaches the listener.
        float totalValue = 0;
        for (int i = 0; i < vecQuickOrder.size(); i++) {

            OrderDetailsDO obj = vecQuickOrder.get(i);
            totalValue += StringUtils
                    .getFloat(obj.UNIT_SELLING_PRICE) * StringUtils
                    .getFloat(obj.RECOMMENDED_QTY + "");
        }
        return totalValue;
    }

}
