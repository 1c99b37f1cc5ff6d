package support;

import android.os.Binder;

/** The binder rIkCFssService returns to local clients. */
public class LocalBinder extends Binder {
}
