/*
 * Lets the user pick a place by panning a map and returns its reverse-geocoded parts to the
 * caller. Each camera move, whether from the user or from moveCameraPositionToLatLong, ends in
 * onEndInterection. That method looks up the address on a worker thread, but only after the map
 * centre has moved at least 300 m, and shows it in tvFromAddress. Each call also saves the centre
 * under "user_moved_last_lat_lang" as "lat,lng", and that value is used to recentre when location
 * providers are off. An increasing request counter makes sure only the newest lookup updates
 * address2 and the label, which Done then reads.
 */
package com.gardania.masafi.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardania.masafi.R;
import com.gardania.masafi.dataobjects.KeyValue;
import com.gardania.masafi.maptouch.MapInterectionListener;
import com.gardania.masafi.maptouch.TouchableWrapper;
import com.gardania.masafi.utils.LocationUtility;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.NetworkUtility;
import com.gardania.masafi.utils.SharedPrefUtils;
import com.gardania.masafi.utils.StringUtils;

public class SelectLocationActivity extends BaseActivity implements
		MapInterectionListener {
	private SupportMapFragment mSupportMapFragment;
	/**
	 * Last accepted geocoding result. It is written on the worker thread while holding the
	 * activity lock and read by the Done handler.
	 */
	private Address address2;
	private View llselect_location;
	/**
	 * Camera target at the last lookup. It stays null until the first one, so that first call uses
	 * the default distance of 400 and passes the 300 m check.
	 */
	private LatLng previousLatLang;
	private TextView tvFromAddress;
	private LocationUtility locationUtility;
	private CameraPosition cameraPosition;
	/**
	 * Set after the initial centring so that only the first location fix afterwards moves the
	 * camera.
	 */
	private boolean forFirstTime = false;
	protected LocationManager locationManager;
	/**
	 * Results of checkLocationServicesEnabled; GPS_R_NETWORK_ENABLED means exactly one of GPS and
	 * network is on.
	 */
	private static final int GPS_NETWORK_DISABLED = 0, GPS_NETWORK_ENABLED = 1,
			GPS_R_NETWORK_ENABLED = 2;
	/**
	 * Zoom used by moveCameraPositionToLatLong. onEndInterection overwrites it with the current
	 * zoom, so programmatic moves keep the user's zoom.
	 */
	private float zoomLevelOfMap = 14;
	private GoogleMap googleMap;
	private String areaAddress = "";
	/**
	 * Ticket counter for getAddress. It is volatile because the worker and UI threads compare
	 * against it.
	 */
	private volatile int addressRequest = 0;
	private float zoomLevelOfDefaultmap = 4;
	private LatLng indialatLang = new LatLng(23.92601, 78.69873);

	@Override
	public void initialise() {
		tvMiddleText.setText("Select Location");
		llMiddleLayout.setVisibility(View.VISIBLE);
		ivRightButton.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("Done");

		locationUtility = new LocationUtility(getApplicationContext());
		ivMenuSide.setImageResource(R.drawable.back);

		ivMenuSide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back cancels with no result data.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});
		llTopLayout.setBackgroundResource(R.drawable.header);

		// The map is wrapped so that the end of each drag reaches onEndInterection.
		llselect_location = getLayoutInflater().inflate(
				R.layout.ll_select_location, new TouchableWrapper(this));
		llMiddleLayout.addView(llselect_location, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		initialiseControls();
		initializeMapWithMarkers();
		if (googleMap != null) {
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			googleMap.setMyLocationEnabled(true);
			// Centres the camera according to provider state. forFirstTime is set only after this,
			// so the first fix that arrives later also recentres.
			checkingLocationService(false);
			forFirstTime = true;
			googleMap
					.setOnMyLocationChangeListener(new OnMyLocationChangeListener() {

						@Override
						public void onMyLocationChange(Location arg0) {
							// Every fix refreshes the shared currentLatlang that
							// checkingLocationService and the restart path read.
							BaseActivity.currentLatlang = new LatLng(arg0
									.getLatitude(), arg0.getLongitude());
							// Runs once, and only while at least one provider is on. Zoom is reset
							// to 14 because the user may have changed it.
							if (forFirstTime
									&& checkLocationServicesEnabled() != GPS_NETWORK_DISABLED) {
								forFirstTime = false;
								zoomLevelOfMap = 14;
								moveCameraPositionToLatLong(
										BaseActivity.currentLatlang, true);
							}
						}
					});

		}
		tvFromAddress.setText("Fetching address");
		// px holds the pixel size of 1 dp on this display.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		tvbubbleupdate.setVisibility(View.GONE);

	}

	/**
	 * Maps provider flags to a constant, e.g. GPS on and network off gives GPS_R_NETWORK_ENABLED.
	 */
	private int checkLocationServicesEnabled() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (isGPSEnabled && isNetworkEnabled) {
			// Services are enabled.
			return GPS_NETWORK_ENABLED;
		} else if (!isGPSEnabled && !isNetworkEnabled) {
			return GPS_NETWORK_DISABLED;
		} else {
			return GPS_R_NETWORK_ENABLED;
		}
	}

	/**
	 * With both providers off, it shows the "GpsTurnOn" dialog that onButtonYesClick handles and
	 * centres on the saved last position, or else on currentLatlang. Otherwise it centres on
	 * currentLatlang when a fix exists.
	 */
	public void checkingLocationService(boolean isFromCurrentLocation) {

		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!isGPSEnabled && !isNetworkEnabled) {
			showAlertDialog(
					getString(R.string.Warning),
					"Enable location access.",
					"Settings", "No", "GpsTurnOn");
			if (!TextUtils.isEmpty(SharedPrefUtils.getKeyValue(this,
					"login_cred",
					"user_moved_last_lat_lang", ""))) {
				// The saved string is "lat,lng" as written by onEndInterection, so "25.2,55.3"
				// yields latitude 25.2 and longitude 55.3.
				String strLatLangs[] = SharedPrefUtils.getKeyValue(this,
						"login_cred",
						"user_moved_last_lat_lang", "").split(",");
				LatLng lastLatLng = new LatLng(
						StringUtils.getDouble(strLatLangs[0]),
						StringUtils.getDouble(strLatLangs[1]));
				moveCameraPositionToLatLong(lastLatLng, true);
			} else {
				moveCameraPositionToLatLong(BaseActivity.currentLatlang, true);
			}
		} else if (!isGPSEnabled) {

			if (isNetworkEnabled) {
				// Network only: the move is posted to the main thread's queue and is skipped if no
				// fix exists yet.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (BaseActivity.currentLatlang != null) {
							moveCameraPositionToLatLong(
									BaseActivity.currentLatlang, true);
						}
					}
				});
			} else {
				moveCameraPositionToLatLong(indialatLang, true);
			}

		} else {
			// GPS on but no fix yet: nothing moves here, and the listener's first-fix path centres
			// later.
			if (BaseActivity.currentLatlang != null) {
				moveCameraPositionToLatLong(BaseActivity.currentLatlang, true);
			}
		}
	}

	private void initialiseControls() {
		tvFromAddress = (TextView) llselect_location
				.findViewById(R.id.tvAddressLocation);
		// Done returns Emirate from the locality, plus AreaName and Street only when they are
		// non-null. With no successful lookup it cancels.
		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (address2 != null) {
					Intent intent = new Intent();
					intent.putExtra("Emirate", address2.getLocality());
					if (address2.getSubLocality() != null) {
						intent.putExtra("AreaName", address2
								.getSubLocality());
					}
					if (address2.getThoroughfare() != null) {
						intent.putExtra("Street", address2
								.getThoroughfare());
					}

					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					setResult(Activity.RESULT_CANCELED, null);
					finish();
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks up the llMap fragment only while googleMap is null. If getMap still gives null, a
	 * toast is shown, and callers test googleMap before using it.
	 */
	private void initializeMapWithMarkers() {
		if (googleMap == null) {
			mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.llMap);
			googleMap = mSupportMapFragment.getMap();
			if (googleMap == null) {
				Toast.makeText(this, "Sorry! unable to create maps",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Location convertLatLngToLocation(LatLng latLng) {
		// The provider name is irrelevant; these objects serve only for distanceTo.
		Location loc = new Location("someLoc");
		loc.setLatitude(latLng.latitude);
		loc.setLongitude(latLng.longitude);
		return loc;
	}

	private void moveCameraPositionToLatLong(LatLng latLng,
			boolean isServiceAllow) {
		if (googleMap != null) {
			CameraPosition myLocation = new CameraPosition.Builder()
					.target(new LatLng(latLng.latitude, latLng.longitude))
					.zoom(zoomLevelOfMap).bearing(0).tilt(0).build();
			// moveCamera is immediate, so the onEndInterection call below already reads the new
			// target. Bearing and tilt are reset to 0.
			googleMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(myLocation));

			onEndInterection(false, isServiceAllow);
		}
	}

	/**
	 * True when either provider is enabled.
	 */
	protected boolean checkGPSAndNetworkServices() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (isGPSEnabled || isNetworkEnabled) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onEndInterection(boolean isFromRestart, boolean callAddress) {
		try {
			if (googleMap == null) {
				initializeMapWithMarkers();
			}
			cameraPosition = googleMap.getCameraPosition();
			zoomLevelOfMap = cameraPosition.zoom;
			Location curentLocation = convertLatLngToLocation(cameraPosition.target);
			float distance = 400;
			if (previousLatLang != null) {
				Location previousLocation = convertLatLngToLocation(previousLatLang);
				distance = previousLocation.distanceTo(curentLocation);
			}
			if (distance >= 300 || isFromRestart) {
				// The restart path recentres first. That nested move calls this method with
				// isFromRestart false, so it cannot loop, and it updates the cameraPosition field
				// that the following steps read.
				if (isFromRestart && BaseActivity.currentLatlang != null) {
					if (!checkGPSAndNetworkServices()) {
						String strLatLangs[] = SharedPrefUtils.getKeyValue(
								this, "login_cred",
								"user_moved_last_lat_lang", "").split(",");
						LatLng lastLatLng = new LatLng(StringUtils
								.getDouble(strLatLangs[0]), StringUtils
								.getDouble(strLatLangs[1]));
						moveCameraPositionToLatLong(lastLatLng, callAddress);
					} else {
						moveCameraPositionToLatLong(
								BaseActivity.currentLatlang, callAddress);
					}
				}
				tvFromAddress.setText("Fetching address");
				// Set before the lookup, so later drags are measured from this target.
				previousLatLang = cameraPosition.target;
				tvFromAddress.setTextColor(getResources().getColor(
						android.R.color.white));
				if (cameraPosition != null) {
					// With callAddress false, no lookup is made, but previousLatLang is still
					// advanced.
					if (callAddress) {
						getAddress(cameraPosition.target.latitude,
								cameraPosition.target.longitude);
					}
					// Offline text replaces "Fetching address" at once, though a running lookup
					// may overwrite it later.
					if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
						tvFromAddress
								.setText("No internet connection. Please check.");
						tvFromAddress.setTextColor(getResources().getColor(
								android.R.color.white));
					}
				}
			}

			// Saved on every call, even below the threshold, in the format that
			// checkingLocationService and the restart path split on ",".
			KeyValue keyValue = new KeyValue("user_moved_last_lat_lang",
					cameraPosition.target.latitude + "," + cameraPosition.target.longitude,
					104);
			SharedPrefUtils.setValue(this, "login_cred", keyValue);
		} catch (Exception e) {
			// Any failure, such as a null map, is only printed, and the position is then not
			// saved.
			e.printStackTrace();
		}
	}

	@Override
	public void onStartInteraction() {

	}

	/**
	 * Each call takes a ticket and geocodes on a new thread. Under the activity lock, a result
	 * whose ticket is no longer the latest is dropped; for instance, if request 1 finishes after
	 * request 2 has started, 1 != 2 and it is discarded.
	 */
	public void getAddress(final double lat, final double latt) {
		final int request = ++addressRequest;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address result = LocationUtility.getAddres(
						SelectLocationActivity.this, lat, latt);
				synchronized (SelectLocationActivity.this) {
				if (request != addressRequest) {
					return;
				}
				address2 = result;
				if (address2 != null) {
					areaAddress = "";
					areaAddress = areaAddress
							+ address2.getAddressLine(0) + ", ";
					if (address2.getMaxAddressLineIndex() > 2) {
						areaAddress = areaAddress + address2.getAddressLine(1)
								+ ", ";
					}
					if (address2.getSubLocality() != null) {
						areaAddress = areaAddress + address2.getSubLocality()
								+ ", ";
					}
					if (address2.getLocality() != null) {
						areaAddress = areaAddress + address2.getLocality()
								+ ", ";
					}
					if (address2.getCountryName() != null) {
						areaAddress = areaAddress
								+ address2.getCountryName() + ", ";
					}
					if (address2.getAddressLine(0) != null) {
						LogUtils.error("location", address2.getAddressLine(0));
					}
					if (address2.getAddressLine(1) != null) {
						LogUtils.error("location", address2.getAddressLine(1));
					}
					if (address2.getAddressLine(2) != null) {
						LogUtils.error("location", address2.getAddressLine(2));
					}
					if (address2.getCountryCode() != null) {
						LogUtils.error("location", address2.getCountryCode());
					}
					if (address2.getCountryName() != null) {
						LogUtils.error("location", address2.getCountryName());
					}
					if (address2.getFeatureName() != null) {
						LogUtils.error("location", address2.getFeatureName());
					}
					if (address2.getLocality() != null) {
						LogUtils.error("location", address2.getLocality());
					}
					if (address2.getSubAdminArea() != null) {
						LogUtils.error("location", address2.getSubAdminArea());
					}
					if (address2.getSubLocality() != null) {
						LogUtils.error("location", address2.getSubLocality());
					}
					if (address2.getSubThoroughfare() != null) {
						LogUtils.error("location", address2
								.getSubThoroughfare());
					}
					if (address2.getThoroughfare() != null) {
						LogUtils.error("location", address2.getThoroughfare());
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again on the UI thread, since a newer request may start
							// between posting and running.
							if (request != addressRequest) {
								return;
							}
							if (NetworkUtility
									.isNetworkConnectionAvailable(SelectLocationActivity.this)) {
								if (areaAddress.equalsIgnoreCase("No Address")) {
									tvFromAddress
											.setText("Connection timed out.");
									tvFromAddress
											.setTextColor(getResources()
													.getColor(
															android.R.color.white));
								} else {
									tvFromAddress.setTextColor(getResources()
											.getColor(android.R.color.white));

									// With a network connection, the address is shown with
									// "Unnamed Rd," removed.
									tvFromAddress.setText(areaAddress.replace(
											"Unnamed Rd,", ""));
								}
							} else {
								tvFromAddress
										.setText("No internet available. Please check.");
								tvFromAddress.setTextColor(getResources()
										.getColor(android.R.color.white));
							}
							LogUtils.debug("address", areaAddress + "==");
						}
					});
				} else {
					// A null result leaves address2 null, so Done will cancel.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tvFromAddress.setText("Connection timed out.");
							tvFromAddress.setTextColor(getResources().getColor(
									android.R.color.white));
						}
					});
				}
				}
			}
		}).start();
	}

	/**
	 * Turns on the my-location layer and centres on the best provider's last known fix, animating
	 * to zoom 14 and adding a marker there.
	 */
	private void setUpMap() {
		try {
			googleMap.setMyLocationEnabled(true);
			// Get LocationManager object from System Service
			// LOCATION_SERVICE
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);

			// Create a criteria object to retrieve provider
			Criteria criteria = new Criteria();

			// Get the name of the best provider
			String provider = locationManager.getBestProvider(criteria, false);

			// Get the last known location from that provider
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
						location.getLatitude(), location.getLongitude())));
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(
								new LatLng(location.getLatitude(), location
										.getLongitude())).zoom(14).build();

				googleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));

				googleMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(location.getLatitude(), location
										.getLongitude()))
						.title("You are here!").snippet(""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		// Yes on the "GpsTurnOn" dialog opens the system location settings.
		if (from.equalsIgnoreCase("GpsTurnOn")) {
			enableLocationSettings();
		}
	}

	public void enableLocationSettings() {
		Intent settingsIntent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 112 is matched in onActivityResult.
		startActivityForResult(settingsIntent, 112);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (checkLocationServicesEnabled() == GPS_NETWORK_ENABLED) {
			locationUtility.stopGpsLocUpdation();
		}
		if (requestCode == 112) {

			locationUtility.stopGpsLocUpdation();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					checkingLocationService(false);
				}
			}, 2000);
		}
	}

}
