/*
 * Shows a menu of five policy entries and opens each one as a bundled HTML page. initialise
 * inflates terms_conditions into the middle area. initialiseControls then finds the five row
 * layouts and their labels, gives the labels one shared typeface and attaches the click listeners.
 * Each listener starts TermsAndConditionsWebview with an asset URL under "Url" and a screen title
 * under "HeaderText". A MasafiInfoBusinessLayer is created and kept in bl after the controls are
 * wired.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.MasafiInfoBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.webaccess.Response;

public class TermsAndConditionsActivity extends BaseActivity implements
		DataListener {

	MasafiInfoBusinessLayer bl;

	private LinearLayout llTermsConditions;
	private TextView tvTermsAndConditions;
	private TextView tvPrivacyPolicy;
	private TextView tvDisclamires;
	private TextView tvRefund;
	private TextView tvDeliveryInformation;

	private LinearLayout llTermsAndConditions;
	private LinearLayout llPrivacyPolicy;
	private LinearLayout llDisclamires;
	private LinearLayout llRefund;
	private LinearLayout llDeliveryInformation;

	@Override
	public void initialise() {
		tvMiddleText.setText("Terms & Conditions");
		llMiddleLayout.setVisibility(View.VISIBLE);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.GONE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		// The later background call replaces the earlier one, so the header ends up with
		// R.drawable.header.
		llTopLayout.setBackgroundResource(R.drawable.header);

		llTermsConditions = (LinearLayout) getLayoutInflater().inflate(
				R.layout.terms_conditions, null);
		llMiddleLayout.addView(llTermsConditions, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Must run after the inflate above, because initialiseControls looks up every row inside
		// llTermsConditions.
		initialiseControls();
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		bl = new MasafiInfoBusinessLayer(this);

	}

	private void initialiseControls() {
		llTermsAndConditions = (LinearLayout) llTermsConditions
				.findViewById(R.id.llTermsAndConditions);
		llPrivacyPolicy = (LinearLayout) llTermsConditions
				.findViewById(R.id.llPrivacyPolicy);
		llDisclamires = (LinearLayout) llTermsConditions
				.findViewById(R.id.llDisclamires);
		llRefund = (LinearLayout) llTermsConditions
				.findViewById(R.id.llRefund);
		llDeliveryInformation = (LinearLayout) llTermsConditions
				.findViewById(R.id.llDeliveryInformation);
		tvTermsAndConditions = (TextView) llTermsConditions
				.findViewById(R.id.tvTC);
		tvPrivacyPolicy = (TextView) llTermsConditions.findViewById(R.id.tvPP);
		tvDisclamires = (TextView) llTermsConditions.findViewById(R.id.tvDesc);
		tvRefund = (TextView) llTermsConditions.findViewById(R.id.tvRef);
		tvDeliveryInformation = (TextView) llTermsConditions.findViewById(R.id.tvDel);

		// All five labels share the Helvetica typeface held in AppConstants.
		tvTermsAndConditions.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvPrivacyPolicy.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvDisclamires.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvRefund.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvDeliveryInformation.setTypeface(AppConstants.HelveticaLTStd_Roman_1);

		// The extra keys "Url" and "HeaderText" must match the ones TermsAndConditionsWebview
		// reads, or the page opens blank and untitled.
		llTermsAndConditions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TermsAndConditionsActivity.this,
						TermsAndConditionsWebview.class);
				intent.putExtra("Url",
						"file:///android_asset/Terms&Conditions.html");
				intent.putExtra("HeaderText",
						"Terms & Conditions");
				startActivity(intent);

			}
		});

		// Each remaining row follows the same pattern, changing only the asset file and the title.
		llPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TermsAndConditionsActivity.this,
						TermsAndConditionsWebview.class);
				intent.putExtra("Url",
						"file:///android_asset/Privacy_Policy.html");
				intent.putExtra("HeaderText", "Privacy Policy");
				startActivity(intent);

			}
		});

		llDisclamires.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TermsAndConditionsActivity.this,
						TermsAndConditionsWebview.class);
				intent.putExtra("Url", "file:///android_asset/Disclaimers.html");
				intent.putExtra("HeaderText", "Disclaimers");
				startActivity(intent);

			}
		});

		llRefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TermsAndConditionsActivity.this,
						TermsAndConditionsWebview.class);
				intent.putExtra("Url",
						"file:///android_asset/Refund_And_Cancellation.html");
				intent.putExtra("HeaderText", "Refund And Cancellation");
				startActivity(intent);

			}
		});

		llDeliveryInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TermsAndConditionsActivity.this,
						TermsAndConditionsWebview.class);
				intent.putExtra("Url",
						"file:///android_asset/DeliveryPolicy.html");
				intent.putExtra("HeaderText", "Delivery Information");
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
	}

	@Override
	public void onButtonYesClick(String from) {

	}
}
