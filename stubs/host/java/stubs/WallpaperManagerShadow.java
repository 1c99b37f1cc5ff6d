// Stand-in for the system's wallpaper service: keeps the live wallpaper that is set. Robolectric
// 4.18.1's own WallpaperManager shadow can't load on SDK 35 (it names a class of SDK 36).
package stubs;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
	private static WallpaperInfo info;

	@Implementation
	protected WallpaperInfo getWallpaperInfo() {
		return info;
	}

	@Implementation
	protected boolean setWallpaperComponent(ComponentName component) throws Exception {
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(component.getPackageName());
		for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(intent, PackageManager.GET_META_DATA)) {
			if (ri.serviceInfo.name.equals(component.getClassName())) {
				info = new WallpaperInfo(RuntimeEnvironment.getApplication(), ri);
				return true;
			}
		}
		return false;
	}

	@Resetter
	public static void reset() {
		info = null;
	}
}
