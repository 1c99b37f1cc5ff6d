/*
 * Rebuilds BackStackState objects from a Parcel for Android's Parcelable machinery. The two
 * interface methods delegate to public helpers that call the Parcel constructor or allocate a
 * typed array of the requested size.
 */
package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

public final class BackStackStateCreator implements Parcelable.Creator {
	@Override
    public BackStackState createFromParcel(Parcel in) {
		return parseParcel(in);
    }

    @Override
    public BackStackState[] newArray(int size) {
		return createArray(size);
    }
    
    public BackStackState parseParcel(Parcel in) {
    	return new BackStackState(in);
    }
    
    public BackStackState[] createArray(int size) {
    	return new BackStackState[size];
    }
}
