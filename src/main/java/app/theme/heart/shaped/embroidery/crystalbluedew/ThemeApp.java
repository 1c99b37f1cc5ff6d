/*
 * Keeps the running Application in a static field set in onCreate, and builds one Volley request
 * queue from it on first use so all callers share that queue.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ThemeApp extends Application {
	private static ThemeApp instance;
	private static RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static ThemeApp getInstance() {
		return instance;
	}

	/**
	 * Synchronized so two first callers can't each build a queue.
	 */
	public static synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(instance);
		}
		return requestQueue;
	}
}
