/*
 * Builds one TextView tab for each page of a ViewPager's adapter inside a horizontally scrolling
 * row, and keeps the row, the selected tab and a drawn indicator bar in step with the pager.
 * setViewPager installs a page listener whose callbacks update currentPosition and
 * currentPositionOffset, scroll the row and pass each event on to an optional delegate. onDraw
 * reads those two fields to place the indicator between neighbouring tabs. Style setters store a
 * value and reapply every style to every tab through updateTabStyles; setViewPager must come
 * before notifyDataSetChanged, which reads the pager's adapter.
 */
package app.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.support.SavedStateCreator;
import app.widget.support.TabClickListener;
import app.widget.support.TabStripLayoutListener;

/**
 * A row of tabs over a ViewPager, one for each page title. A tab click moves the pager, and an
 * indicator under the tabs follows the pages as they scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface TabListener {
		void onTabSelected(int position);
	}

	public TabListener tabListener;

	/**
	 * The scroll view's only child; the child at index i is the tab for page i.
	 */
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int tabCount;
	/**
	 * The page at the left of the current scroll and, below, its fraction from 0 to 1 toward the
	 * next page, as ViewPager reports them.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedTab;
	/**
	 * The last x scrolled to, so scrollToTab can skip repeating the same scroll.
	 */
	private int lastScrollX;
	private int tabPadding;
	/**
	 * Pixels kept left of the target tab when scrolling, so that tab does not sit flush against
	 * the left edge.
	 */
	private int scrollOffset;
	private int indicatorHeight;
	private int textSize;
	private ColorStateList textColors;
	private boolean shouldExpand;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the container stretch to the full width, which the weighted tabs of shouldExpand
		// need.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator is drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// At density 2 this gives 40 px padding, a 40 px scroll offset and a 6 px indicator.
		rlDE((int) (20 * density), (int) (20 * density), (int) (3 * density));
		// scaledDensity follows the user's font scale, so 14 acts as sp.
		textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
		indicatorPaint.setColor(Color.WHITE);
	}

	/** Sets the tab's side padding, the scroll offset and the indicator height, in pixels. */
	public void rlDE(int tabPadding, int scrollOffset, int indicatorHeight) {
		this.tabPadding = tabPadding;
		this.scrollOffset = scrollOffset;
		this.indicatorHeight = indicatorHeight;
		updateTabStyles();
	}

	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	public void setTextColorStateList(int resId) {
		textColors = getResources().getColorStateList(resId);
		updateTabStyles();
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		// Clearing first makes a later call rebuild the tabs for a changed adapter instead of
		// appending.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab);
		}
		updateTabStyles();
		getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
	}

	private void updateTabStyles() {
		if (tabsContainer == null) {
			return;
		}
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, width 0 and weight 1 split the row equally; three tabs in a 900
			// px row get 300 px each. Otherwise each tab is as wide as its text.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			if (textColors != null) {
				tab.setTextColor(textColors);
			}
			// The selected state picks the matching color from textColors.
			tab.setSelected(i == selectedTab);
		}
		invalidate();
	}

	public static ViewPager getViewPager(PagerSlidingTabStrip strip) {
		return strip.pager;
	}

	public static void setSelectedTab(PagerSlidingTabStrip strip, int position) {
		strip.selectedTab = position;
		strip.currentPosition = position;
		// A zero offset snaps the indicator fully under the new tab until the next scroll event.
		strip.currentPositionOffset = 0;
		strip.updateTabStyles();
	}

	public static int getSelectedTab(PagerSlidingTabStrip strip) {
		return strip.selectedTab;
	}

	/**
	 * Scrolls so the tab's left edge plus offset, less scrollOffset, is at the view's left. For
	 * example, left 300, offset 50 and scrollOffset 40 give 310.
	 */
	public static void scrollToTab(PagerSlidingTabStrip strip, int position, int offset) {
		// With no tabs, getChildAt would give no view to measure.
		if (strip.tabCount == 0) {
			return;
		}
		int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab with no offset scrolls to its own left, without scrollOffset, so the row
		// stays at its start.
		if (position > 0 || offset > 0) {
			newScrollX -= strip.scrollOffset;
		}
		if (newScrollX != strip.lastScrollX) {
			strip.lastScrollX = newScrollX;
			strip.scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Interpolates toward the next tab. For example, a tab at 100..200, the next at 200..350
		// and an offset of 0.5 give an indicator from 150 to 275.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		int height = getHeight();
		// The bar fills the bottom indicatorHeight pixels of the view.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToTab(PagerSlidingTabStrip.this, position,
					(int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once the pager stops, the row settles on its current item with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToTab(PagerSlidingTabStrip.this, pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			setSelectedTab(PagerSlidingTabStrip.this, position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Only currentPosition is saved; on restore setSelectedTab also makes it the selected tab.
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPosition = currentPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setSelectedTab(this, saved.currentPosition);
		requestLayout();
	}

	public static class SavedState extends BaseSavedState {
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the same order writeToParcel writes: the super state first, then the position.
		 */
		public SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}
}
