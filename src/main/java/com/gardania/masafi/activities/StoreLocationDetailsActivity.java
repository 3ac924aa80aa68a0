/*
 * Shows one customer's store on a Google map, with its name and city above the map. initialise
 * sets up the shared header and inflates store_loc_details into the middle area. It then reads the
 * CustomerLoginDO passed as the "CustomerDO" intent extra and calls initialiseControls, which
 * fills the texts and places one marker at the customer's coordinates. The camera first jumps to
 * the store at zoom 11 with a 25-degree tilt, then animates to zoom 15 on the same point.
 * initialise must assign llFeedback and CustomerDO before initialiseControls runs, because
 * initialiseControls reads both.
 */
package com.gardania.masafi.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

public class StoreLocationDetailsActivity extends BaseActivity implements
		DataListener {

	private View llFeedback;
	/**
	 * Customer record from the launching intent; initialiseControls dereferences it and its fields
	 * without null checks.
	 */
	private CustomerLoginDO CustomerDO;
	private TextView tvStoreName;
	private TextView tvStoreAddress;

	private LatLng defaultLatLng;

	private SupportMapFragment mapFragment;
	/**
	 * Null when the fragment returns no map; every map call below checks it, while the text views
	 * are still filled.
	 */
	private GoogleMap googleMapView;

	@Override
	public void initialise() {
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ivMenuSide.setImageResource(R.drawable.back);
		tvMiddleText.setText("Store Location Details");
		tvMiddleText.setTextSize(20);
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.header_bg);
		llTopLayout.setBackgroundResource(R.drawable.header);
		llFeedback = getLayoutInflater()
				.inflate(R.layout.store_loc_details, null);
		ivRightButton.setVisibility(View.GONE);
		llMiddleLayout.addView(llFeedback, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Pixels per density-independent pixel for this screen, e.g. 2.0 on a 320 dpi display.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		// Only the intent itself is null-checked, so the intent must carry an extras bundle
		// holding a CustomerLoginDO under "CustomerDO".
		if (getIntent() != null)
			CustomerDO = (CustomerLoginDO) getIntent().getExtras()
					.getSerializable("CustomerDO");
		initialiseControls();
	}

	/**
	 * Builds the store texts and the map marker from CustomerDO; the map parts are skipped when
	 * googleMapView is null.
	 */
	private void initialiseControls() {
		// marker icons per store sub-channel
		Bitmap bitmapGrocery = BitmapFactory.decodeResource(getResources(),
				R.drawable.location_icon);
		Bitmap bitmapSuperMarket = BitmapFactory.decodeResource(getResources(),
				R.drawable.pin_super_market);

		defaultLatLng = new LatLng(AppConstants.latitude,
				AppConstants.longitude);
		mapFragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.googleMapView));
		googleMapView = mapFragment.getMap();
		if (googleMapView != null) {
			googleMapView.getUiSettings().setMyLocationButtonEnabled(true);
			googleMapView.getUiSettings().setZoomControlsEnabled(false);
		}
		tvStoreName = (TextView) llFeedback.findViewById(R.id.tvStoreName);
		tvStoreAddress = (TextView) llFeedback
				.findViewById(R.id.tvStoreAddress);
		tvStoreName.setText(CustomerDO.CustomerName);
		tvStoreAddress.setText(this.CustomerDO.CustomerName + ","
				+ this.CustomerDO.City);
		// Coordinates arrive as strings and must parse as decimals, e.g. "25.2048"; null or
		// non-numeric text throws here, before any marker is added.
		double latitude = Double.parseDouble(CustomerDO.Latitude);
		double longitude = Double.parseDouble(CustomerDO.Longitude);
		MarkerOptions marker = new MarkerOptions().position(
				new LatLng(latitude, longitude)).title(
				this.CustomerDO.CustomerName + "," + this.CustomerDO.City);
		// The sub-channel picks the pin: "GROCERY" in any letter case gets location_icon, "Super
		// Market" or "SuperMarket" gets pin_super_market, and any other value keeps the map's
		// default marker. SUBCHANNEL must be non-null.
		if (this.CustomerDO.SUBCHANNEL.equalsIgnoreCase("GROCERY")) {
			marker.icon(BitmapDescriptorFactory.fromBitmap(bitmapGrocery));
		} else if (this.CustomerDO.SUBCHANNEL.equalsIgnoreCase("Super Market")
				|| this.CustomerDO.SUBCHANNEL.equalsIgnoreCase("SuperMarket")) {
			marker.icon(BitmapDescriptorFactory.fromBitmap(bitmapSuperMarket));
		}
		// The snippet appears under the title in the marker's info window.
		marker.snippet(CustomerDO.PaymentTermDescription);
		if (googleMapView != null)
			googleMapView.addMarker(marker);
		// An instant move to zoom 11, followed by the animation to zoom 15 below, makes the map
		// visibly zoom in on the store.
		moveCameraPositionToLatLong(new LatLng(latitude, longitude));

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(latitude, longitude)).zoom(15).build();
		if (googleMapView != null)
			googleMapView.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		if (data.method == ServiceMethods.WS_GET_ALL_NEWS) {

		}
	}

	@Override
	public void onButtonYesClick(String from) {

	}

	/**
	 * Moves the camera without animation to the given point at zoom 11, bearing 0 and tilt 25; it
	 * does nothing when the map is unavailable.
	 */
	private void moveCameraPositionToLatLong(LatLng lastLatlng) {
		if (googleMapView != null) {
			CameraPosition myLocation = new CameraPosition.Builder()
					.target(new LatLng(lastLatlng.latitude,
							lastLatlng.longitude)).zoom(11).bearing(0)
					.tilt(25).build();
			googleMapView
					.moveCamera(CameraUpdateFactory
							.newCameraPosition(myLocation));
		}
	}

}
