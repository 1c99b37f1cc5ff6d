package app.widget.support;

import app.theme.heart.shaped.embroidery.crystalbluedew.ThemeActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class SettingsResponseListener implements Response.Listener<JSONObject> {

	final ThemeActivity activity;
	
	public SettingsResponseListener(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		this.applySettings(response);
	}

	/**
	 * Reads "pkg", "btn" and "txt" in that order; a missing key throws and is swallowed, leaving
	 * later fields unset and message 4 unsent.
	 */
	public void applySettings(JSONObject response) {
		try {
			ThemeActivity.setHomePkg(activity, response.getString("pkg"));
			// Saves the value read back from the activity, not the raw response string.
			AppUtils.saveHomePackage(activity.getApplicationContext(), ThemeActivity.getHomePkg(activity));
			ThemeActivity.setButtonText(activity, response.getString("btn"));
			ThemeActivity.setCurrentTitle(activity, response.getString("txt"));
			ThemeActivity.getUiHandler(activity).sendEmptyMessage(4);
		} catch (Exception e) { }
		
	}
}
