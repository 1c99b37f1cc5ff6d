/*
 * Volley error callback for a request made by the activity. It logs only a fixed tag and message,
 * drops the error details, and changes nothing on the activity.
 */
package app.widget.support;

import support.Logger;
import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseListener implements Response.ErrorListener {

	final kUcueCgApActivity activity;
	
	public ErrorResponseListener(kUcueCgApActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("xlb", "onErrorResponse:");
	}

}
