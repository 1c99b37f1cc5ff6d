/*
 * Looks up a resource id by type and name in the app's own package.
 */
package support;

import android.content.Context;

public class ResourceUtils {

	public static int getIdentifier(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
