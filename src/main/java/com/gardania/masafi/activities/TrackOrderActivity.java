/*
 * Tracks a cab on a Google map for one order: it draws the route from a fixed destination to the
 * origin held in AppConstants, then animates a van marker as cab positions arrive. Cab fixes reach
 * getCabResults from the bound TrackMyCabService, and each accepted fix leads to a Directions
 * request that runs through DownloadTask and ParserTask. ParserTask draws the decoded points as a
 * red polyline and either feeds them to the Animator or rejects them, based on how the route
 * distance compares with the straight-line radialDistance. The shared state is arrList (at most
 * two accepted fixes), radialDistance, animator and trackingMarker. onStart binds the service;
 * onStop stops the animation and unbinds.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gardania.masafi.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.LocationObj;
import com.gardania.masafi.parser.RouteParser;
import com.gardania.masafi.services.TrackMyCabService;
import com.gardania.masafi.utils.LocationUtility;
import com.gardania.masafi.utils.UpdateTrackMyCabsListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Receives cab fixes through UpdateTrackMyCabsListener and device location through
 * LocationUtility.LocationResult, and both lead to Directions requests on the same map.
 */
public class TrackOrderActivity extends BaseActivity implements
		UpdateTrackMyCabsListener, LocationUtility.LocationResult {

	/**
	 * Set true when the service connects and false on disconnect or unbind.
	 */
	private boolean mBound = false;

	private TrackServiceConnection TrackServiceConnection;

	private TrackMyCabService trackMyCabService;

	private GoogleMap mapview;

	/**
	 * Straight-line metres between the endpoints of the latest requested route, written before
	 * each request and read by ParserTask to judge the returned route.
	 */
	private float radialDistance;

	/**
	 * Holds the accepted cab fixes, never more than two, with the oldest at index 0.
	 */
	private ArrayList<LocationObj> arrList;

	/**
	 * The moving van marker, shared by firstTimePlottingCabFromResponse and the Animator so that
	 * only one is created.
	 */
	private Marker trackingMarker;
	private Animator animator;

	private LinearLayout llGoogleMap;

	public static LocationUtility locationUtility;

	double Latitiude_Des, Logitude_Des;

	/**
	 * Static van marker at the destination, removed once the Animator starts.
	 */
	private Marker marker;
	private UiSettings mUiSettings;

	@Override
	public void initialise() {

		// setting the back button functionality
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		
		// setting the image to the main menu left icon
		ivMenuSide.setImageResource(R.drawable.back);

		// setting the header text
		tvMiddleText.setText("Track My Order");
		llTopLayout.setVisibility(View.VISIBLE);
		llMiddleLayout.setVisibility(View.VISIBLE);

		// inflating the map layout used to track the order

		llGoogleMap = (LinearLayout) inflater.inflate(
				R.layout.trackorder, null);

		// The inflated map layout fills the middle area, so the map fragment is in place before
		// setUpMap looks it up.
		llMiddleLayout.addView(llGoogleMap, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// getMap may return null, which is why the later map code checks mapview first.
		setUpMap();

		// Must exist before the first getCabResults call, which reads its size.
		arrList = new ArrayList<LocationObj>();
		
		Latitiude_Des = 17.4945068359375;
		Logitude_Des = 78.35221099853516;

		// Map setup and marker calls go through runOnUiThread because the map object may only be
		// touched on the main thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mapview != null) {
					
					mUiSettings = mapview.getUiSettings();

					mUiSettings.setZoomControlsEnabled(true);
					mUiSettings.setCompassEnabled(false);
					mUiSettings.setRotateGesturesEnabled(false);

				}
				if (mapview != null) {
					mapview.addMarker(new MarkerOptions().position(new LatLng(
							AppConstants.Latitude_Org,
							AppConstants.Logitude_Org)));
					moveCameraPositionToLatLong(new LatLng(
							AppConstants.Latitude_Org,
							AppConstants.Logitude_Org));

					// Kept in marker so that startAnimation can remove it once the cab starts
					// moving.
					marker = mapview.addMarker(new MarkerOptions()
							.position(
									new LatLng(Latitiude_Des,
											Logitude_Des))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.van)));

					// The destination is passed as the route origin and the device origin as the
					// route destination.
					String url = getDirectionsUrl(new LatLng(Latitiude_Des, Logitude_Des),
							new LatLng(AppConstants.Latitude_Org,
									AppConstants.Logitude_Org));
					
					Purpose="drawLine";
					callForCabMovement(url);

				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The connection is created anew on each start because onStop discards it after unbinding.
		Intent serviceIntent = new Intent(this, TrackMyCabService.class);

		TrackServiceConnection = new TrackServiceConnection();
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(serviceIntent, TrackServiceConnection,
				Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (animator != null) {
			animator.stop();
		}
		// Nulling the animator means the next accepted route after a restart builds a fresh
		// Animator.
		animator = null;

		stopServicesTimerAndGoogleTimer();

	}

	private void setUpMap() {
		if (mapview == null) {
			// Try to obtain the map from the SupportMapFragment.
			mapview = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapviewTrackOnMap)).getMap();
		}
	}

	String Purpose="";
	
	/**
	 * Receives the cab location updates from the cab service
	 */
	@Override
	public void getCabResults(final LocationObj plocationObj) {
		// A null fix is ignored and changes no state.
		if (plocationObj != null) {
			Purpose="";

		  LatLng endLatLng = new LatLng(plocationObj.Latitude, plocationObj.Longitude);
			

			// With one stored fix, a new fix is compared against arrList[0]; before that, the
			// first fix is only stored and plotted.
			if (arrList.size() >= 1) {
				// draw directions and animate cab movements here with json parsing
				
				LatLng beginLatLng = new LatLng(
						arrList.get(0).Latitude,
						arrList.get(0).Longitude);
				LatLng endLatLng_1 = new LatLng(
						plocationObj.Latitude,
						plocationObj.Longitude);

				Location startLoc = convertLatLngToLocation(beginLatLng);
				Location endLoc = convertLatLngToLocation(endLatLng_1);

				// Measured from the oldest stored fix, before it is dropped.
				radialDistance = startLoc.distanceTo(endLoc);

				// Small moves are filtered out; for example, a fix 30 m from arrList[0] leaves
				// arrList unchanged and requests nothing.
				if (radialDistance > 40.0f) {

					// Dropping the oldest before adding keeps the list at two, so each route
					// covers the last two accepted fixes.
					if (arrList.size() == 2) {
						arrList.remove(0);
					}
					arrList.add(plocationObj);

					if (arrList.size() == 2) {
						if (mapview != null) {
							// request the route between the two latest points
							String url = getDirectionsUrl(
									new LatLng(
											arrList.get(0).Latitude,
											arrList.get(0).Longitude),
									new LatLng(
											arrList.get(1).Latitude,
											arrList.get(1).Longitude));

							callForCabMovement(url);
						}
					}
				}

			} else {
				// we can animate and showcase the movements of cab with delta change
				// in google map to mimic the real scenario
				arrList.add(plocationObj);
				// Draws the marker for the first fix and starts a short route from it.
				firstTimePlottingCabFromResponse();


			}

		}

	}

	private Location convertLatLngToLocation(LatLng latLng) {
		// The provider label is arbitrary; only latitude and longitude are set, which is all
		// distanceTo and bearingTo use.
		Location loc = new Location("someLoc");
		loc.setLatitude(latLng.latitude);
		loc.setLongitude(latLng.longitude);
		return loc;
	}

	/**
	 * Builds the Google Directions API url for the given origin and destination
	 * 
	 * @param source
	 * @param dest
	 * @return
	 */
	private String getDirectionsUrl(LatLng source, LatLng dest) {

		// Origin of route
		String str_origin = "origin=" + source.latitude + ","
				+ source.longitude;

		// Destination of route
		String str_dest = "destination=" + dest.latitude + ","
				+ dest.longitude;

		// Sensor disabled
		String sensor = "sensor=false";

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = "https://maps.googleapis.com/maps/api/directions/"
				+ output + "?" + parameters;

		return url;
	}

	@SuppressLint("NewApi")
	private void callForCabMovement(String url) {
		DownloadTask downloadTask = new DownloadTask();

		// Start downloading json data from Google Directions API
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The thread pool executor lets several downloads run in parallel on API 11 and above.
			downloadTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			downloadTask.execute(url);
		}
	}

	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// Any failure inside the try leaves data as "", and the caller treats that like an empty
		// response.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communicate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			// Lines are joined without separators, which makes no difference to JSON.
			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
		} finally {
			// The stream and connection are released even after a failure; close can still throw
			// the declared IOException.
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;
	}

	private void firstTimePlottingCabFromResponse() {

		// Only called once arrList holds its first fix.
		LatLng latLng = new LatLng(
				arrList.get(0).Latitude,
				arrList.get(0).Longitude);

		if (mapview != null) {
			if (trackingMarker != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						trackingMarker.setPosition(latLng);
					}
				});

			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						trackingMarker = mapview.addMarker(new MarkerOptions()
								.position(latLng)
								.anchor(0.5f, 0.5f)
								.rotation(0)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.van)));

					}
				});
			}

			// a fake destination is built by appending random digits to the coordinates
			DecimalFormat df = new DecimalFormat("##.#####");
			// Rounds each coordinate to at most five decimals, so that the random digits appended
			// next extend that text.
			double Lat_1 = TrackOrderActivity.getDouble(df
					.format(latLng.latitude));
			double Lang_1 = TrackOrderActivity.getDouble(df
					.format(latLng.longitude));
			// String concatenation appends digits after the rounded value: 12.34567 with "4821"
			// gives "12.345674821", while a value that rounds to 12.5 gives 12.54821.
			double Lat_2 = TrackOrderActivity.getDouble(Lat_1
					+ generateRandomNumber());
			double Lang_2 = TrackOrderActivity.getDouble(Lang_1
					+ generateRandomNumber());
			
			
			String url = getDirectionsUrl(
					new LatLng(Lat_1, Lang_1),
					new LatLng(Lat_2, Lang_2));

			// first time plotting drawing a new route line on the google map
			LatLng beginLatLng = new LatLng(Lat_1, Lang_1);
			LatLng endLatLng_1 = new LatLng(Lat_2, Lang_2);

			Location startLoc = convertLatLngToLocation(beginLatLng);
			Location endLoc = convertLatLngToLocation(endLatLng_1);

			// Stored so that ParserTask can compare this short route against it.
			radialDistance = startLoc.distanceTo(endLoc);
			

			callForCabMovement(url);
			moveCameraPositionToLatLong(latLng);

			
		}

	}

	/**
	 * Parses the given string to a double, returning 0 for null, empty or
	 * invalid input
	 * 
	 * @param diff
	 * @return
	 */
	public static double getDouble(String diff) {
		// Returns 0 for null, empty or unparsable text, so callers never see an exception.
		double diffValue = 0;
		if (diff != null && !diff.equalsIgnoreCase("")) {
			try {
				diffValue = Double.parseDouble(diff);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return diffValue;
	}

	/**
	 * This method is used to generate a random number of at least four digits
	 */
	public String generateRandomNumber() {

		// regenerate until the number has at least four digits
		BigInteger un = new BigInteger(15, new Random());
		// new BigInteger(15, rnd) is uniform over 0 to 32767, so retrying below 1000 leaves a 4-
		// or 5-digit string from 1000 to 32767.
		String ID = un.toString();
		while (ID.length() < 4) {
			un = new BigInteger(15, new Random());
			ID = un.toString();
		}
		return ID;
	}

	/**
	 * This method is used to get LatLng and move the camera position to the
	 * center of location
	 * 
	 * @param latLng
	 */
	private void moveCameraPositionToLatLong(LatLng latLng) {
		if (mapview != null) {

			// Showing the current location in Google Map
			LatLng myLL = new LatLng(latLng.latitude, latLng.longitude);

			// A fixed zoom of 14, with bearing and tilt reset to 0.
			final CameraPosition myLocation = new CameraPosition.Builder()
					.target(new LatLng(myLL.latitude, myLL.longitude)).zoom(14).bearing(0)
					.tilt(0).build();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// moveCamera jumps straight to the new position without animating.
					mapview.moveCamera(CameraUpdateFactory
							.newCameraPosition(myLocation));
				}
			});

		}

	}

	/**
	 * Slides trackingMarker along a list of route points, one segment at a time, by reposting
	 * itself on mHandler; currentIndex names the segment's begin point.
	 */
	public class Animator implements Runnable {
		private static final int BEARING_OFFSET = 0;
		/**
		 * Bound to the thread that builds the Animator, which is the main thread when
		 * ParserTask.onPostExecute creates it.
		 */
		private final Handler mHandler = new Handler();
		private static final int ANIMATE_SPEEED_TURN = 1000;
		/**
		 * Pause in milliseconds between segments, derived from the point count.
		 */
		private int SPEEED = 16;
		/**
		 * Milliseconds taken to cross one segment.
		 */
		private int ANIMATE_SPEEED = 1500;
		private final LinearInterpolator interpolator = new LinearInterpolator();
		int currentIndex = 0;
		float tilt = 0;
		float zoom = 15.5f;
		boolean upward = true;
		long start = SystemClock.uptimeMillis();
		LatLng endLatLng = null;
		LatLng beginLatLng = null;
		boolean showPolyline = false;

		ArrayList<LatLng> arrLatLngs;

		public Animator(ArrayList<LatLng> arrLatLngs) {
			this.arrLatLngs = arrLatLngs;

			// ceil(30 / n) * 130: for 10 points, ceil(3.0) = 3 gives 390 ms; for 45 points,
			// ceil(0.67) = 1 gives 130 ms; an empty list gives infinity, which the cast turns into
			// Integer.MAX_VALUE.
			SPEEED = (int) (Math.ceil((float) 30 / arrLatLngs.size()) * 130);

		}

		/**
		 * This will receive new points and then setup camera position and
		 * animation
		 * 
		 * @param latLongs
		 */
		public void addNewPoints(ArrayList<LatLng> latLongs) {

			// Removes any pending frame so that the old and new point lists never animate at once.
			stop();

			// Clears the list given to the constructor in place and refills it with the new
			// points.
			this.arrLatLngs.clear();
			currentIndex = 0;

			this.arrLatLngs.addAll(latLongs);

			SPEEED = (int) (Math.ceil((float) 30 / arrLatLngs.size()) * 130);

			// An empty latLongs makes reset throw in getBeginLatLng; ParserTask's catch absorbs
			// it.
			reset();
			// Unlike startAnimation, new points start at once, with no camera move first.
			mHandler.post(this);

		}

		public void reset() {

			start = SystemClock.uptimeMillis();
			currentIndex = 0;
			endLatLng = getEndLatLng();
			beginLatLng = getBeginLatLng();

		}

		public void stop() {

			// Removes only pending posts of this runnable; the marker stays where it last was.
			mHandler.removeCallbacks(Animator.this);
		}

		public void initialize(boolean showPolyLine) {

			reset();
			showPolyline = showPolyLine;

			// Requires at least two points; startAnimation calls this only when that holds.
			LatLng markerPos = arrLatLngs.get(0);
			LatLng secondPos = arrLatLngs.get(1);

			setupCameraPositionForMovement(markerPos, secondPos);
		}

		/**
		 * To setup the camera position
		 * 
		 * @param markerPos
		 * @param secondPos
		 */
		private void setupCameraPositionForMovement(LatLng markerPos,
				LatLng secondPos) {

			// bearingTo gives degrees east of true north, from -180 to 180.
			float bearing = bearingBetweenLatLngs(markerPos, secondPos);

			if (trackingMarker != null) {
				trackingMarker.setPosition(markerPos);
			} else {
				trackingMarker = mapview.addMarker(new MarkerOptions()
						.position(markerPos)
						.anchor(0.5f, 0.5f)
						.rotation(0)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.van)));

			}

			// The zoom steps back one level from 16 or above, and otherwise becomes 16; for
			// example, 18 becomes 17 and 12 becomes 16.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(markerPos)
					.bearing(bearing + BEARING_OFFSET)
					.tilt(tilt)
					.zoom(mapview.getCameraPosition().zoom >= 16 ? mapview
							.getCameraPosition().zoom - 1 : 16).build();
			
			mapview.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition), ANIMATE_SPEEED_TURN,
					new GoogleMap.CancelableCallback() {
						

						@Override
						public void onFinish() {
							System.out.println("finished camera");
							// The marker loop starts only when the camera turn finishes, with the
							// clock restarted so the first segment runs its full 1500 ms.
							reset();
							mHandler.post(Animator.this);

						}

						@Override
						public void onCancel() {
							// When the camera animation is cancelled, no frame is posted, so the
							// marker stays put until addNewPoints is called.
							System.out.println("cancelling camera");

						}
					});

		}

		public void stopAnimation() {
			stop();
		}

		public void startAnimation(boolean showPolyLine) {
			// Removes the fixed destination van so that only the moving van remains.
			if (marker != null) {
				marker.remove();
			}

			if (arrLatLngs.size() >= 2) {
				initialize(showPolyLine);
			} else if (arrLatLngs.size() >= 1) {
				// move the camera to the first animation
				LatLng latLng = arrLatLngs.get(0);
				if (trackingMarker != null) {
					trackingMarker.setPosition(latLng);
				} else {
					
					trackingMarker = mapview.addMarker(new MarkerOptions()
							.position(latLng)
							.anchor(0.5f, 0.5f)
							.rotation(0)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.van)));

				}

				// A single point has no direction, so the bearing is 0 and no frames are
				// scheduled.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(latLng)
						.bearing(0)
						.tilt(tilt)
						.zoom(mapview.getCameraPosition().zoom >= 16 ? mapview
								.getCameraPosition().zoom - 1 : 16).build();

				mapview.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition),
						ANIMATE_SPEEED_TURN, null);

			}

		}

		@Override
		public void run() {

			long elapsed = SystemClock.uptimeMillis() - start;
			// The linear interpolator returns its input, so t is the elapsed share of 1500 ms: 750
			// ms gives t = 0.5, halfway along the segment.
			float interPolaterInput = (float) elapsed / ANIMATE_SPEEED;
			double t = interpolator.getInterpolation(interPolaterInput);

			// Plain linear blend of degrees between the segment's begin and end points.
			double lat = t * endLatLng.latitude + (1 - t)
					* beginLatLng.latitude;
			double lng = t * endLatLng.longitude + (1 - t)
					* beginLatLng.longitude;

			LatLng newPosition = new LatLng(lat, lng);

			trackingMarker.setPosition(newPosition);

			if (t < 1) {
				// Faces the van along the segment direction, measured from the segment start.
				float bearingL = bearingBetweenLatLngs(beginLatLng, newPosition);
				trackingMarker.setRotation(bearingL);

				// Redraws about every 5 ms until the segment is done.
				mHandler.postDelayed(this, 5);

			} else {
				// this is needed when the next point is received

				System.out.println("Move to next marker.... current = "
						+ currentIndex + " and size = " + arrLatLngs.size());

				// With 3 points, segments 0→1 and 1→2 run, and once currentIndex is 1 this test
				// fails and the animation ends.
				if (currentIndex < arrLatLngs.size() - 2) {
					currentIndex++;
					endLatLng = getEndLatLng();
					beginLatLng = getBeginLatLng();
					start = SystemClock.uptimeMillis();
					LatLng begin = getBeginLatLng();
					LatLng end = getEndLatLng();
					float bearingL = bearingBetweenLatLngs(begin, end);
					trackingMarker.setRotation(bearingL);

					// The camera follows to the end of the next segment and keeps the current
					// zoom.
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(end)
							.tilt(tilt)
							.zoom(mapview.getCameraPosition().zoom).build();
					mapview.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition),
							ANIMATE_SPEEED_TURN, null);

					start = SystemClock.uptimeMillis();
					mHandler.postDelayed(Animator.this, SPEEED);

				} else {
					currentIndex++;

					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(newPosition)
							.tilt(tilt)
							.zoom(mapview.getCameraPosition().zoom).build();
					mapview.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition),
							ANIMATE_SPEEED_TURN, null);

					// The last segment is done, so pending frames are removed and currentIndex is
					// left one past the last begin point.
					stopAnimation();
				}
			}

		}

		private LatLng getEndLatLng() {
			// When no next point exists, the begin point is returned, so the segment has zero
			// length.
			return arrLatLngs.size() > currentIndex + 1 ? arrLatLngs
					.get(currentIndex + 1) : arrLatLngs.get(currentIndex);
		}

		private LatLng getBeginLatLng() {
			return arrLatLngs.get(currentIndex);
		}

	}

	private float bearingBetweenLatLngs(LatLng begin, LatLng end) {
		Location beginL = convertLatLngToLocation(begin);
		Location endL = convertLatLngToLocation(end);

		return beginL.bearingTo(endL);
	}

	/**
	 * A class to download the Google Directions data
	 */
	private class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {

			String data = "";

			try {
				// A failed download yields "", which makes the JSONObject constructor throw in
				// ParserTask, so nothing is drawn.
				data = downloadUrl(url[0]);
			} catch (Exception e) {
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ParserTask parserTask = new ParserTask();
			// execute uses the default executor, which runs tasks one at a time on API 11 and
			// above, so parses are handled in order.
			parserTask.execute(result);

		}
	}

	/**
	 * A class to parse the Google Directions routes in JSON format
	 */
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		/**
		 * Route distance reported by RouteParser for the parsed response, compared against
		 * radialDistance.
		 */
		private int distance = 0;
		private int duration = 0;

		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			JSONObject jObject;
			List<List<HashMap<String, String>>> routes = null;

			try {
				// On any parse error, routes stays null and onPostExecute does nothing.
				jObject = new JSONObject(jsonData[0]);
				RouteParser parser = new RouteParser();

				routes = parser.parse(jObject);

				distance = parser.getDistance();
				duration = parser.getDuration();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// Runs on the main thread, so drawing and Animator calls here touch the map from the
			// correct thread.
			if (result != null) {
				try {
					ArrayList<LatLng> points = null;
					PolylineOptions lineOptions = null;

					for (int i = 0; i < result.size(); i++) {
						points = new ArrayList<LatLng>();
						lineOptions = new PolylineOptions();

						List<HashMap<String, String>> path = result.get(i);

						for (int j = 0; j < path.size(); j++) {
							HashMap<String, String> point = path.get(j);

							// Each point map must carry "lat" and "lng"; a missing or bad value
							// throws and stops the loop through the outer catch.
							double lat = Double.parseDouble(point.get("lat"));
							double lng = Double.parseDouble(point.get("lng"));
							LatLng position = new LatLng(lat, lng);

							points.add(position);
						}

						// Each route is drawn even when it is then rejected for animation.
						lineOptions.addAll(points);
						lineOptions.width(5);
						lineOptions.color(Color.RED);

						if (mapview != null) {
							mapview.addPolyline(lineOptions);
						}

						// For example, a 250 distance over a 100 m radialDistance gives 2.5, so
						// the route is rejected; a positive distance over a radialDistance still
						// at 0 gives infinity and is also rejected.
						float fcal = ((float) distance / radialDistance);

						if (animator == null) {
							if (fcal >= 2) {
								if (arrList.size() == 2) {
									// Drops the newest fix, so the next fix is compared and routed
									// from the remaining one.
									arrList.remove(1);
								}
							} else {
								// The first accepted route creates the animator, which takes
								// ownership of this points list.
								animator = new Animator(points);
								animator.startAnimation(true);
							}
						} else {
							if (fcal >= 2) {
								if (arrList.size() == 2) {
									arrList.remove(1);
								}

							} else {

								// Later routes replace the animator's points and restart from the
								// first point.
								animator.addNewPoints(points);

							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	class TrackServiceConnection implements ServiceConnection {
		String CabDeviceId;
		private double lat = 0.0, longi = 0.0;

		/**
		 * The assignments copy each field onto itself, so the fields keep their defaults of null
		 * and 0.0.
		 */
		public TrackServiceConnection() {
			super();
			this.CabDeviceId = CabDeviceId;
			this.lat = lat;
			this.longi = longi;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Only the flag is cleared; trackMyCabService keeps its last reference.
			mBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// We've bound to TrackMyCabService, cast the IBinder and get
			// the TrackMyCabService instance
			TrackMyCabService.LocalBinder binder = (TrackMyCabService.LocalBinder) service;
			// Passes this activity to the service through getService when binding completes.
			trackMyCabService = binder.getService(TrackOrderActivity.this);
			mBound = true;

		}

	}

	@Override
	public void getLocation(final Location loc) {

		if (loc != null) {
			// Stores the device location in the static AppConstants origin, so later origin reads,
			// including the one in initialise, use it.
			AppConstants.Latitude_Org = loc.getLatitude();
			AppConstants.Logitude_Org = loc.getLongitude();

			// Repeats the map setup from initialise for the new origin: it adds another origin
			// marker, replaces the destination marker and requests the destination-to-origin route
			// again.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mapview != null) {
						
						mUiSettings = mapview.getUiSettings();

						mUiSettings.setZoomControlsEnabled(true);
						mUiSettings.setCompassEnabled(false);
						mUiSettings.setRotateGesturesEnabled(false);

					}
					if (mapview != null) {
						mapview.addMarker(new MarkerOptions().position(new LatLng(
								AppConstants.Latitude_Org,
								AppConstants.Logitude_Org)));
						moveCameraPositionToLatLong(new LatLng(
								AppConstants.Latitude_Org,
								AppConstants.Logitude_Org));

						marker = mapview.addMarker(new MarkerOptions()
								.position(
										new LatLng(Latitiude_Des,
												Logitude_Des))
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.van)));

						String url = getDirectionsUrl(new LatLng(Latitiude_Des, Logitude_Des),
								new LatLng(AppConstants.Latitude_Org,
										AppConstants.Logitude_Org));
						
						Purpose="drawLine";
						callForCabMovement(url);

					}
				}
			});

		}
	}

	private void stopServicesTimerAndGoogleTimer() {
		// Unbind only while a binding is held, so a repeated onStop does not unbind twice.
		if (TrackServiceConnection != null) {
			if (TrackServiceConnection != null) {
				// Clearing the field keeps the outer check from unbinding a second time, and
				// onStart rebinds with a new connection.
				unbindService(TrackServiceConnection);
				TrackServiceConnection = null;
				mBound = false;
			}
		}
	}

}
