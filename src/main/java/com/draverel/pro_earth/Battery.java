/*
 * Service that polls while it runs for a full battery on power, then launches AlertDialogShow with
 * a "Plug" message. onStartCommand reads the "snooze" interval and calls start(), which checks
 * after 1.5 seconds and then every 30 seconds. The first positive check stops that timer and, for
 * a positive interval, hands over to snooze(), which repeats the alert every interval while the
 * condition holds. Both timers share t1, so stop() from onDestroy cancels whichever is active.
 */
package com.draverel.pro_earth;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Battery extends Service{
	public static final String TAG = "MyBatteryServiceTag";
	static Boolean mRunning = false;
	Timer t1;
	TimerTask mTimerTask;
	Handler handler;
	int  time;
	static int p = 0;    
    @Override
    public IBinder onBind(Intent intent) {    	
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
		 Toast.makeText(getApplicationContext(),"Power Plugged",Toast.LENGTH_LONG).show();
		mRunning = true;
		super.onCreate();
    }
    @Override
    public void onDestroy() {
    	Toast.makeText(getApplicationContext(),"Power Unpluged",Toast.LENGTH_LONG).show();
    	stop();
    	super.onDestroy();
    }
    
    private void stop(){
    	if (t1 != null ) {
            t1.cancel();
            t1.purge();
            t1 = null;
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {  
   
    	System.out.println("Battery service start");
        
       
        // The interval is a Timer delay and period in milliseconds; 0, the default here, means a
        // single alert with no repeats.
        time = PreferenceManager.getDefaultSharedPreferences(this).getInt("snooze", 0);
       
       start();
        
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method and start() again.
        return START_STICKY;
    }
    private boolean isFullAndPlugged(){

    	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	// Registering a null receiver for the sticky battery broadcast only returns its last
    	// value, without listening.
    	Intent batteryStatus = registerReceiver(null, ifilter);
    	int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    	boolean isPlugStatus =false;    	
    	// The power connection is checked only at exactly 100 percent; any lower level, or a
    	// missing level of -1, returns false.
    	if(level == 100){    	  
    	
    	    isPlugStatus = PowerUtil.isConnected(this);	
    	   
    	} 
    	return isPlugStatus;
    } 
    
    private void start(){
        t1 = new Timer();
        handler=new Handler();
         mTimerTask = new TimerTask() {
            @Override
            public void run() {

                // Timer runs tasks on its own thread; posting to the handler, created on the
                // thread that called start(), moves the check and startActivity onto that thread.
                handler.post(new Runnable() {
                    public void run() {
                    	boolean status = isFullAndPlugged();  
        				if(status){
        					t1.cancel();
        					t1.purge();
        					t1 =null;
        					// Timer.schedule rejects a non-positive period, so repeats start only
        					// for a positive interval.
        					if(time > 0){
        						snooze();
        					}
                        	Intent dialogIntent = new Intent(getBaseContext(), AlertDialogShow.class);
                            dialogIntent.putExtra("Plug","Kindly Disconnect The Phone Form Charger."); 
                            // A service context has no task of its own, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(dialogIntent);
                    } 		
                    }
                });
            }
        };

        t1.schedule(mTimerTask,1500,30000);

    }
    private void snooze() {
        t1 = new Timer();
        handler=new Handler();
         mTimerTask = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    public void run() {
                    	boolean status = isFullAndPlugged();                	
        				if(status){
                            Intent dialogIntent = new Intent(getBaseContext(), AlertDialogShow.class);
                            dialogIntent.putExtra("Plug","Kindly Disconnect The Phone Form Charger."); 
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(dialogIntent);
                    } 		
                    }
                });
            }
        };

        t1.schedule(mTimerTask,time,time);

    }   
}
