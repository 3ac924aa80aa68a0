/*
 * Shows one HTML page in a WebView, with the page URL and header title taken from the "Url" and
 * "HeaderText" intent extras. initialise reads both extras, inflates terms_conditions_webview and
 * finds the WebView through initialiseControls. It then loads the URL and turns the side icon into
 * a back button.
 */
package com.gardania.masafi.activities;

import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.MasafiInfoBusinessLayer;
import com.gardania.masafi.webaccess.Response;

public class TermsAndConditionsWebview extends BaseActivity implements
		DataListener {

	MasafiInfoBusinessLayer bl;

	private String url;

	private LinearLayout llTAndCWebView;
	private WebView wvTermsAndConditions;

	private String HeaderText;

	@Override
	public void initialise() {

		// When an extra is absent, its field stays null and is passed on as is to setText or
		// loadUrl.
		if (getIntent().hasExtra("Url"))
			url = getIntent().getStringExtra("Url");
		if (getIntent().hasExtra("HeaderText"))
			HeaderText = getIntent().getStringExtra("HeaderText");

		tvMiddleText.setText(HeaderText);
		llMiddleLayout.setVisibility(View.VISIBLE);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.GONE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		llTopLayout.setBackgroundResource(R.drawable.header);

		llTAndCWebView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.terms_conditions_webview, null);
		llMiddleLayout.addView(llTAndCWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		initialiseControls();
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		bl = new MasafiInfoBusinessLayer(this);

		// Must come after initialiseControls, which assigns wvTermsAndConditions.
		wvTermsAndConditions.loadUrl(url);

		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// The side icon becomes a back arrow whose tap calls onBackPressed.
		ivMenuSide.setImageResource(R.drawable.back);
	}

	private void initialiseControls() {
		wvTermsAndConditions = (WebView) llTAndCWebView
				.findViewById(R.id.wvTermsAndConditions);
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
