package app.widget.support;

import support.PagerHelper;
import android.support.v4.view.ViewPager;

import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

/**
 * Forwards only pager state values to PagerHelper; the other callbacks are empty.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final kUcueCgApActivity activity;
	
	public TabPageChangeListener(kUcueCgApActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int value) {
		// Value 1 calls onDragStart and 2 calls onSettle; any other value is ignored.
		if (value == 1) {
			PagerHelper.getInstance(activity.getApplicationContext()).onDragStart();
		} else if (value == 2) {
			PagerHelper.getInstance(activity.getApplicationContext()).onSettle();
		}
	}

	@Override
	public void onPageSelected(int value) { }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
}
