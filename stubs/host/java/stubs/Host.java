// Stand-in for the parts of the Android system that Robolectric leaves to the caller: it runs the
// services the app starts, and draws a view into a PNG file.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Host {
	private final Application app;
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	public Host(Application app) {
		this.app = app;
	}

	/** Creates each started service of the app once and hands it every start, until none is left. */
	public void runServices() throws ClassNotFoundException {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() == null) {
				continue; // a bind by action, which the launcher stand-in answers
			}
			String name = i.getComponent().getClassName();
			ServiceController<? extends Service> sc = services.get(name);
			if (sc == null) {
				sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
				services.put(name, sc);
			}
			sc.withIntent(i).startCommand(0, ++startId);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The battery reports a level in percent. */
	public void battery(int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> sc = services.get(type.getName());
		return sc == null ? null : (T) sc.get();
	}

	/** Lays the view out at the given size and writes what it draws. */
	public static Bitmap snapshot(View view, int width, int height, File png) throws IOException {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		write(bitmap, png);
		return bitmap;
	}

	public static void write(Bitmap bitmap, File png) throws IOException {
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The compositor's part for a wallpaper engine: a surface that draws into a bitmap. */
	public static class BitmapSurfaceHolder implements SurfaceHolder {
		public final Bitmap bitmap;
		public int posted;

		public BitmapSurfaceHolder(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
