/*
 * Page-change listener that reports pager scroll phases to the PagerHelper instance obtained from
 * the application context. Page selection and scroll offsets are ignored.
 */
package app.widget.support;

import support.PagerHelper;
import android.support.v4.view.ViewPager;

import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final kUcueCgApActivity activity;
	
	public TabPageChangeListener(kUcueCgApActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging calls onDragStart and settling calls onSettle; the idle state is ignored.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			PagerHelper.getInstance(activity.getApplicationContext()).onDragStart();
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			PagerHelper.getInstance(activity.getApplicationContext()).onSettle();
		}
	}

	@Override
	public void onPageSelected(int position) { }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
}
