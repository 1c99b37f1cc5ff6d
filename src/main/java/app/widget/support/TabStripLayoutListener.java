/*
 * One-time layout callback for the tab strip. After the strip's layout it removes itself, sets the
 * selected tab to the ViewPager's current item, and scrolls the strip to that tab with no offset.
 */
package app.widget.support;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.theme.view.PagerSlidingTabStrip;

public class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTabStrip strip;
	
	public TabStripLayoutListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}
	
	@SuppressLint("NewApi")
	@Override
    public void onGlobalLayout() {
        // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists. Removing the
        // listener first keeps later layout passes from running the scroll again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        
        PagerSlidingTabStrip.setSelectedTab(strip, PagerSlidingTabStrip.getViewPager(strip).getCurrentItem());
        int selectedPosition = PagerSlidingTabStrip.getSelectedTab(strip);
        PagerSlidingTabStrip.scrollToTab(strip, selectedPosition, 0);
    }
}
