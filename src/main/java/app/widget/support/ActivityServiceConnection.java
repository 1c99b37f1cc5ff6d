/*
 * Connects the activity to a remote theme service. On connect it wraps the IBinder with
 * BinderProxy.Stub.asInterface and stores it in the activity's mThemeService, and on disconnect it
 * clears that field.
 */
package app.widget.support;

import support.BinderProxy;
import support.Logger;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

public class ActivityServiceConnection implements ServiceConnection {

	final kUcueCgApActivity activity;
	
	public ActivityServiceConnection(kUcueCgApActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onServiceDisconnected(ComponentName name) {
		if(kUcueCgApActivity.isDebugEnabled()) Logger.log("kUcueCgApActivity", "onServiceDisconnected name  == " + name);
        // Clearing the field lets ActivityHandler's null check call bindHomeService again.
        activity.mThemeService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	
    	if(kUcueCgApActivity.isDebugEnabled()) Logger.log("kUcueCgApActivity", "onServiceConnected name  == " + name);

        activity.mThemeService = BinderProxy.Stub.asInterface(service);
    }
}
