/*
 * Collects user touch points in memory and posts them to a SOAP service from a background thread.
 * getInstance creates one shared instance and keeps the first context it receives, reading the app
 * version name from it. startTrack stores the customer, app and mobile details and resets the
 * point list, so it must run before trackTouchPoint. Each trackTouchPoint call builds a TrackDO
 * stamped with the current time, adding device and network details to its first attribute value.
 * endTrack hands a list, such as the one from getAllTrackPoints, to PrepareRequest and HttpHelper
 * on a new thread.
 */
package com.gardania.cep;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * CEP track class
 * User mainly two options
 * 1. trackTouchPoint 
 * 2. endTrack
 */
public class CEPTracking {

	/** Singleton instance */
	private static CEPTracking cepTracking;
	/** array list to track points */
	private ArrayList<TrackDO> arlTrckDos;
	private SimpleDateFormat dateFormat;
	/** is with seconds */
	private SimpleDateFormat dateTimeFormat;
	private String deviceId = "";
	private String mobileNumber = "";
	private String cepHostUrl ;
	private String setCustomerId;
	private String appName;
	private static Context mContext;
	/**
	 * Static, so it is filled only when mContext is first set and is kept for later getInstance
	 * calls.
	 */
	private static String strAppversonName = "";

	private CEPTracking(String deviceId , String hostUrl) {
		this.deviceId = deviceId;
		this.cepHostUrl = hostUrl;
	}

	/**
	 * @param deviceId
	 * @param aContext
	 * @param hostUrl
	 * @return the shared tracking instance
	 */
	public static CEPTracking getInstance(String deviceId ,final Context aContext , final String hostUrl) {
		// Once the instance exists, later calls return it and ignore their deviceId and hostUrl.
		if (cepTracking == null) {
			cepTracking = new CEPTracking(deviceId , hostUrl);
		}
		// The context is captured only once, and any later context passed in is ignored; if the
		// package lookup fails, the version name stays empty.
		if(mContext == null){
			mContext = aContext;
			try {
				strAppversonName=mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.v("devtag",e.getMessage());
			}
		}
		return cepTracking;
	}

	/**
	 * @param appName
	 * @param customerId
	 * @param mobileNumber
	 */
	public void startTrack(final String appName , final String customerId , String mobileNumber) {
		this.setCustomerId = customerId;
		this.appName = appName;
		this.mobileNumber = mobileNumber;
		init();
	}

	private void init() {
		if (arlTrckDos == null) {
			arlTrckDos = new ArrayList<TrackDO>();
		} else {
			// The list is cleared in place, so a list returned earlier by getAllTrackPoints is
			// emptied too.
			arlTrckDos.clear();
		}
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		}
		if (dateTimeFormat == null) {
			dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		}
	}

	/**
	 * @param screenName
	 * @param touchPointName
	 * @param attrbName1
	 * @param attrbValue1
	 * @param attrbName2
	 * @param attrbValue2
	 */
	public void trackTouchPoint(String screenName, String touchPointName,
			String attrbName1, String attrbValue1, String attrbName2,
			String attrbValue2) {
		String netWorkType = "NoNetwork";
		
		final TrackDO trackDO = new TrackDO();
		// mContext must already be set through getInstance; a null active network leaves the type
		// as "NoNetwork".
		ConnectivityManager connectivityManager =(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null)
			netWorkType = connectivityManager.getActiveNetworkInfo().getTypeName();

		trackDO.screenName = screenName;
		trackDO.touchPointName = touchPointName;
		trackDO.attbName1 = attrbName1;
		// For example, attrbValue1 "home" becomes
		// "home,AppVersion,<version>,OSVersion,<release>,DeviceModel,<model>,NetworkType,WIFI"
		// when on Wi-Fi.
		trackDO.attbValue1 = attrbValue1+",AppVersion,"+strAppversonName+
				",OSVersion,"+Build.VERSION.RELEASE+
				",DeviceModel,"+Build.MODEL+
				",NetworkType,"+netWorkType;
		trackDO.attbName2 = attrbName2;
		trackDO.attbValue2 = attrbValue2;
		trackDO.trackTime = getTrackTimeWithSecs();
		// epochTime receives the same formatted text with seconds, not a millisecond count.
		trackDO.epochTime = getTrackTimeWithSecs();
		// Without a prior startTrack the point is dropped and only an error is logged.
		if (arlTrckDos != null)
			arlTrckDos.add(trackDO);
		else
			Log.e(CEPConstants.TAG,"Error on track data, should call startTrack method before");
	}

	/**
	 * this method will finish track and post the data to server
	 */
	public void endTrack(final ArrayList<TrackDO> aTrackDOs) {
		// A null or empty list sends nothing.
		if (aTrackDOs != null && aTrackDOs.size() > 0) {
			// The request runs off the calling thread and its response stream is discarded;
			// customer, app, device and URL fields are read when the thread runs, not when
			// endTrack is called.
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpHelper helper = new HttpHelper();
					helper.postData(cepHostUrl , CEPConstants.SOAP_ACTION,PrepareRequest.getRequest(setCustomerId, 
							appName, deviceId, mobileNumber, aTrackDOs));
				}
			}).start();

		}
	}

	/**
	 * get all tracking points from cep instance 
	 * @return tracked points, or an empty list
	 */
	public ArrayList<TrackDO> getAllTrackPoints() {
		// A non-empty result is the live internal list, so later tracking or clearing changes it.
		if(arlTrckDos != null && arlTrckDos.size() > 0)
			return arlTrckDos;
		else
			return new ArrayList<TrackDO>();
	}

	/**
	 * @return track time 
	 */
	private String getTrackTime() {
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:MM");
		Date todate = new Date(System.currentTimeMillis());
		return dateFormat.format(todate);
	}
	
	/**
	 * @return with secs
	 */
	 private String getTrackTimeWithSecs() {
			// Created lazily in case init has not run yet.
			if (dateTimeFormat == null)
				dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date todate = new Date(System.currentTimeMillis());
			return dateTimeFormat.format(todate);
	}
	 
	 /**
	  * clear tracking 
	  */
	 public void clearTrack(){
		 if(arlTrckDos != null && arlTrckDos.size() > 0)
			 arlTrckDos.clear();
	 }	 
}
