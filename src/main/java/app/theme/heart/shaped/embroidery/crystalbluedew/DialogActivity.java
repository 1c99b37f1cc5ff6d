/*
 * Collects a location in a dialog and answers only by broadcast. The OK button sends "set_value"
 * with the typed text as "value", the cancel button sends "canceled", and the activity then
 * finishes.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/** Asks for the weather location: OK broadcasts "set_value" with "value", Cancel "canceled". */
public class DialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_location);
		findViewById(R.id.location_ok).setOnClickListener(this);
		findViewById(R.id.location_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.location_ok) {
			Intent i = new Intent("set_value");
			i.putExtra("value", ((EditText) findViewById(R.id.location_value)).getText().toString());
			sendBroadcast(i);
		} else {
			sendBroadcast(new Intent("canceled"));
		}
		// Finishing after either broadcast means each opening of the dialog sends exactly one
		// answer.
		finish();
	}
}
