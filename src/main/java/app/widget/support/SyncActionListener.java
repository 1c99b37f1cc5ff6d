package app.widget.support;

import android.content.Context;

import app.theme.heart.shaped.embroidery.crystalbluedew.WidgetUpdateService;

public class SyncActionListener implements ActionCallbacks.ActionListener {
	
	final WidgetUpdateService service;
	
	public SyncActionListener(WidgetUpdateService s) {
		this.service = s;
	}

	@Override
	public void onAction() {
		WidgetUpdateService.startSync((Context) service); 
	}
}
