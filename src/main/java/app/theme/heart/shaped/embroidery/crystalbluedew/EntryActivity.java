package app.theme.heart.shaped.embroidery.crystalbluedew;

import android.app.Activity;
import android.os.Bundle;

import app.widget.support.AppUtils;

/** The launcher entry: opens the theme screen and finishes. */
public class EntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(AppUtils.createHomeIntent(this));
		finish();
	}
}
