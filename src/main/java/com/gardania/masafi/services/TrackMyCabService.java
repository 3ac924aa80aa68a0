/*
 * Bound service that feeds cab positions to the listener a client passes to the binder's
 * getService. Each bind restarts a 30-second timer. Each tick takes the next fixed coordinate pair
 * by the index i, hands it to the listener, and adds 30 seconds to timeSpend. Unbinding and
 * setLatLongToPass with isReset both reset timeSpend, and unbinding also stops the timer.
 */
package com.gardania.masafi.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.gardania.masafi.dataobjects.LocationObj;
import com.gardania.masafi.utils.UpdateTrackMyCabsListener;

import java.util.Timer;
import java.util.TimerTask;

public class TrackMyCabService extends Service{

    private Timer timer;
    private TimerTask timerTask;
    private long timeSpend;
    private String cabDeviceId;
    public UpdateTrackMyCabsListener mserviceInterface;
    private final IBinder mBinder = new LocalBinder();
    private int countStatus=0;
    private double lat=0;
    private double longi=0;
    private int timeForETA=1; 

    public class LocalBinder extends Binder {

        /**
         * Stores the listener before starting the timer, so the first tick, one second later,
         * already has a listener to call.
         */
        public TrackMyCabService getService(UpdateTrackMyCabsListener serviceInterface) {
            // Return this instance of LocalService so clients can call public methods
            mserviceInterface=serviceInterface;
            // Cancelling first prevents two timers from running at once and calling the same
            // listener.
            if(timer!=null)
            {	
                stopTimer();
                startTimer();
            }
            else
            {
                startTimer();
            }
            return TrackMyCabService.this;
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        timeSpend=0;
        stopTimer();
        return super.onUnbind(intent);
    }




    public void setLatLongToPass(double lat,double longi,boolean isReset,int timeForETA){
        this.lat=lat;
        this.longi=longi;
        this.timeForETA=timeForETA;
        if(isReset)
        {
            this.timeSpend=0;
        }

    }


    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }
    /**
     * Timer and task are cancelled and nulled together, so a null timer means no task is
     * scheduled.
     */
    private void stopTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void startTimer() {
        //set a new Timer
        timer = new Timer();


        //initialize the TimerTask's job
        timerTask = new TimerTask() {
            @Override
            public void run() {

                int timeToUpdate=(int)(timeSpend/(60.0)%timeForETA);
                if(timeToUpdate==0)
                {
                    double latitude=lat;
                    double longitude=longi;
                }
                // Thirty seconds matches the 30000 ms period set in startTimer.
                timeSpend+=30; //each paocket for 30 secs



                LocationObj locationObj=new LocationObj();
                // Ticks 0 to 3 each send one coordinate pair.
                if(i==0)
                {
                    locationObj.Latitude=17.4945068359375;
                    locationObj.Longitude=78.35221099853516;
                }
                 
                else if(i==1)
                {
                    locationObj.Latitude=17.48170280456543;
                    locationObj.Longitude=78.35842895507812;
                }
                else if(i==2)
                {
                    locationObj.Latitude=17.46099090576172;
                    locationObj.Longitude=78.35321044921875;
                }
                else if(i==3)
                {
                    locationObj.Latitude=17.445823669433594;
                    locationObj.Longitude=78.37739562988281;
                }
                else if(i==4)
                {
                	// On the fifth tick the service stops itself and the timer. The listener is
                	// still called once more, with a LocationObj whose coordinates were never set.
                	stopSelf();
                    stopTimer();
                }
                  
                // The index is never reset, so a later bind resumes from 5, and no branch then
                // sets coordinates.
                i++;
                Log.e("i...", i+"--value");
                Log.e("service...", "Service...");
                mserviceInterface.getCabResults(locationObj);

            }
        }; 

        //schedule the timer, after the first 1000ms the TimerTask will run every 30000ms
        timer.schedule(timerTask, 1000, 30000);
        //(TimerTask task, long delay, long period)
    }
   
    /**
     * Tick counter that starts at zero and is read and advanced only by the timer task.
     */
    int i=0;
    
    int count=0;
}
