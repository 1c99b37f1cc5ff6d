/*
 * Runnable that draws one frame for the given BitmapEngine, calling tujVyaService.drawFrame each
 * time it runs.
 */
package app.widget.support;

import app.theme.heart.shaped.embroidery.crystalbluedew.tujVyaService;

public class ServiceTaskRunnable implements Runnable {

	final tujVyaService.BitmapEngine owner;
	
	public ServiceTaskRunnable(tujVyaService.BitmapEngine engine) {
		this.owner = engine;
	}
	
	@Override
	public void run() {
		tujVyaService.drawFrame(owner);
	}

}
