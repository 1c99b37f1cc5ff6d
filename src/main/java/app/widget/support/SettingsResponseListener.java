/*
 * Applies a JSON settings response to the activity. It reads "pkg", "btn" and "txt", saves the
 * package to preferences, then sends message 4 so ActivityHandler acts on the new values.
 */
package app.widget.support;

import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class SettingsResponseListener implements Response.Listener<JSONObject> {

	final kUcueCgApActivity activity;
	
	public SettingsResponseListener(kUcueCgApActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		this.applySettings(response);
	}

	public void applySettings(JSONObject response) {
		// A missing key throws and is caught silently. Values set before the failing key stay set,
		// and message 4 is not sent: if "btn" is missing, the package is saved but no message goes
		// out.
		try {
			kUcueCgApActivity.setHomePkg(activity, response.getString("pkg"));
			AppUtils.saveHomePackage(activity.getApplicationContext(), kUcueCgApActivity.getHomePkg(activity));
			kUcueCgApActivity.setButtonText(activity, response.getString("btn"));
			kUcueCgApActivity.setCurrentTitle(activity, response.getString("txt"));
			kUcueCgApActivity.getUiHandler(activity).sendEmptyMessage(4);
		} catch (Exception e) { }
		
	}
}
