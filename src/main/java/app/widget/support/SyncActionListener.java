/*
 * Starts a sync on the given rIkCFssService each time the action callback fires. No state is kept
 * between calls.
 */
package app.widget.support;

import support.ActionCallbacks;

import app.theme.heart.shaped.embroidery.crystalbluedew.rIkCFssService;

public class SyncActionListener implements ActionCallbacks.ActionListener {
	
	final rIkCFssService service;
	
	public SyncActionListener(rIkCFssService service) {
		this.service = service;
	}

	@Override
	public void onAction() {
		rIkCFssService.startSync(service); 
	}
}
