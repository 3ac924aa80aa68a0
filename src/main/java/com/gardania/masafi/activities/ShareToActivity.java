/*
 * Shows a share screen inside the base layout's middle area, refreshes the cart badges on each
 * resume and requests all news through CommonBL, showing a loader until the news response reaches
 * dataRetreived. The header's "Share" text checks whether the stored user name matches the guest
 * welcome string: guests get a login alert, and others get a sliding popup with Facebook and
 * Twitter buttons. The popup lives in animDialog, which the button and body taps dismiss and
 * clear. NewsAdapter binds news items to list rows and loads their images through the activity's
 * HttpImageManager.
 */
package com.gardania.masafi.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.MasafiInfoBusinessLayer;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.NewsDetailsDO;
import com.gardania.masafi.utils.CustomDialog;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import httpimage.HttpImageManager;

import java.util.Locale;
import java.util.Vector;

public class ShareToActivity extends BaseActivity implements DataListener{
	
	private View llFeedback;
	private Context context;
	MasafiInfoBusinessLayer bl;
	/**
	 * Holds the share popup created by showSharePopup; the click handlers set it back to null
	 * after dismissing it.
	 */
	private CustomDialog animDialog;
	 
	
	@Override
	public void initialise() {
		context = this;
		tvMiddleText.setText("Share");
		llMiddleLayout.setVisibility(View.VISIBLE);
		
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		llTopLayout.setBackgroundResource(R.drawable.header);
		llFeedback = getLayoutInflater().inflate(R.layout.share_layout, null);
		llMiddleLayout.addView(llFeedback, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initialiseControls();
		// Converts one density-independent pixel into physical pixels, so a display with density 2
		// gives 2.0.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());	
		
		bl = new MasafiInfoBusinessLayer(this);
	}
	
	private void initialiseControls(){
		
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		ivRightButton.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("Share");
		tvRight.setOnClickListener(SharePopUpOnClickListener);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new business layer is built on every resume, so the badge reflects cart changes made
		// on other screens.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);  // Shopping cart
		long Cartcount = shoppingCartBusinessLayer.getCartCount();
		// A count of 0 hides both badges; a count of 3 shows "3" in both.
		if(Cartcount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}else{
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(new StringBuilder(String.valueOf(Cartcount)).toString());
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(new StringBuilder(String.valueOf(Cartcount)).toString());
		}
		callNewsService();
	}
	
	private void callNewsService() {
		CommonBL bl = new CommonBL(this, this);
		// A true result means a connection was available and the request was started, so the
		// loader stays up until the news response arrives; false shows the no-internet alert
		// instead.
		boolean isConnectionAvailable = bl.getAllNews();
		if (isConnectionAvailable) {
			showLoader("Loading data...");
		} else {
			hideLoader();
			showAlertDialog(
					"Alert!",
					getResources().getString(
							R.string.no_internet),
					"Ok", "", "");
		}
	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		// Only the all-news response hides the loader; other responses go to the base handler
		// alone.
		if (data.method == ServiceMethods.WS_GET_ALL_NEWS) {
			hideLoader();
		}
	}

	@Override
	public void onButtonYesClick(String from) {
		
	}
	
	private View.OnClickListener SharePopUpOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A user counts as a guest when the stored name equals the guest welcome string,
			// ignoring case.
			if (MasafiPreferences.getuserName(context).equalsIgnoreCase(
					context.getString(R.string.welcome_guest))) {
				((BaseActivity) context).showAlertDialog(
						"Alert!",
						context.getString(R.string.login_alert_message),
						context.getString(R.string.login_alert_Positive_btn_text),
						context.getString(R.string.login_alert_Negetive_btn_text),
						"");
			}else{
				// This string becomes recepieDO, which the Facebook button later passes to
				// postInFacebookweb.
				showSharePopup("showSharePopup");
			}
		}
	};
	
	/**
	 * Shows the popup for sharing to Facebook or Twitter.
	 */
	public void showSharePopup(final Object recepieDO) {
		// The popupcell layout's ivCamera and ivGallery images serve as the Facebook and Twitter
		// buttons here.
		LinearLayout llEdipPopup = (LinearLayout) inflater.inflate(R.layout.popupcell, null);
		final  ImageView  ivFaceBook = (ImageView) llEdipPopup.findViewById(R.id.ivCamera);
		final  ImageView ivTwitter = (ImageView) llEdipPopup.findViewById(R.id.ivGallery);
		
		ivFaceBook.setImageResource(R.drawable.share_fb_btn);
		ivTwitter.setImageResource(R.drawable.share_tw_btn);
		ivFaceBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed and cleared before posting, so it does not stay on screen
				// over the posting flow.
				if(animDialog !=null && animDialog.isShowing()) {
					animDialog.dismiss();
					animDialog = null;
				}
				postInFacebookweb(recepieDO);
			}
		});
		
		ivTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (animDialog != null && animDialog.isShowing()) {
					animDialog.dismiss();
					animDialog = null;
				}
				twitterPost("twitterMessage");
			}
		});
		
		// The popup is sized to the full device display dimensions.
		animDialog = new CustomDialog(context, llEdipPopup, AppConstants.DEVICE_DISPLAY_WIDTH, AppConstants.DEVICE_DISPLAY_HEIGHT, 
				true, R.style.SlidingUpDialog);
		animDialog.setCancelable(true);
		animDialog.setCanceledOnTouchOutside(true);
		// Returning true consumes every key while the popup shows. Back dismisses it but leaves
		// animDialog set, which is why the button handlers check isShowing before dismissing.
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
		
		// Tapping the popup outside its two buttons closes it.
		llEdipPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (animDialog != null) {
					animDialog.dismiss();
					animDialog = null;
				}

			}
		});
		
	}
	
	/**
	 * <p>Adapter for the news list.</p>
	 */
	public class NewsAdapter extends BaseAdapter {
		private Context context;
		private Vector<NewsDetailsDO> arrList;

		public NewsAdapter(Context context, Vector<NewsDetailsDO> arrList) {
			this.context = context;
			this.arrList = arrList;
		}
		@Override
		public int getCount() {
			// A null or empty list gives zero rows.
			if (arrList != null && arrList.size() > 0) {
				return arrList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the NewsDetailsDO at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsDetailsDO loginDO = arrList.get(position);
			final ViewHolder viewHolder;
			// New rows inflate the layout and cache their views in a ViewHolder tag, and recycled
			// rows reuse that holder.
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
				// The request asks for a 50 by 50 image with ivTitle as its target; a bitmap
				// returned right away is set at once.
				Bitmap bitmap = ((BaseActivity) context).getHttpImageManager().loadImage(
						new HttpImageManager.LoadRequest(uri, viewHolder.ivTitle, strImagePath,
								50, 50));
				if (bitmap != null) {
					viewHolder.ivTitle.setImageBitmap(bitmap);
				}

			}
			viewHolder.tvTitle.setText(loginDO.Title);

			return convertView;
		}

		private class ViewHolder {
			private TextView tvTitle;
			private ImageView ivTitle;
		}

		/**
		 * Replaces the list reference and redraws the list, so later changes to the caller's
		 * vector are seen on the next redraw.
		 */
		public void refresh(Vector<NewsDetailsDO> arrList) {
			this.arrList = arrList;
			notifyDataSetChanged();
		}
		
		/**
		 * Capitalises each whitespace-separated word and lowercases the rest, with each word
		 * preceded by a space; for example, "hello WORLD" becomes " Hello World".
		 */
		private String convertCAPS(String str) {
			String result = "";
			String[] words = str.split("\\s");
			for (int i = 0; i < words.length; i++) {
				char capLetter = Character.toUpperCase(words[i].charAt(0));
				result = result + " " + capLetter
						+ words[i].substring(1, words[i].length()).toLowerCase(Locale.US);
			}
			return result;
		}
	}

}
