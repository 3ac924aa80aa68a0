package com.gardania.masafi.activities;

import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.gardania.masafi.R;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.dataobjects.NewsDetailsDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;

/**
 * Shows one news item (the HTML content of the "NewsDetailsDO" extra, else the "Url" extra) in a
 * WebView placed in the shared middle area; the back icon closes the screen.
 */
public class NewsDetailsActivity extends BaseActivity implements
		DataListener {
	private WebView wvData;

	private String url;
	NewsDetailsDO newsDo;

	/** Layout to be inflated **/
	private View llNews;

	@Override
	public void initialise() {
		// url is set only from the "Url" extra and is passed to loadUrl as it stands, unless a news
		// item is handed over, whose HTML content is shown instead.
		if (getIntent().hasExtra("Url")) {
			url = getIntent().getStringExtra("Url");
		}
		newsDo = (NewsDetailsDO) getIntent().getSerializableExtra("NewsDetailsDO");

		tvMiddleText.setText("News");
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		llTopLayout.setBackgroundResource(R.drawable.header);
		ivMenuSide.setImageResource(R.drawable.back);
		ivRightButton.setVisibility(View.GONE);

		llNews = getLayoutInflater().inflate(R.layout.ll_news_details, null);
		// MATCH_PARENT in both directions lets the WebView fill the whole area under the header.
		llMiddleLayout.addView(llNews,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		// px is the pixel size of 1 dp, i.e. density dpi / 160; a 320 dpi screen gives 2.0.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());

		wvData = (WebView) llNews.findViewById(R.id.wvData);

		if (newsDo != null)
			wvData.loadDataWithBaseURL(null, newsDo.HTMLContent, "text/html", "utf-8", null);
		else
			wvData.loadUrl(url);
		initialiseControls();
	}

	private void initialiseControls() {
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		tvbubbleupdate.setVisibility(View.GONE);

		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name),
				MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));
	}

	@Override
	public void onButtonYesClick(String from) {

	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);

	}

}
