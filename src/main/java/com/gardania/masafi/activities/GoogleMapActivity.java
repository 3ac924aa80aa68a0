/*
 * Shows stores on a Google map and in a searchable list, and tapping a store opens map directions
 * to it. initialise lays out the page, wires the controls and then fetches stores. It reads them
 * first from the local store on a background thread, and otherwise asks the server, whose reply
 * arrives through dataRetreived. Both paths end in loadData, which adds markers and fills the list
 * adapter. Camera placement depends on which location providers are on: onResume, setUpMap and
 * checkingLocationService centre on the device, a saved position or the shared
 * BaseActivity.currentLatlang. The fields arrCustomer, arrCustomerTemp and vecMarker are shared by
 * the marker, list and search handlers.
 */
package com.gardania.masafi.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardania.masafi.adapters.MapListAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.utils.LocationUtility;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.SharedPrefUtils;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

/**
 * Implements DataListener so CommonBL can hand the server's store list back through dataRetreived.
 */
public class GoogleMapActivity extends BaseActivity implements DataListener
{
	private LatLng defaultLatLng;
	private LinearLayout llGoogleMap;
	private GoogleMap googleMapView;
	private ImageView btnList, btnMap;
	private TextView tvlist, tvmap, tvnorecords;
	private LinearLayout llsearchlayout;
	private EditText etSearch;

	/**
	 * Markers added by loadData, in the order their stores are appended to arrCustomer; the
	 * info-window click maps a marker back to its store by its index here.
	 */
	private Vector<Marker> vecMarker;
	private ListView lvList;
	private MapListAdapter adapter;

	double longitude;
	double latitude;
	/**
	 * Stores that received a marker; the list adapter, the search filter and the info-window click
	 * all read this list.
	 */
	private ArrayList<CustomerLoginDO> arrCustomer = new ArrayList<CustomerLoginDO>();
	/**
	 * Search results, cleared and refilled on each non-empty keystroke; the list shows this while
	 * the search box has text.
	 */
	private ArrayList<CustomerLoginDO> arrCustomerTemp = new ArrayList<CustomerLoginDO>();
	protected LocationListener locationListener;
	protected LocationManager locationManager;
	/**
	 * Last list passed to loadData, from either the local store or the server.
	 */
	private ArrayList<CustomerLoginDO> arrCusts;
	
