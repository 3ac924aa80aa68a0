/*
 * Collects a one-to-five star rating and a text comment and submits them to the feedback web
 * service. onClick keeps the rating field and the star images in step, and on submit it checks the
 * input and calls CommonBL.InsertFeedback. The reply arrives in dataRetreived, which records a
 * tracking event and shows a dialog tagged "InsertFeedback". When that dialog is confirmed,
 * onButtonYesClick clears the form. rating and comment are shared between the submit step and the
 * reply handler, so the tracked values are the ones captured at submit time.
 */
package com.gardania.masafi.activities;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Date;

public class FeedbackActivity extends BaseActivity implements DataListener, View.OnClickListener {

	private LinearLayout llFeedback;
	private ImageView ivRating1;
	private ImageView ivRating2;
	private ImageView ivRating3;
	private ImageView ivRating4;
	private ImageView ivRating5;
	private Button submit;
	private EditText etFeedback;
	private final String GO_TO_LOGIN_RECEIPT = "GO_TO_LOGIN_RECEIPT";
	/**
	 * Zero means no star is selected, and submit refuses that value. Otherwise it holds the number
	 * of filled stars, from 1 to 5.
	 */
	private int rating = 0;
	private String comment = "";

	@Override
	public void initialise() {

		tvMiddleText.setText("Feedback");
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		// Only this second background call takes effect, because it replaces the one set just
		// before it.
		llTopLayout.setBackgroundResource(R.drawable.header);
		llFeedback = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_feedback, null);
		llMiddleLayout.addView(llFeedback, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		initialiseControls();

		// Stores the pixel size of 1 dp in the inherited px field.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	}

	private void initialiseControls() {
		ivRating1 = (ImageView) llFeedback.findViewById(R.id.ivRating1);
		ivRating2 = (ImageView) llFeedback.findViewById(R.id.ivRating2);
		ivRating3 = (ImageView) llFeedback.findViewById(R.id.ivRating3);
		ivRating4 = (ImageView) llFeedback.findViewById(R.id.ivRating4);
		ivRating5 = (ImageView) llFeedback.findViewById(R.id.ivRating5);
		ivRating1.setOnClickListener(this);
		ivRating2.setOnClickListener(this);
		ivRating3.setOnClickListener(this);
		ivRating4.setOnClickListener(this);
		ivRating5.setOnClickListener(this);
		submit = (Button) llFeedback.findViewById(R.id.btnSubmit);
		submit.setOnClickListener(this);
		etFeedback = (EditText) llFeedback.findViewById(R.id.etFeedback);
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		tvCartCount.setVisibility(View.GONE);
		ivRightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		// The loader is hidden for every response. Only the feedback method gets a tracking event
		// and a dialog.
		hideLoader();
		if (data.method == ServiceMethods.WS_InsertFeedback) {
			if (data.messageCode.equalsIgnoreCase("Success")) {
				cepTracking.trackTouchPoint("Feedback", "Submit", "arglist",
						"Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude
								+ ",Rate," + rating + ",message," + comment + ",Status,Success", "", "");

				// Success and failure both use the "InsertFeedback" tag, so confirming either
				// dialog resets the stars and the text. After a failure, the user has to enter
				// everything again.
				showAlertDialog("Alert!",
						"Your feedback has been sent successfully.", "Ok", "", "InsertFeedback");
			} else {
				cepTracking.trackTouchPoint("Feedback", "Submit", "arglist",
						"Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude
								+ ",Rate," + rating + ",message," + comment + ",Status,Failure", "", "");
				showAlertDialog("Alert!",
						"Your feedback has not been sent successfully. Please Try Again.", "Ok", "",
						"InsertFeedback");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));

	}

	@Override
	public void onButtonYesClick(String from) {
		// The comment field is not cleared here, but submit reads it again from the text box
		// before it is used.
		if (from.equalsIgnoreCase("InsertFeedback")) {
			ivRating1.setImageResource(R.drawable.rating_normal);
			ivRating2.setImageResource(R.drawable.rating_normal);
			ivRating3.setImageResource(R.drawable.rating_normal);
			ivRating4.setImageResource(R.drawable.rating_normal);
			ivRating5.setImageResource(R.drawable.rating_normal);
			etFeedback.setText("");
			rating = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRating1:

			// Star one toggles. If the rating is already 1, a tap clears it to 0. If the rating is
			// higher, it drops to 1. If it is 0, it becomes 1. Stars two to five always set the
			// rating to their own number and fill every star up to it.
			if (rating >= 1) {
				if (rating > 1) {
					ivRating1.setImageResource(R.drawable.rating_click);
					ivRating2.setImageResource(R.drawable.rating_normal);
					ivRating3.setImageResource(R.drawable.rating_normal);
					ivRating4.setImageResource(R.drawable.rating_normal);
					ivRating5.setImageResource(R.drawable.rating_normal);
					rating = 1;
				} else {
					ivRating1.setImageResource(R.drawable.rating_normal);
					rating = 0;
				}

			} else {

				ivRating1.setImageResource(R.drawable.rating_click);
				ivRating2.setImageResource(R.drawable.rating_normal);
				ivRating3.setImageResource(R.drawable.rating_normal);
				ivRating4.setImageResource(R.drawable.rating_normal);
				ivRating5.setImageResource(R.drawable.rating_normal);
				rating = 1;

			}

			break;
		case R.id.ivRating2:
			ivRating1.setImageResource(R.drawable.rating_click);
			ivRating2.setImageResource(R.drawable.rating_click);
			ivRating3.setImageResource(R.drawable.rating_normal);
			ivRating4.setImageResource(R.drawable.rating_normal);
			ivRating5.setImageResource(R.drawable.rating_normal);
			rating = 2;
			break;
		case R.id.ivRating3:
			ivRating1.setImageResource(R.drawable.rating_click);
			ivRating2.setImageResource(R.drawable.rating_click);
			ivRating3.setImageResource(R.drawable.rating_click);
			ivRating4.setImageResource(R.drawable.rating_normal);
			ivRating5.setImageResource(R.drawable.rating_normal);
			rating = 3;
			break;
		case R.id.ivRating4:
			ivRating1.setImageResource(R.drawable.rating_click);
			ivRating2.setImageResource(R.drawable.rating_click);
			ivRating3.setImageResource(R.drawable.rating_click);
			ivRating4.setImageResource(R.drawable.rating_click);
			ivRating5.setImageResource(R.drawable.rating_normal);
			rating = 4;
			break;
		case R.id.ivRating5:
			ivRating1.setImageResource(R.drawable.rating_click);
			ivRating2.setImageResource(R.drawable.rating_click);
			ivRating3.setImageResource(R.drawable.rating_click);
			ivRating4.setImageResource(R.drawable.rating_click);
			ivRating5.setImageResource(R.drawable.rating_click);
			rating = 5;
			break;
		case R.id.btnSubmit:
			comment = etFeedback.getText().toString();
			// Checks the rating before the comment, so a missing rating is reported first. Only an
			// empty string counts as no comment, so text made only of spaces is accepted.
			if (rating == 0) {
				showAlertDialog("Alert!", "Please submit your rating.", "Ok", "", "");
			} else if (comment.length() == 0) {
				showAlertDialog("Alert!", "Please enter feedback.", "Ok", "", "");
			} else {
				// The current time in milliseconds, turned into a string, serves as the feedback
				// id.
				long fid = new Date().getTime();
				showLoader("Sending the Feedback..");
				boolean isNetAvailable = new CommonBL(this, this).InsertFeedback("" + fid, "" + rating,
						MasafiPreferences.getCustomerSiteId(this), comment);
				// A false return means no network, so the loader is hidden here straight away.
				// Otherwise the loader stays up until dataRetreived is called.
				if (isNetAvailable == false) {
					hideLoader();
					showAlertDialog("Alert!", getResources().getString(R.string.no_internet),
							"Ok", "", "");
				}
			}

			break;
		default:
			break;
		}

	}

}
