// Stand-in for the theme-store SDK's pager helper: it logs each call and keeps it in order.
package support;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PagerHelper {
	private static PagerHelper instance;
	public final List<String> calls = new ArrayList<String>();
	public Activity attached;

	public static synchronized PagerHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new PagerHelper();
		}
		return instance;
	}

	private void call(String name) {
		calls.add(name);
		Logger.d("PagerHelper", name);
	}

	public void attach(Activity activity) {
		attached = activity;
		call("attach");
	}

	public void detach(Activity activity) {
		if (attached == activity) {
			attached = null;
		}
		call("detach");
	}

	public void refresh() {
		call("refresh");
	}

	public void showThemes() {
		call("showThemes");
	}

	public void showIcons() {
		call("showIcons");
	}

	public void apply() {
		call("apply");
	}

	public void complete() {
		call("complete");
	}

	public void update() {
		call("update");
	}

	public void onDragStart() {
		call("onDragStart");
	}

	public void onSettle() {
		call("onSettle");
	}
}
