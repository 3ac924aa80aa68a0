/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services (maps),
 * which no package registry serves. It holds only the members the app calls.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support Fragment (declared in layouts with a fragment tag) that shows its GoogleMap's plain
 * view. getMap() gives the same map for the fragment's life, once it is attached to an activity.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return getMap().view;
	}

	@Override
	public void onDestroy() {
		if (map != null)
			map.setMyLocationEnabled(false);
		super.onDestroy();
	}

	public final GoogleMap getMap() {
		if (map == null && getActivity() != null)
			map = new GoogleMap(getActivity());
		return map;
	}
}
