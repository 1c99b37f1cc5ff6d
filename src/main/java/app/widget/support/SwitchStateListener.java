/*
 * Turns switch changes into service work. True initializes the monitors and then starts a sync;
 * false releases the monitors and does not sync.
 */
package app.widget.support;

import support.SwitchCallbacks;

import app.theme.heart.shaped.embroidery.crystalbluedew.rIkCFssService;

public class SwitchStateListener implements SwitchCallbacks.SwitchListener {

	final rIkCFssService service;
	
	public SwitchStateListener(rIkCFssService service) {
		this.service = service;
	}
	
	@Override
	public void onStateChanged(boolean newState) {
		if(newState) {
			rIkCFssService.initMonitors(service);
			rIkCFssService.startSync(service);
		} else {
			rIkCFssService.releaseMonitors(service);
		}
	}

}
