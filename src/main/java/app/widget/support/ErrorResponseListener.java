package app.widget.support;

import app.theme.heart.shaped.embroidery.crystalbluedew.ThemeActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseListener implements Response.ErrorListener {

	final ThemeActivity activity;
	
	public ErrorResponseListener(ThemeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only logs; the error details are dropped and no UI state changes.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("xlb", "onErrorResponse:");
	}

}
