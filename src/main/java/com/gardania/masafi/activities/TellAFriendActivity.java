/*
 * Lets the user write a message to a friend and hands it to an email app. initialise inflates
 * tell_a_friend_layout into the middle area, and initialiseControls wires the send button. On a
 * tap, the button checks the fields and, if they pass, opens a chooser for an ACTION_SEND intent
 * carrying the address, subject and body. onResume refreshes the cart badges each time the screen
 * returns. The nested AdsAdapter binds a Vector of AdDetailsDO to ads_list_item rows through a
 * view holder.
 */
package com.gardania.masafi.activities;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.dataobjects.AdDetailsDO;
import com.gardania.masafi.webaccess.Response;

import java.util.Locale;
import java.util.Vector;

public class TellAFriendActivity extends BaseActivity implements DataListener {

	private View llFeedback;

	private EditText etEmailID;
	private EditText etSubject;
	private EditText etBody;
	private Button btnSend;

	@Override
	public void initialise() {
		tvMiddleText.setText("Tell A Friend");
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		llTopLayout.setBackgroundResource(R.drawable.header);
		llFeedback = getLayoutInflater()
				.inflate(R.layout.tell_a_friend_layout, null);
		llMiddleLayout.addView(llFeedback, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		initialiseControls();

		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
	}

	private void initialiseControls() {
		// The right button gets the cart icon but is then hidden on this screen.
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		ivRightButton.setVisibility(View.GONE);

		btnSend = (Button) llFeedback.findViewById(R.id.btnSend);

		etEmailID = (EditText) llFeedback.findViewById(R.id.etEmailID);
		etSubject = (EditText) llFeedback.findViewById(R.id.etSubject);
		etBody = (EditText) llFeedback.findViewById(R.id.etBody);

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String i_sEmailID = etEmailID.getText().toString();
				String i_sSubject = etSubject.getText().toString();
				String i_sBody = etBody.getText().toString();

				// Any empty check clears this flag, and each failing check shows its own alert, so
				// one tap can raise several dialogs.
				boolean isValidDate = true;

				if (i_sEmailID.length() == 0) {
					isValidDate = false;
					showAlertDialog("Alert !",
							"Please Select the Expected Delivery Date." + "",
							"Ok", "", "");
				}
				if (i_sSubject.length() == 0) {
					isValidDate = false;
					showAlertDialog("Alert !",
							"Please Select the Expected Delivery Date." + "",
							"Ok", "", "");
				}
				if (i_sSubject.length() == 0) {
					isValidDate = false;
					showAlertDialog("Alert !",
							"Please Select the Expected Delivery Date." + "",
							"Ok", "", "");
				}
				if (isValidDate) {
					String mailto = "";
					mailto = "" + i_sEmailID;
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// EXTRA_EMAIL expects an array of addresses, so the single typed address is
					// wrapped in a one-element array; its format is not checked.
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
							mailto });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, i_sSubject);
					emailIntent.putExtra(Intent.EXTRA_TEXT, i_sBody);

					// The message/rfc822 type limits the chooser to apps that handle email
					// messages.
					emailIntent.setType("message/rfc822");
					// Any exception from starting the chooser is caught and dropped, so the tap
					// then shows nothing further.
					try {
						startActivity(Intent.createChooser(emailIntent,
								"Choose an Email client :"));
					} catch (Exception e) {
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh business layer is created on every resume, so the badge reflects cart changes
		// made on other screens.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);

		long cartCount = shoppingCartBusinessLayer.getCartCount();
		// A zero count hides both badge views; otherwise both show the same number, e.g. 3 items
		// puts "3" in each.
		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(String.valueOf(cartCount));
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(String.valueOf(cartCount));
		}
	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
	}

	@Override
	public void onButtonYesClick(String from) {

	}

	/**
	 * List adapter for ad rows; each row shows an AdDetailsDO title and an image whose resource id
	 * is stored as text.
	 */
	public class AdsAdapter extends BaseAdapter {
		private Context context;
		private Vector<AdDetailsDO> arrList;

		public AdsAdapter(Context context, Vector<AdDetailsDO> arrList) {
			this.context = context;
			this.arrList = arrList;
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero rows.
			if (arrList != null && arrList.size() > 0)
				return arrList.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the AdDetailsDO at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdDetailsDO loginDO = arrList.get(position);
			ViewHolder viewHolder;

			// New rows are inflated and their two child views cached in a holder on the tag;
			// recycled rows reuse that holder and skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ads_list_item, null);

				viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				viewHolder.ivNews = (ImageView) convertView
						.findViewById(R.id.ivAds);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tvTitle.setText(loginDO.Title);
			// imagePath must hold a drawable resource id as decimal text; non-numeric text throws
			// NumberFormatException while the row is bound.
			viewHolder.ivNews.setImageResource(Integer
					.parseInt(loginDO.imagePath));

			return convertView;
		}

		/**
		 * Replaces the backing list and tells the list view to rebind every visible row.
		 */
		public void refresh(Vector<AdDetailsDO> arrList) {
			this.arrList = arrList;
			notifyDataSetChanged();
		}

		private class ViewHolder {
			private ImageView ivNews;
			private TextView tvTitle;
		}

		/**
		 * Splits on single whitespace characters and rebuilds each word with its first letter
		 * upper-cased and the rest lower-cased in the US locale. Each word is preceded by a space,
		 * so "hello WORLD" becomes " Hello World". Every word must be non-empty: a leading space
		 * or two spaces in a row leave an empty piece, and charAt(0) then throws.
		 */
		private String convertCAPS(String original) {
			String[] stringArray = original.split("\\s");
			original = "";
			for (int i = 0; i < stringArray.length; i++) {
				char capLetter = Character.toUpperCase(stringArray[i].charAt(0));
				original += " "
						+ capLetter
						+ stringArray[i].substring(1, stringArray[i].length())
								.toLowerCase(Locale.US);
			}
			return original;
		}
	}
}
