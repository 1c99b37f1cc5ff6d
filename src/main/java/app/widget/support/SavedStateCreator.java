/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState from a Parcel. createFromParcel
 * and newArray delegate to public helpers that call the Parcel constructor and allocate a typed
 * array of the requested size.
 */
package app.widget.support;

import android.os.Parcel;
import android.os.Parcelable;

import app.theme.view.PagerSlidingTabStrip;

public final class SavedStateCreator implements Parcelable.Creator {
	@Override
    public PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
        return parseParcel(in);
    }

    @Override
    public PagerSlidingTabStrip.SavedState[] newArray(int size) {
        return createArray(size);
    }
    
    public PagerSlidingTabStrip.SavedState parseParcel(Parcel in) {
    	return new PagerSlidingTabStrip.SavedState(in);
    }
    
    public PagerSlidingTabStrip.SavedState[] createArray(int size) {
    	return new PagerSlidingTabStrip.SavedState[size];
    }
}
