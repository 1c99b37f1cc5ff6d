package app.widget.support;

import android.content.Context;

import app.theme.heart.shaped.embroidery.crystalbluedew.WidgetUpdateService;

public class ValueChangeListener implements ValueMonitor.ValueListener {

	final WidgetUpdateService service;
	
	public ValueChangeListener(WidgetUpdateService service) {
		this.service = service;
	}
	
	@Override
	public void onValueChanged(int value) {
		 WidgetUpdateService.startSync((Context) service); 
	}

}
