/*
 * Click handler for one tab. It moves the strip's ViewPager to the tab's fixed position, then
 * notifies the tabListener if one is set.
 */
package app.widget.support;

import android.view.View;

import app.theme.view.PagerSlidingTabStrip;

public class TabClickListener implements View.OnClickListener {
	
	final PagerSlidingTabStrip strip;
	final int position;
	
	public TabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PagerSlidingTabStrip.getViewPager(strip).setCurrentItem(position);
		
		if(strip.tabListener != null){
			strip.tabListener.onTabSelected(position);
		}
	}
}
