/*
 * Converts dp and sp to pixels with the system display metrics, rounding to the nearest pixel; for
 * example, 10 dp at density 1.5 gives 15.
 */
package app.widget.support;

import android.content.res.Resources;

/** Sizes from the system display metrics, which need no context. */
public class DisplayUtil {

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(int dp) {
		return dp((float) dp);
	}

	public static int dp(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int sp(float sp) {
		return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
	}
}
