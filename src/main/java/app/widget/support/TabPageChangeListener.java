package app.widget.support;

import android.support.v4.view.ViewPager;

import app.theme.heart.shaped.embroidery.crystalbluedew.ThemeActivity;

/**
 * Forwards only pager state values to PagerHelper; the other callbacks are empty.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final ThemeActivity activity;
	
	public TabPageChangeListener(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void rlDE(int value) {
		// Value 1 calls onDragStart and 2 calls onSettle; any other value is ignored.
		if (value == 1) {
			PagerHelper.getInstance(activity.getApplicationContext()).onDragStart();
		} else if (value == 2) {
			PagerHelper.getInstance(activity.getApplicationContext()).onSettle();
		}
	}

	@Override
	public void etoJEIOP(int value) { }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
}
