/*
 * Shows a payment page in a WebView placed in the shared middle layout, and ends itself once
 * navigation reaches an address starting with FAILURE_URL. The address comes from the launching
 * intent's "PAYMENTURL" extra. Both the link-interception callback and the page-finished callback
 * test each address through isReturnUrl. On a match they return RESULT_OK with the reached address
 * under the "URL" extra; any other link is loaded inside the same WebView, so the whole flow stays
 * on this screen.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.gardania.masafi.utils.LogUtils;

/**
 * This class displays the Payment activity
 *
 */

public class PaymentActivity extends BaseActivity{

	private Intent intent;

	private WebView webViewPayment;

	public String PAYMENT_FAILURE_URL = "http://uat.vendor.example/Gateway/Response.aspx?order_num=&pay_type=Credit+Card&paytype=cCard&vpc_3DSXID=e%2FF1IgGSXdNCl6v2fTPNbEwzn0c%3D&vpc_AVSRequestCode=Z&vpc_AVSResultCode=Unsupported&vpc_AcqAVSRespCode=Unsupported&vpc_AcqCSCRespCode=Unsupported&vpc_AcqResponseCode=14&vpc_Amount=17000&vpc_BatchNo=20140913&vpc_CSCResultCode=Unsupported&vpc_Card=MC&vpc_Command=pay&vpc_Locale=en&vpc_MerchTxnRef=3CCCB7CE-333B-E411-BE5B-001018F7BD61&vpc_Merchant=TEST_MERCHANT_ID&vpc_Message=Declined&vpc_OrderInfo=icash&vpc_ReceiptNo=425620351677&vpc_SecureHash=1E248933F731DB76C272389F22C48C73&vpc_TransactionNo=14333&vpc_TxnResponseCode=2&vpc_VerSecurityLevel=07&vpc_VerStatus=A&vpc_VerType=3DS&vpc_Version=1";
	// A page whose URL starts with this ends the payment and is handed back to the caller
	public String FAILURE_URL = "http://dev3.vendor.example/shop/loyalitycard.php";

	private String paymentUrl;

	private LinearLayout llWebView;

	@Override
	public void initialise() {

		// The caller passes the page to open as the "PAYMENTURL" string extra.
		intent=getIntent();
		if(intent!=null){

			Bundle bund=	intent.getExtras();
			paymentUrl=bund.getString("PAYMENTURL");
		}

		tvMiddleText.setText("Payment");

		llTopLayout.setBackgroundResource(R.drawable.my_account_header);

		llTopLayout.setBackgroundResource(R.drawable.header);

		ivMenuSide.setImageResource(R.drawable.back);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.INVISIBLE);

		llWebView=(LinearLayout)inflater.inflate(R.layout.web_view, null);
		webViewPayment=(WebView)llWebView.findViewById(R.id.webViewPayment);
		// Gateway pages need JavaScript. Wide viewport with overview mode scales a desktop-width
		// page to the screen width, and LOAD_NO_CACHE fetches every page fresh instead of reusing
		// a cached copy.
		webViewPayment.getSettings().setJavaScriptEnabled(true);
		webViewPayment.getSettings().setSupportZoom(true);
		webViewPayment.getSettings().setBuiltInZoomControls(true);
		webViewPayment.getSettings().setUseWideViewPort(true);
		webViewPayment.getSettings().setLoadWithOverviewMode(true); 
		webViewPayment.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webViewPayment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webViewPayment.requestFocus(View.FOCUS_DOWN);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llMiddleLayout.addView(llWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The loader stays up until the first onPageFinished call hides it.
		showLoader(getResources().getString(R.string.loading_msg));
		webViewPayment.loadUrl(paymentUrl);
		webViewPayment.setWebViewClient(new WebViewClient() 
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true tells the WebView not to navigate by itself: either the activity
				// finishes with the address as its result, or the address is loaded here through
				// loadUrl.
				if(isReturnUrl(url))
				{
					setResult(RESULT_OK, new Intent().putExtra("URL", url));
					finish();
				}
				else
				{
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,	Bitmap favicon) {

				LogUtils.error("StartUrl", url);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtils.error("EndUrl", url);
				hideLoader();

				// Also checked here because loads started with loadUrl, including the first one,
				// do not pass through shouldOverrideUrlLoading, so a return page reached that way
				// is seen only when it finishes.
				if(isReturnUrl(url))
				{
					setResult(RESULT_OK, new Intent().putExtra("URL", url));
					finish();
				}


				super.onPageFinished(view, url);
			}

		});
	}

	/**
	 * This is a prefix match, so FAILURE_URL followed by a query string such as "?status=1" still
	 * counts; a null address never matches.
	 */
	private boolean isReturnUrl(String url)
	{
		return url != null && url.startsWith(FAILURE_URL);
	}
}
