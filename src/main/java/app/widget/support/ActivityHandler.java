/*
 * Main-thread Handler that drives a kUcueCgApActivity through two message codes. Code 4 either
 * tracks an "open" event and binds the home service, or updates the theme fragment and schedules
 * work. Code 2 retries binding the service while mThemeService is null.
 */
package app.widget.support;

import support.EventTracker;
import support.HomePackageChecker;
import android.os.Handler;
import android.os.Message;

import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

public class ActivityHandler extends Handler {
	
	final kUcueCgApActivity activity;
	
	public ActivityHandler(kUcueCgApActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		// SettingsResponseListener sends this message after it stores new settings. The branch
		// depends on whether the home package check passes for the stored package.
		case 4: {
			
			if (HomePackageChecker.isHomePackage(activity, kUcueCgApActivity.getHomePkg(activity))) {
				EventTracker.track(activity, "open", "1");
				if (activity.mThemeService == null) {
					activity.bindHomeService();
				}
			} else {
				kUcueCgApActivity.getThemeFragment(activity).update(kUcueCgApActivity.getRemotePkg(activity), kUcueCgApActivity.getCurrentTitle(activity));
				EventTracker.track(activity, "open", "0");
				Scheduler.schedule(activity);
				Scheduler.cancel(activity);
			}
			
			break;
		}		
		
		case 2: {
			if(activity.mThemeService == null){
				activity.bindHomeService();
				kUcueCgApActivity.nextSequence(activity);
				// Each retry posts message 2 again after 1000 ms. The retries stop once the
				// sequence counter reaches 3, or as soon as mThemeService is set.
				if(kUcueCgApActivity.getSequence(activity) < 3){
					kUcueCgApActivity.getUiHandler(activity).sendEmptyMessageDelayed(2, 1000);
				}
			}
			
			break;
		}
		
		default:
			break;
		}
	}	
}
