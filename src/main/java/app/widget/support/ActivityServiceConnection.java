package app.widget.support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.heart.shaped.embroidery.crystalbluedew.ThemeActivity;

public class ActivityServiceConnection implements ServiceConnection {

	final ThemeActivity activity;
	
	public ActivityServiceConnection(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onServiceDisconnected(ComponentName name) {
		if(ThemeActivity.isDebug()) Logger.log("kUcueCgApActivity", "onServiceDisconnected name  == " + name);
        // Cleared so the handler's null checks will bind the service again.
        activity.themeService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	
    	if(ThemeActivity.isDebug()) Logger.log("kUcueCgApActivity", "onServiceConnected name  == " + name);

        // Stored on the activity; a non-null value stops the handler's one-second retry loop.
        activity.themeService = BinderProxy.Stub.asInterface(service);
    }
}
