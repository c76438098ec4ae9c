/*
 * Reports app-wide foreground and background transitions to AppLaunchMeasurementManager by
 * counting the activities that have started and not yet stopped across the whole application.
 * handleSdkLifecycleEvents registers a lifecycle callback on the Application; the callback's
 * counter is its only state. Each call registers another callback, and each of those reports on
 * its own.
 */
package it.evrinex.playrai.nielsen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.nielsen.app.sdk.AppLaunchMeasurementManager;

public class SdkBgFgDetectionUtility {

	private Application app = null;
	
	public SdkBgFgDetectionUtility(Application app) {
		this.app = app;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void handleSdkLifecycleEvents(){
		
		// Activity lifecycle callbacks need API level 14, and the Application must be non-null.
		// Otherwise only a warning is logged and nothing is tracked.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && app != null){
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
		    	
		        // Number of started but not yet stopped activities. The step from 0 to 1 means the
		        // app came to the foreground, and the step from 1 to 0 means it went to the
		        // background.
		        private int startedCount = 0;		      

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
					// Only the start from zero is reported. For example: A starts (0→1, foreground
					// reported), B starts (1→2), A stops (2→1), B stops (1→0, background
					// reported).
					if (startedCount == 0) {
						AppLaunchMeasurementManager.appInForeground(app.getApplicationContext());
                        Log.d("SdkBgFgDetectionUtility", "App running in foreground");
						startedCount ++;
					} else if(startedCount > 0){
						startedCount ++;
					}
				}

				@Override
				public void onActivityStopped(Activity activity) {
					// The decrement comes before the test so that the last stop lands exactly on
					// zero.
					startedCount--;
			           if (startedCount ==  0) {
			        	   AppLaunchMeasurementManager.appInBackground(app.getApplicationContext());
			        	   Log.d("SdkBgFgDetectionUtility", "App going to background");
			           }
				}
		    });
		} else {
			Log.w("SdkBgFgDetectionUtility", "Cannot detect background/foreground states automatically as the android version is below ICS(API Level 14)");
		}
	}
}
