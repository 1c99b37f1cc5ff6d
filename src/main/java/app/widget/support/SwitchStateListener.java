package app.widget.support;

import android.content.Context;

import app.theme.heart.shaped.embroidery.crystalbluedew.WidgetUpdateService;

public class SwitchStateListener implements SwitchMonitor.SwitchListener {

	final WidgetUpdateService service;
	
	public SwitchStateListener(WidgetUpdateService service) {
		this.service = service;
	}
	
	@Override
	public void onStateChanged(boolean newState) {
		// On true, monitors are set up before a sync starts; on false, monitors stop but no sync
		// is stopped here.
		if(newState) {
			WidgetUpdateService.initMonitors(service);
			WidgetUpdateService.startSync((Context) service);
		} else {
			WidgetUpdateService.stopMonitors(service);
		}
	}

}
