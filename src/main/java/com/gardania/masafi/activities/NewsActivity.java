/*
 * Shows news items as rows with a title and an image, and opens a details screen for the tapped
 * item. Setup inflates the list, binds an empty NewsAdapter and requests all news from CommonBL.
 * The reply in dataRetreived replaces the static AppConstants.vecNewsDetails and passes that same
 * vector to the adapter. The click handler reads the static vector by position, so its rows line
 * up with the screen only while the adapter holds that vector. onResume restarts tracking and
 * updates the cart badge.
 */
package com.gardania.masafi.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.MasafiInfoBusinessLayer;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.NewsDetailsDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import httpimage.HttpImageManager;

import java.util.Locale;
import java.util.Vector;

public class NewsActivity extends BaseActivity implements DataListener {
	private ListView lvNews;
	private View llFeedback;
	MasafiInfoBusinessLayer bl;

	NewsAdapter adapter;

	@Override
	public void initialise() {
		tvMiddleText.setText("News");
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		llTopLayout.setBackgroundResource(R.drawable.header);
		llFeedback = getLayoutInflater().inflate(R.layout.ll_news, null);
		llMiddleLayout
				.addView(llFeedback, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		initialiseControls();
		// px, inherited from BaseActivity, is set to one density-independent pixel measured in
		// screen pixels.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		bl = new MasafiInfoBusinessLayer(this);
		rlShoppingCart.setVisibility(View.GONE);
	}

	private void initialiseControls() {

		lvNews = (ListView) llFeedback.findViewById(R.id.lvNews);

		// The adapter starts empty so the list is bound before any data arrives; refresh swaps the
		// data in later.
		adapter = new NewsAdapter(this, new Vector<NewsDetailsDO>());

		lvNews.setAdapter(adapter);

		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);

		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				// Logs the tap together with the location and the selected news title.
				cepTracking.trackTouchPoint("News","selectedNews", "arglist", 
                    	"Latitude," +getCurrentLatLang().latitude+","+"Longitude,"+ getCurrentLatLang().longitude+","+
                    	"NewsTitle,"+AppConstants.vecNewsDetails.get(arg2).Title, "", ""); 

				Intent intent = new Intent(NewsActivity.this,
						NewsDetailsActivity.class);
				// The clicked item goes along; its HTML content is what the details screen shows.
				intent.putExtra("Url", "file:///android_asset/NewsInfo.html");
				intent.putExtra("HeaderText", "Terms & Conditions");
				// The item travels as an intent extra, so NewsDetailsDO must be a type that
				// putExtra accepts.
				intent.putExtra("NewsDetailsDO", AppConstants.vecNewsDetails.get(arg2));
				startActivity(intent);
				overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
			}
		});
		callNewsService();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this),MasafiPreferences.getMobileNo(this));
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long cartCount = shoppingCartBusinessLayer.getCartCount();

		// A cart count of zero hides both badge views; any other count shows it in both.
		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText("" + cartCount);
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText("" + cartCount);
		}
	}

	
	/**
	 * A false return from getAllNews is treated as no connection: the loader is hidden and an
	 * alert is shown. A true return means the reply will arrive through dataRetreived.
	 */
	private void callNewsService() {

		CommonBL bl = new CommonBL(this, this);
		if (bl.getAllNews()) {
			showLoader("Loading data...");
		} else {
			hideLoader();
			showAlertDialog("Alert!", getResources()
                    .getString(R.string.no_internet), "Ok", "", "");
		}

	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);

		// Only the all-news reply is handled here, and a reply that is not a success keeps the
		// list already shown.
		if (data.method == ServiceMethods.WS_GET_ALL_NEWS) {
			hideLoader();

			if (data.messageCode.equalsIgnoreCase("success")) {
				// This is an unchecked cast, so data.data must hold a Vector of NewsDetailsDO.
				AppConstants.vecNewsDetails = (Vector<NewsDetailsDO>) data.data;
				adapter.refresh(AppConstants.vecNewsDetails);

			}

		}

	}

	/**
	 * The body is empty and super is not called, so "Yes" presses on this screen skip
	 * BaseActivity's handling.
	 */
	@Override
	public void onButtonYesClick(String from) {

	}

	/**
	 * Recycles rows through ViewHolder tags. Image requests use the intrinsic height and width of
	 * the news_pic_bg drawable, which are read once in the constructor.
	 */
	public class NewsAdapter extends BaseAdapter {

		private Context context;
		private Vector<NewsDetailsDO> arrList;
		private int mHeight, mWidth;

		public NewsAdapter(Context context, Vector<NewsDetailsDO> arrList) {

			Drawable d = context.getResources().getDrawable(R.drawable.news_pic_bg);
			mHeight = d.getIntrinsicHeight();
			mWidth = d.getIntrinsicWidth();

			this.context = context;
			this.arrList = arrList;
		}

		@Override
		public int getCount() {
			// A null or empty vector gives zero rows.
			return (arrList != null && arrList.size() > 0) ? arrList.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the news item; code that needs the item reads the
			// vector instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			final NewsDetailsDO loginDO = arrList.get(position);

			// A new row is inflated and tagged with a holder; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_list_item, null);
				viewHolder = new ViewHolder();

				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				viewHolder.ivTitle = (ImageView) convertView
						.findViewById(R.id.ivNews);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			String strImagePath = loginDO.ImagePath;
			Uri uri = Uri.parse(strImagePath);
			if (uri != null) {

				// The image manager comes from the hosting activity, so context must be a
				// BaseActivity. The request carries the ImageView, the path and the target size. A
				// bitmap returned at once is set immediately; on null nothing is set here.
				Bitmap bitmap = ((BaseActivity) context)
						.getHttpImageManager().loadImage(
								new HttpImageManager.LoadRequest(uri, viewHolder.ivTitle,
										strImagePath, mHeight, mWidth));
				if (bitmap != null) {
					viewHolder.ivTitle.setImageBitmap(bitmap);

				}

			}

			// Title must be non-null; whitespace around it is trimmed before display.
			viewHolder.tvTitle.setText(loginDO.Title.trim()

			);
			viewHolder.tvTitle.setTypeface(AppConstants.Raleway_Medium);

			return convertView;
		}

		/**
		 * Replaces the list reference and redraws the rows.
		 */
		public void refresh(Vector<NewsDetailsDO> arrList) {
			this.arrList = arrList;
			notifyDataSetChanged();
		}

		private class ViewHolder {
			private ImageView ivTitle;
			private TextView tvTitle;
		}

		// convert the string word to caps
		private String convertCAPS(String input) {
			String[] tokens = input.split("\\s"); // Split on whitespace and create
			// an array of Strings
			String result = "";

			for (int i = 0; i < tokens.length; i++) {

				char toUpperFirstChar = Character
						.toUpperCase(tokens[i].charAt(0));
				// Convert the first character in upper case

				result = result
						+ " "
						+ toUpperFirstChar
						+ tokens[i].substring(1, tokens[i].length()).toLowerCase(Locale.US);

			}
			return result;
		}

	}
}
