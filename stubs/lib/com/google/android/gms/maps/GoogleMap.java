/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services (maps), which no
 * package registry serves. It holds only the members the app calls.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * A map that draws nothing. It keeps its markers, polylines, camera and listeners in memory and
 * calls the listeners back, all on the main thread:
 * <ul>
 * <li>moveCamera applies at once. animateCamera applies when its duration has passed on the main
 * looper and then calls the callback's onFinish; a camera change that comes first calls onCancel
 * instead. Every applied change, and the end of a drag, calls the OnCameraChangeListener.</li>
 * <li>While my-location is enabled, the fixes of the LocationManager's enabled providers go to the
 * OnMyLocationChangeListener.</li>
 * <li>Its view (the one SupportMapFragment shows) pans the camera when dragged. A tap within 24dp
 * of a marker (Web Mercator around the camera target, 256dp per world at zoom 0, tilt and bearing
 * ignored) shows that marker's info window at the top of the view: the InfoWindowAdapter's view,
 * else the title and snippet. A tap on the window calls the OnInfoWindowClickListener; a tap
 * elsewhere hides it.</li>
 * </ul>
 */
public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private static final int ANIMATION_MS = 300;

	private final Context context;
	private final float density;
	final FrameLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMyLocationChangeListener myLocationChangeListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Runnable pendingAnimation;
	private CancelableCallback pendingCallback;
	private View infoWindow;

	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (myLocationChangeListener != null)
				myLocationChangeListener.onMyLocationChange(location);
		}
	};

	GoogleMap(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		this.view = new MapView(context);
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled)
			return;
		myLocationEnabled = enabled;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (enabled) {
			for (String provider : locationManager.getProviders(true))
				if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
					locationManager.requestLocationUpdates(provider, 0, 0, locationListener,
							Looper.getMainLooper());
		} else {
			locationManager.removeUpdates(locationListener);
		}
	}

	public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public final Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public final CameraPosition getCameraPosition() {
		return camera;
	}

	public final void moveCamera(CameraUpdate update) {
		cancelAnimation();
		setCamera(update.applyTo(camera));
	}

	public final void animateCamera(CameraUpdate update) {
		animateCamera(update, ANIMATION_MS, null);
	}

	public final void animateCamera(final CameraUpdate update, int durationMs,
			final CancelableCallback callback) {
		cancelAnimation();
		pendingCallback = callback;
		pendingAnimation = new Runnable() {

			@Override
			public void run() {
				pendingAnimation = null;
				pendingCallback = null;
				setCamera(update.applyTo(camera));
				if (callback != null)
					callback.onFinish();
			}
		};
		handler.postDelayed(pendingAnimation, durationMs);
	}

	private void cancelAnimation() {
		if (pendingAnimation == null)
			return;
		handler.removeCallbacks(pendingAnimation);
		CancelableCallback callback = pendingCallback;
		pendingAnimation = null;
		pendingCallback = null;
		if (callback != null)
			callback.onCancel();
	}

	private void setCamera(CameraPosition position) {
		camera = position;
		if (cameraChangeListener != null)
			cameraChangeListener.onCameraChange(position);
	}

	private double worldSize() {
		return 256 * density * Math.pow(2, camera.zoom);
	}

	private double worldX(LatLng point) {
		return (point.longitude + 180) / 360 * worldSize();
	}

	private double worldY(LatLng point) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, point.latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	/** Moves the camera target by a drag of dx, dy pixels. */
	private void pan(float dx, float dy) {
		double size = worldSize();
		double x = worldX(camera.target) + dx;
		double y = Math.max(0, Math.min(size, worldY(camera.target) + dy));
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		camera = new CameraPosition(new LatLng(latitude, x / size * 360 - 180), camera.zoom,
				camera.tilt, camera.bearing);
	}

	private void tap(float x, float y) {
		if (infoWindow != null) {
			view.removeView(infoWindow);
			infoWindow = null;
		}
		Marker nearest = null;
		double nearestDistance = 24 * density;
		for (Marker marker : markers) {
			double markerX = view.getWidth() / 2.0 + worldX(marker.getPosition())
					- worldX(camera.target);
			double markerY = view.getHeight() / 2.0 + worldY(marker.getPosition())
					- worldY(camera.target);
			double distance = Math.hypot(markerX - x, markerY - y);
			if (distance <= nearestDistance) {
				nearest = marker;
				nearestDistance = distance;
			}
		}
		if (nearest != null)
			showInfoWindow(nearest);
	}

	private void showInfoWindow(final Marker marker) {
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null)
				window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			if (marker.getTitle() == null)
				return;
			TextView text = new TextView(context);
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			text.setText(marker.getSnippet() == null ? marker.getTitle()
					: marker.getTitle() + "\n" + marker.getSnippet());
			window = text;
		}
		window.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		infoWindow = window;
		view.addView(window, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * The plain view of the map: a flat background that takes drags and taps.
	 */
	private final class MapView extends FrameLayout {

		private final int touchSlop;
		private float downX, downY, lastX, lastY;
		private boolean dragging;

		MapView(Context context) {
			super(context);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			setBackgroundColor(0xffe5e3df);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging
						&& Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
					dragging = true;
					cancelAnimation();
				}
				if (dragging) {
					pan(lastX - event.getX(), lastY - event.getY());
					lastX = event.getX();
					lastY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging)
					setCamera(camera);
				else
					tap(event.getX(), event.getY());
				break;
			}
			return true;
		}
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}
}
