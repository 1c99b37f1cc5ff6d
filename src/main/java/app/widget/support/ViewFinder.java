package app.widget.support;

import android.view.View;

/** Finds views by id in whatever holds them. */
public interface ViewFinder {

	View findViewById(int id);

	boolean hasView();
}
