package app.widget.support;

import app.theme.heart.shaped.embroidery.crystalbluedew.LiveWallpaperService;

public class ServiceTaskRunnable implements Runnable {

	final LiveWallpaperService.BitmapEngine owner;
	
	public ServiceTaskRunnable(LiveWallpaperService.BitmapEngine engine) {
		this.owner = engine;
	}
	
	@Override
	public void run() {
		LiveWallpaperService.BitmapEngine.drawFrame(owner);
	}

}
