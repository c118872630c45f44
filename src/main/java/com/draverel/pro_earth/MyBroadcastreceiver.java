/*
 * Ties the Battery service to the charger: unplugging stops it, and plugging in starts it unless
 * the "snooze" preference is -1.
 */
package com.draverel.pro_earth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyBroadcastreceiver extends BroadcastReceiver{
	
	SharedPreferences sharedPreferencess;
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
	    	 Intent service = new Intent(context, Battery.class);	  	    	
	    		context.stopService(service);
	    } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
	    	
	    	sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(context);      
	    	// The default of 1 here only matters because it is not -1; Battery reads the same key
	    	// with a default of 0.
	    	int time  = sharedPreferencess.getInt("snooze", 1);	  
	    	if(time != -1){
		  Intent service = new Intent(context, Battery.class);	  	    	
		  context.startService(service);
	      }
	    }

	}

	
}
