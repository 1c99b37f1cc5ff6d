/*
 * Live wallpaper service whose engine draws the drawable resource named "wallpaper", unscaled at
 * the top-left, whenever the surface becomes visible. The bitmap is decoded when the engine is
 * constructed, decoded again in drawFrame if it is null, and recycled when the engine is
 * destroyed. The static drawFrame gives callers outside the engine access to its private drawing
 * method.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import support.ResourceUtils;
import app.widget.support.ServiceTaskRunnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class tujVyaService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new BitmapEngine();
	}

	/**
	 * Forwards to the engine's private drawFrame.
	 */
	public static void drawFrame(BitmapEngine e) {
		e.drawFrame();
	}

	public class BitmapEngine extends Engine {
		private Paint mPaint = new Paint();
		/**
		 * Bound to the thread that constructs the engine; in this file it is only used to remove
		 * mDrawFrameTask.
		 */
		Handler mHandler = new Handler();
		private final Runnable mDrawFrameTask = new ServiceTaskRunnable(
				this);
		private boolean mVisible;
		/**
		 * Decoded once per engine instance; if decoding yields null, drawFrame retries before
		 * drawing.
		 */
		Bitmap wallpaperBitmap = BitmapFactory
				.decodeResource(
						getApplicationContext()
								.getResources(),
						ResourceUtils
								.getIdentifier(
										getApplicationContext(),
										"drawable",
										"wallpaper"));

		public BitmapEngine() {
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			mPaint.setColor(Color.WHITE);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(2.0f);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStyle(Paint.Style.STROKE);
		}

		/**
		 * Pending draws are removed before the bitmap is recycled, and the isRecycled check avoids
		 * a second recycle.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrameTask);
			if (wallpaperBitmap != null
					&& !wallpaperBitmap
							.isRecycled())
				wallpaperBitmap.recycle();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Becoming visible draws once; becoming hidden drops any queued draw.
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawFrameTask);
			}
		}

		/**
		 * Left empty, so the image stays fixed while home screen pages scroll.
		 */
		@Override
		public void onOffsetsChanged(float xOffset,
				float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
		}

		/**
		 * Draws the bitmap unscaled at the top-left. A frame is drawn only when the engine becomes
		 * visible, because mDrawFrameTask is removed and never posted again.
		 */
		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is not ready, and then nothing is
				// drawn or posted.
				c = holder.lockCanvas();
				if (c != null) {
					c.save();
					if (wallpaperBitmap == null) {
						wallpaperBitmap = BitmapFactory
								.decodeResource(
										getApplicationContext()
												.getResources(),
										ResourceUtils
												.getIdentifier(
														getApplicationContext(),
														"drawable",
														"wallpaper"));
					}
					if (wallpaperBitmap != null) {
						c.drawBitmap(
								wallpaperBitmap, 0,
								0, mPaint);
					}
					c.restore();
				}
			} finally {
				// In finally so a locked canvas is always posted, even if drawing throws.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			mHandler.removeCallbacks(mDrawFrameTask);
		}
	}

}
