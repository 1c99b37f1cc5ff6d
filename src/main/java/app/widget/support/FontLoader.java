/*
 * Caches one Typeface for each asset path in a static map; the synchronized getter creates each
 * path's typeface once even under concurrent first requests.
 */
package app.widget.support;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Typefaces from the assets, each loaded once. */
public class FontLoader {
	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	public static synchronized Typeface getTypeface(Context ctx, String assetPath) {
		Typeface tf = cache.get(assetPath);
		if (tf == null) {
			tf = Typeface.createFromAsset(ctx.getAssets(), assetPath);
			cache.put(assetPath, tf);
		}
		return tf;
	}
}