	/**
	 * Request code passed to the Play services error dialog in onResume.
	 */
	static final int RQS_GooglePlayServices = 1;
	private final static String TAG = "GoogleMapActivity";
	// States of GPS and Network service
	//GPS service and Network service both disabled
	private static final int GPS_NETWORK_DISABLED = 0;
	//GPS service and Network service both enabled
	private static final int GPS_NETWORK_ENABLED = 1;
	//Only one of GPS service and Network service enabled
	private static final int GPS_R_NETWORK_ENABLED = 2;
	/**
	 * Zoom used by the two-argument moveCameraPositionToLatLong; set to 14 again when the first
	 * location fix arrives.
	 */
	private float zoomLevelOfMap = 14;
	/**
	 * Set true once the map is ready so that only the first location fix recentres the camera; the
	 * location listener clears it.
	 */
	private boolean forFirstTime = false;
	/**
	 * Centre used by checkingLocationService when it has no known location to use.
	 */
	private LatLng indialatLang = new LatLng(23.92601, 78.69873);
	private LocationUtility locationUtility;
	private SupportMapFragment mapFragment;
	/**
	 * The single 'You are here!' marker; setUpMap removes it before adding a new one.
	 */
	private Marker currentLocationMarker;
	/**
	 * Initialize and add controls...
	 */
	@Override
	public void initialise()
	{
		// Must exist before callService runs, since loadData adds every marker to it.
		vecMarker = new Vector<Marker>();
		tvMiddleText.setText("Store Locator");
		llTopLayout.setVisibility(View.VISIBLE);
		llMiddleLayout.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.header);
		llGoogleMap = (LinearLayout) inflater.inflate(R.layout.map_page, null);
		llMiddleLayout.addView(llGoogleMap, new LayoutParams(
		    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Controls are wired before the fetch so that loadData finds the map, list view and marker
		// vector ready.
		initializeControls();
		callService();
	}

	/**
	 * Call Service for getting Landmarks
	 */
	private void callService()
	{
		// Reads the stored stores on a background thread so the query does not block the UI;
		// loadData then runs on the UI thread because it touches the map and views.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				ShoppingCartBusinessLayer businessLayer = new ShoppingCartBusinessLayer(
				    GoogleMapActivity.this);
				final ArrayList<CustomerLoginDO> arrCustomer = businessLayer.getAllLandmarks();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// With no stores in the local table they are asked of the server instead;
						// dataRetreived loads its reply.
						if (arrCustomer != null && arrCustomer.size() > 0)
						{
							loadData(arrCustomer);
							arrCusts=arrCustomer;
						}
						else
							new CommonBL(GoogleMapActivity.this, GoogleMapActivity.this)
							    .GetCustomersBySubChannelWithSync(getCurrentLatLang().latitude,
							        getCurrentLatLang().longitude, "");

					}
				});
			}
		}).start();
	}

	/**
	 * Centres the camera at zoom 8 with a 25-degree tilt, without animation; nothing happens while
	 * the map is unavailable.
	 */
	private void moveCameraPositionToLatLong(LatLng latLng)
	{
		if (googleMapView != null)
		{
			CameraPosition myLocation = new CameraPosition.Builder()
			    .target(new LatLng(latLng.latitude, latLng.longitude))
			    .zoom(8).bearing(0).tilt(25).build();
			googleMapView.moveCamera(CameraUpdateFactory
			    .newCameraPosition(myLocation));
		}
	}

	/**
	 * Initialize Controls...
	 */
	private void initializeControls()
	{

		defaultLatLng = new LatLng(AppConstants.latitude,
		    AppConstants.longitude);
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
		    .findFragmentById(R.id.googleMapView);
		// The map may be null here; the settings and location listener below are applied only when
		// it is not.
		googleMapView = mapFragment.getMap();

		if (googleMapView != null)
		{
			googleMapView.getUiSettings().setMyLocationButtonEnabled(true);
			googleMapView.getUiSettings().setZoomControlsEnabled(false);
		}

		if (googleMapView != null)
		{
			googleMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			googleMapView.setMyLocationEnabled(true);
			// Places the camera from the current provider state before any fix arrives;
			// forFirstTime is set afterwards so the first fix can still recentre.
			checkingLocationService(false);
			forFirstTime = true;

			googleMapView
			    .setOnMyLocationChangeListener(new OnMyLocationChangeListener()
			    {

				    @Override
				    public void onMyLocationChange(Location arg0)
				    {
					    // Every fix updates the shared location that the camera helpers, the
					    // tracking calls and the server request read.
					    BaseActivity.currentLatlang = new LatLng(
					        arg0.getLatitude(), arg0.getLongitude());
					    // Recentres at zoom 14 on the first fix only, and only when at least one
					    // provider is on (checkLocationServicesEnabled returns 0 when both are
					    // off).
					    if (forFirstTime && checkLocationServicesEnabled() != 0)
					    {
						    forFirstTime = false;
						    zoomLevelOfMap = 14;
						    moveCameraPositionToLatLong(
						        BaseActivity.currentLatlang, true);
					    }

				    }
			    });
		}

		btnList = (ImageView) llGoogleMap.findViewById(R.id.btnList);
		btnMap = (ImageView) llGoogleMap.findViewById(R.id.btnMap);
		tvlist = (TextView) llGoogleMap.findViewById(R.id.tvlist);
		tvmap = (TextView) llGoogleMap.findViewById(R.id.tvmap);
		lvList = (ListView) llGoogleMap.findViewById(R.id.lvList);
		lvList.setDividerHeight(2);
		etSearch = (EditText) llGoogleMap.findViewById(R.id.etSearch);
		tvnorecords = (TextView) llGoogleMap.findViewById(R.id.tvnorecords);
		llsearchlayout = (LinearLayout) llGoogleMap
		    .findViewById(R.id.llsearchlayout);

		// Switches to list mode: hides the map fragment's view and shows the list and the search
		// bar.
		btnList.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cepTracking.trackTouchPoint("STORE LOCATION",
				    "Store ListView",
				    "arglist",
				    "Latitude," + getCurrentLatLang().latitude + ",Longitude,"
				        + getCurrentLatLang().longitude, "", "");
				btnMap.setBackgroundResource(R.drawable.mapview_bt_h);
				btnList.setBackgroundResource(R.drawable.listview_bt);
				lvList.setVisibility(View.VISIBLE);
				mapFragment.getView().setVisibility(View.GONE);
				if (adapter != null && arrCustomer != null)
				{
					adapter.refresh(arrCustomer);
				}
				tvmap.setTextColor(getResources().getColor(R.color.blue));
				tvlist.setTextColor(getResources()
				    .getColor(R.color.white_color));
				llsearchlayout.setVisibility(View.VISIBLE);
				// Clearing the search box fires onTextChanged with empty text, which restores the
				// full store list or the no-records label.
				etSearch.setText("");
			}
		});

		// Switches back to map mode and hides the search bar; the search text and list contents
		// are left as they are.
		btnMap.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cepTracking.trackTouchPoint("STORE LOCATION",
				    "Store MapView",
				    "arglist",
				    "Latitude," + getCurrentLatLang().latitude + ",Longitude,"
				        + getCurrentLatLang().longitude, "", "");

				btnMap.setBackgroundResource(R.drawable.mapview_bt);
				btnList.setBackgroundResource(R.drawable.listview_bt_h);
				lvList.setVisibility(View.GONE);
				mapFragment.getView().setVisibility(View.VISIBLE);
				tvmap.setTextColor(getResources()
				    .getColor(R.color.white_color));
				tvlist.setTextColor(getResources().getColor(R.color.blue));
				llsearchlayout.setVisibility(View.GONE);

			}
		});

		lvList.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			    long arg3)
			{
				// The list shows the filtered stores while search text is entered
				CustomerLoginDO customerDO = etSearch.getText().length() > 0
				    ? arrCustomerTemp.get(arg2) : arrCustomer.get(arg2);
				try
				{
					// The store's coordinates are used as both start and destination in the maps
					// URL; any failure to start the viewer shows an alert instead.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					    Uri.parse("http://maps.google.com/maps?" + "saddr=" + customerDO.Latitude + "," + customerDO.Longitude + "&daddr=" + customerDO.Latitude + "," + customerDO.Longitude));
					startActivity(intent);
				} catch (Exception e)
				{
					showAlertDialog("Alert !", "There is no app to open up.",
					    "Ok", "", "");
				}
			}
		});

		// Filters by a case-insensitive substring of SiteName, lowercased with Locale.US so the
		// match does not vary with the device locale. For example, typing 'MART' keeps a store
		// named 'City SuperMart'.
		etSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			    int count)
			{
				if (!s.toString().equalsIgnoreCase(""))
				{
					arrCustomerTemp.clear();
					String str = s.toString().toLowerCase(Locale.US);
					if (arrCustomer != null && arrCustomer.size() > 0)
					{
						for (CustomerLoginDO obj : arrCustomer)
						{
							// Stores with no site name never match any query.
							if (obj.SiteName == null
							    || obj.SiteName.equalsIgnoreCase(""))
							{
								continue;
							}
							/*
							 * method used match or partially match strings.
							 */
							String st = obj.SiteName.toLowerCase(Locale.US);
							if (st.contains(str))
							{
								arrCustomerTemp.add(obj);
							}
						}

					}
					// With no match, the adapter is given the empty list (and is created first if
					// loadData has not yet run), and the no-records label replaces the list.
					if (arrCustomerTemp.size() == 0)
					{
						tvnorecords.setVisibility(View.VISIBLE);
						lvList.setVisibility(View.GONE);
						if (adapter != null)
						{
							adapter.refresh(arrCustomerTemp);
						}
						else
						{
							adapter = new MapListAdapter(GoogleMapActivity.this,
							    arrCustomerTemp);
							lvList.setAdapter(adapter);
						}
					}
					else
					{
						tvnorecords.setVisibility(View.GONE);
						lvList.setVisibility(View.VISIBLE);
						adapter.refresh(arrCustomerTemp);
					}
				}
				else
				{
					// Empty text shows every store again, or the no-records label if there are
					// none.
					if (arrCustomer != null && arrCustomer.size() > 0)
					{
						tvnorecords.setVisibility(View.GONE);
						lvList.setVisibility(View.VISIBLE);
						adapter.refresh(arrCustomer);
					}
					else
					{
						tvnorecords.setVisibility(View.VISIBLE);
						lvList.setVisibility(View.GONE);
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			    int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		/*
		 * Updating Cart Count and setting to View
		 */
		ShoppingCartBusinessLayer shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(
		    this);
		// The header bubble and the cart count view are both hidden when the cart is empty, and
		// both show the count otherwise.
		long cartCount = shoppingCartBusinessLayer.getCartCount();
		if (cartCount == 0)
		{
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);

		}
		else
		{
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(cartCount + "");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(cartCount + "");
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name),
		    MasafiPreferences.getLoginUserName(this),
		    MasafiPreferences.getMobileNo(this));
		// When Play services are missing or outdated, the library's error dialog is shown if it
		// supplies one; the page then goes on to the location check either way.
		int status = GooglePlayServicesUtil
		    .isGooglePlayServicesAvailable(getApplicationContext());
		if (status == ConnectionResult.SUCCESS)
			LogUtils.info("Google play service", "Success");
		else
		{ /*
		   * Google Play Services are not available/Update
		   */
			int requestCode = RQS_GooglePlayServices;
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
			if (errorDialog != null)
				errorDialog.show();

		}
		LocationManager locationManager = (LocationManager) this
		    .getSystemService(Context.LOCATION_SERVICE);

		// getting GPS status
		boolean isGPSEnabled = locationManager
		    .isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean isNetworkEnabled = locationManager
		    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// onButtonYesClick matches the 'Show' tag on this alert to open the location settings
		// screen; with any provider on, setUpMap centres on the last known location instead.
		if (!isGPSEnabled && !isNetworkEnabled)
		{
			// no network provider is enabled

			showAlertDialog("Alert!", "Please enable device GPS.", "Ok", "",
			    "Show");
		}
		else
		{
			setUpMap();
			
		}

		
	}

	/**
	 * Loading data and to adapter...
	 */
	private void loadData(final ArrayList<CustomerLoginDO> arrCustomer)
	{
		// The argument must be a different list from the field, because the field is cleared here
		// before the argument is read. The field is then refilled with only the stores that get a
		// marker.
		if (this.arrCustomer != null)
			this.arrCustomer.clear();
		else
			this.arrCustomer = new ArrayList<CustomerLoginDO>();
		if (!arrCustomer.isEmpty())
		{
			Bitmap bitmapGrocery = BitmapFactory
			    .decodeResource(getResources(), R.drawable.location_icon);
			Bitmap bitmapSuperMarket = BitmapFactory.decodeResource(
			    getResources(), R.drawable.sm_icon);
			// getInfoWindow returns a complete view from map_popup_cell, so the map uses it for
			// the whole window and does not consult getInfoContents.
			googleMapView.setInfoWindowAdapter(new InfoWindowAdapter()
			{

				@Override
				public View getInfoWindow(Marker arg0)
				{
					View convertView = LayoutInflater.from(
					    GoogleMapActivity.this).inflate(
					    R.layout.map_popup_cell, null);
					TextView titel = (TextView) convertView
					    .findViewById(R.id.tvPlaceTitle);
					TextView tvPlaceSub = (TextView) convertView
					    .findViewById(R.id.tvPlaceSub);
					titel.setText(arg0.getTitle());
					tvPlaceSub.setText(arg0.getSnippet());

					return convertView;
				}

				@Override
				public View getInfoContents(Marker arg0)
				{
					return null;
				}
			});

			googleMapView
			    .setOnInfoWindowClickListener(new OnInfoWindowClickListener()
			    {

				    @Override
				    public void onInfoWindowClick(Marker arg0)
				    {
					    try
					    {
						    // The device-location marker from setUpMap and stores whose City is
						    // 'here' open no directions.
						    if (!arg0.getTitle().equalsIgnoreCase(
						        "You are here!"))
						    {
							    // Markers are added only for stores kept in arrCustomer, in the same order
							    CustomerLoginDO customerDO = GoogleMapActivity.this.arrCustomer
							        .get(vecMarker.indexOf(arg0));
							    if (!customerDO.City
							        .equalsIgnoreCase("here"))
							    {
								    Intent intent = new Intent(
								        android.content.Intent.ACTION_VIEW,
								        Uri.parse("http://maps.google.com/maps?" +
								            		"saddr=" + customerDO.Latitude + "," + customerDO.Longitude + "&daddr=" + customerDO.Latitude + "," + customerDO.Longitude));
								    startActivity(intent);
							    }
						    }
					    } catch (ActivityNotFoundException e)
					    {
						    showAlertDialog(
						        "Alert !",
						        "There is no app to open up.",
						        "Ok", "", "");
					    }

				    }
			    });
			// Each descriptor is built once and shared by all markers of that kind.
			BitmapDescriptor bitmapGroceryDes = BitmapDescriptorFactory
			    .fromBitmap(bitmapGrocery);
			BitmapDescriptor bitmapSuperMarketDes = BitmapDescriptorFactory
			    .fromBitmap(bitmapSuperMarket);
			// A store gets a marker only when both coordinates are non-empty, parse as numbers and
			// are non-zero; a parse failure or any other error skips that store silently.
			for (CustomerLoginDO customerDO : arrCustomer)
			{
				try
				{

					if (!customerDO.Latitude.equals("") && !customerDO.Longitude.equals(""))
					{
						double latitude = Double.parseDouble(customerDO.Latitude);
						double longitude = Double.parseDouble(customerDO.Longitude);
						if (latitude != 0 && longitude != 0)
						{
							MarkerOptions marker = new MarkerOptions()
							    .position(new LatLng(latitude, longitude))
							    .title(customerDO.CustomerName + ","
							        + customerDO.City);

							// Icon by sub-channel, ignoring case: 'GROCERY' uses location_icon,
							// 'Super Market' or 'SuperMarket' uses sm_icon, and anything else
							// keeps the default marker.
							if (customerDO.SUBCHANNEL
							    .equalsIgnoreCase("GROCERY"))
								marker.icon(bitmapGroceryDes);
							else if (customerDO.SUBCHANNEL
							    .equalsIgnoreCase("Super Market")
							    || customerDO.SUBCHANNEL
							        .equalsIgnoreCase("SuperMarket"))
								marker.icon(bitmapSuperMarketDes);

							// The snippet becomes the second line of the custom info window.
							marker.snippet(customerDO.PaymentTermDescription);
							// Marker and store are appended together, one after the other.
							vecMarker.add(googleMapView.addMarker(marker));
							this.arrCustomer.add(customerDO);
						}
					}
				} catch (Exception e)
				{
					
				}

			}

		}
		adapter = new MapListAdapter(this, this.arrCustomer);
		lvList.setAdapter(adapter);

		// Finds the smallest and largest marker coordinates and takes their midpoints; for
		// latitudes 25.1 and 25.3 the midpoint is 25.2.
		if (!vecMarker.isEmpty())
		{
			double minLatitude = 0.0f;
			double minLongitude = 0.0f;
			double latPoint = 0.0f;
			double lngPoint = 0.0f;
			boolean firstTime = true;
			for (int i = 0; i < vecMarker.size(); i++)
			{
				Marker markerTemp = vecMarker.get(i);
				if (markerTemp != null)
				{
					latPoint = Math.max(latPoint, markerTemp.getPosition().latitude);
					lngPoint = Math.max(lngPoint, markerTemp.getPosition().longitude);
					if (firstTime == true)
					{
						minLatitude = markerTemp.getPosition().latitude;
						minLongitude = markerTemp.getPosition().longitude;
						firstTime = false;
					}
					else
					{
						minLatitude = Math.min(minLatitude, markerTemp.getPosition().latitude);
						minLongitude = Math.min(minLongitude, markerTemp.getPosition().longitude);
					}

				}
			}
			double avgLatitude = (minLatitude + latPoint) / 2;
			double avgLongitude = (minLongitude + lngPoint) / 2;

		}
		if (googleMapView != null)
		{
			// Logs zoom and camera position only when the zoom changes; currentZoom starts at -1
			// so the first camera event is always logged.
			googleMapView.setOnCameraChangeListener(new OnCameraChangeListener()
			{

				private float currentZoom = -1;

				@Override
				public void onCameraChange(CameraPosition pos)
				{
					if (pos.zoom != currentZoom)
					{
						currentZoom = pos.zoom;
						LogUtils.info(TAG,
						    "Current Zoom Level :" + currentZoom);
						LogUtils.info(TAG,
						    "position.toString() :" + pos.toString());
					}
				}
			});
		}
		// Hides the loader whichever source supplied the data.
		hideLoader();
	}

	@Override
	public void dataRetreived(Response data)
	{
		/**
		 * Response from server.(WS_GET_CUSTOMER_BY_SUB_CHANNEL)
		 */

		if (data.method == ServiceMethods.WS_GET_CUSTOMER_BY_SUB_CHANNEL)
		{
			if (data.data != null && data.data instanceof ArrayList)
			{
				// The cast is unchecked, so the elements are taken to be CustomerLoginDO. An empty
				// reply leaves the map and list unchanged.
				ArrayList<CustomerLoginDO> arrCustomer = (ArrayList<CustomerLoginDO>) data.data;
				if (arrCustomer != null && arrCustomer.size() > 0)
				{
					ArrayList<CustomerLoginDO> arrCust = new ArrayList<CustomerLoginDO>();
					arrCust.add(arrCustomer.get(0));
					loadData(arrCustomer);
					arrCusts=arrCustomer;
				}
			}
		}
		hideLoader();

	}

	/**
	 * Centres on the best provider's last known location, chosen with an empty Criteria and
	 * without requiring that provider to be enabled. The camera jumps there and then animates to
	 * zoom 14, and the 'You are here!' marker is replaced. With no last known location nothing
	 * moves; any exception is only printed.
	 */
	private void setUpMap()
	{
	
			try
			{
				googleMapView.setMyLocationEnabled(true);
				locationManager = (LocationManager) this
				    .getSystemService(Context.LOCATION_SERVICE);
				// Create a criteria object to retrieve provider
				Criteria criteria = new Criteria();

				// Get the name of the best provider
				String provider = locationManager.getBestProvider(criteria,
				    false);

				// Get Current Location
				Location myLocation = locationManager
				    .getLastKnownLocation(provider);

				if (myLocation != null)
				{
					// Get latitude of the current location
					double latitude = myLocation.getLatitude();

					// Get longitude of the current location
					double longitude = myLocation.getLongitude();

					// Create a LatLng object for the current location
					LatLng latLng = new LatLng(latitude, longitude);

					googleMapView.moveCamera(CameraUpdateFactory
					    .newLatLng(latLng));

					CameraPosition cameraPosition = new CameraPosition.Builder()
					    .target(new LatLng(latitude, longitude)).zoom(14)
					    .build();
					googleMapView.animateCamera(CameraUpdateFactory
					    .newCameraPosition(cameraPosition));
					// Removing the old marker keeps a single device-location marker across
					// repeated calls, such as one on each resume.
					if (currentLocationMarker != null)
						currentLocationMarker.remove();
					currentLocationMarker = googleMapView.addMarker(new MarkerOptions()
					    .position(new LatLng(latitude, longitude))
					    .title("You are here!").snippet(""));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	@Override
	public void onButtonYesClick(String from)
	{
		super.onButtonYesClick(from);
		// Only the 'Show' alert from onResume opens the location settings; other tags are left to
		// the base class.
		if (from.equalsIgnoreCase("Show"))
		{
			startActivityForResult(new Intent(
			    Settings.ACTION_LOCATION_SOURCE_SETTINGS),
			    AppConstants.SETTINGS_SCREEN_INTENT);
		}
	}

	/**
	 * Activity Result after going to Setting Screen..
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the location settings screen retries setUpMap, whatever the result code.
		if (requestCode == AppConstants.SETTINGS_SCREEN_INTENT)
		{
			Log.i("Setting Locations", "settinga");
			setUpMap();
		}
	}

	/**
	 * Centres the camera according to which providers are on. With both off, it warns and uses the
	 * last position saved under 'user_moved_last_lat_lang' in the 'login_cred' preferences, a
	 * 'lat,lng' string such as '25.2,55.3'. Otherwise it uses the shared current location.
	 */
	public void checkingLocationService(boolean isFromCurrentLocation)
	{
		LocationManager locationManager = (LocationManager) this
		    .getSystemService(Context.LOCATION_SERVICE);

		boolean gpsistae = locationManager
		    .isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkstate = locationManager
		    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gpsistae && !networkstate)
		{
			showAlertDialog(getString(R.string.Warning), "Enable location access.",
			    "Settings", "No", "GpsTurnOn");
			if (!TextUtils.isEmpty(SharedPrefUtils.getKeyValue(this,
			    "login_cred",
			    "user_moved_last_lat_lang", "")))
			{
				String[] strLatLangs = SharedPrefUtils.getKeyValue(this,
				    "login_cred",
				    "user_moved_last_lat_lang", "").split(",");
				
				LatLng lastLatLng = new LatLng(
				    StringUtils.getDouble(strLatLangs[0]),
				    StringUtils.getDouble(strLatLangs[1]));

				moveCameraPositionToLatLong(lastLatLng, true);
			}
			else
			{
				moveCameraPositionToLatLong(BaseActivity.currentLatlang, true);
			}
		}
		else if (!gpsistae)
		{
			if (networkstate)
			{
				// With only the network provider on, the centring is posted to run after the
				// current message, and happens only once a location is known.
				new Handler().post(new Runnable()
				{
					
					@Override
					public void run()
					{
						if (BaseActivity.currentLatlang != null)
						{
							moveCameraPositionToLatLong(
							    BaseActivity.currentLatlang, true);
						}
					}
				});
				
			}
			else
			{
				moveCameraPositionToLatLong(indialatLang, true);
			}
		}
		else
		{
			// With GPS on, centres on the shared location when one is known, and otherwise leaves
			// the camera where it is.
			if (BaseActivity.currentLatlang != null)
			{
				moveCameraPositionToLatLong(BaseActivity.currentLatlang, true);
			}
		}

	}
	
	/**
	 * Jumps without animation to zoomLevelOfMap, flat (tilt 0, bearing 0); nothing happens while
	 * the map is unavailable.
	 */
	private void moveCameraPositionToLatLong(LatLng latLng, boolean callAddress)
	{
		if (googleMapView != null)
		{
			CameraPosition myLocation = new CameraPosition.Builder()
			    .target(new LatLng(latLng.latitude, latLng.longitude))
			    .zoom(zoomLevelOfMap).bearing(0).tilt(0).build();
			googleMapView.moveCamera(CameraUpdateFactory
			    .newCameraPosition(myLocation));
			
		}
	}

	/**
	 * Returns 1 when both providers are on, 0 when both are off and 2 when exactly one is on.
	 */
	private int checkLocationServicesEnabled()
	{
		int mState = 0;

		LocationManager locationManager = (LocationManager) this
		    .getSystemService(Context.LOCATION_SERVICE);

		boolean gpsistae = locationManager
		    .isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkstate = locationManager
		    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gpsistae && networkstate)
		{
			mState = GPS_NETWORK_ENABLED;
		}
		else if (!gpsistae && !networkstate)
		{
			mState = GPS_NETWORK_DISABLED;
		}
		else
		{
			mState = GPS_R_NETWORK_ENABLED;
		}
		return mState;

	}
	
}
