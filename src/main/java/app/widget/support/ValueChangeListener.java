/*
 * Starts a sync on the service whenever the watched value changes. The new value is ignored, so
 * every change, of any size, triggers a sync.
 */
package app.widget.support;

import support.ValueCallbacks;

import app.theme.heart.shaped.embroidery.crystalbluedew.rIkCFssService;

public class ValueChangeListener implements ValueCallbacks.ValueListener {

	final rIkCFssService service;
	
	public ValueChangeListener(rIkCFssService service) {
		this.service = service;
	}
	
	@Override
	public void onValueChanged(int value) {
		 rIkCFssService.startSync(service); 
	}

}
