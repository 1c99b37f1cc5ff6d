/*
 * Hosts the theme picker: a ViewPager with tabs of theme fragments, plus the steps that apply this
 * package's theme, either through a bound launcher service or by changing the home app. onCreate
 * reads the intent extras, resolves the home package (from the extra, from a network request, or
 * from an installed fallback), builds the tabs, binds the service, posts message 3 to the UI
 * handler, snapshots the current wallpaper and records version changes. onResume attaches
 * PagerHelper and onPause detaches it. Static accessors let code outside the class read and set
 * private fields such as the title, the sequence and the home and remote packages.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import support.BinderProxy;
import support.Bootstrap;
import support.AppConfig;
import support.DeviceInfo;
import app.widget.support.DisplayUtil;
import support.EventTracker;
import support.FragmentFactory;
import android.support.v4.app.FragmentManager;
import support.HomePackageChecker;
import support.Logger;
import support.PagerHelper;
import app.widget.support.ActivityHandler;
import app.widget.support.ActivityServiceConnection;
import app.widget.support.AppUtils;
import app.widget.support.ErrorResponseListener;
import app.widget.support.SettingsResponseListener;
import app.widget.support.TabPageChangeListener;
import support.ThemeFragment;
import support.UrlConstants;
import support.VersionHelper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.theme.R;
import app.theme.view.PagerSlidingTabStrip;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

public class kUcueCgApActivity extends FragmentActivity {
	private static final String TAG = "kUcueCgApActivity";
	/**
	 * Not final and false by default; it gates debug logging in onResume and the stack traces
	 * printed for RemoteException.
	 */
	private static boolean DEBUG = false;
	/**
	 * Public and null until the service connection assigns it; applyTheme, onActivityResult and
	 * onResume each branch on whether it is still null.
	 */
	public BinderProxy mThemeService = null;
	/**
	 * Live wallpaper in use at creation; WallpaperManager returns null when the current wallpaper
	 * is not a live one, and onActivityResult treats null as differing from any new wallpaper.
	 */
	private WallpaperInfo mInfo;
	/**
	 * From the "onlauncher" extra; in applyTheme it chooses between restoring the home app and
	 * returning result 5 to the caller.
	 */
	private boolean mOpenedFromLauncher = false;
	/**
	 * Lets onResume skip the reconnect message on the resume that directly follows onCreate.
	 */
	private boolean mFirstResume = true;
	private PagerSlidingTabStrip mTabStrip;

	private String[] mTitles;
	private String[] mSingleTitle;
	private ViewPager mViewPager;
	/**
	 * Starts as mInitTab and is clamped to a valid page in setupTabs.
	 */
	private int mTab;
	private String mHomePkg;

	public static String getCurrentTitle(
			kUcueCgApActivity activity) {
		return activity.mCurrentTitle;
	}

	public static boolean isDebugEnabled() {
		return DEBUG;
	}

	public static Handler getUiHandler(kUcueCgApActivity activity) {
		return activity.mUiHandler;
	}

	/**
	 * Counter whose post-increment happens in nextSequence: with the field at 0 it returns 0 and
	 * leaves 1.
	 */
	private int mSequence = 0;

	/**
	 * Returns its argument so a caller can assign and use the value in one expression; the paired
	 * setters below follow the same pattern.
	 */
	public static String setRemotePkg(
			kUcueCgApActivity activity, String remotePkg) {
		activity.mRemotePkg = remotePkg;
		return remotePkg;
	}

	public static ThemeFragment getThemeFragment(kUcueCgApActivity activity) {
		return activity.mThemeFragment;
	}

	public static int nextSequence(kUcueCgApActivity activity) {
		return activity.mSequence++;
	}

	private int mInitTab;
	private String mAppName;
	private ThemeFragment mThemeFragment;

	public static String getHomePkg(kUcueCgApActivity activity) {
		return activity.mHomePkg;
	}

	public static String setHomePkg(
			kUcueCgApActivity activity, String homePkg) {
		activity.mHomePkg = homePkg;
		return homePkg;
	}

	public static int getSequence(kUcueCgApActivity activity) {
		return activity.mSequence;
	}

	public static String getRemotePkg(kUcueCgApActivity activity) {
		return activity.mRemotePkg;
	}

	public static String setCurrentTitle(
			kUcueCgApActivity activity, String title) {
		activity.mCurrentTitle = title;
		return title;
	}

	private String mCurrentTitle;

	public static String setButtonText(
			kUcueCgApActivity activity, String text) {
		activity.mButtonText = text;
		return text;
	}

	public static String getButtonText(kUcueCgApActivity activity) {
		return activity.mButtonText;
	}

	private String mButtonText;

	private String mRemotePkg;
	private String mOwnPkg;
	public Object mLock = new Object();

	private boolean mIsFromLauncher = false;

	/**
	 * Built with a reference to this activity; it receives message 3 from onCreate and message 2
	 * from onResume.
	 */
	private Handler mUiHandler = new ActivityHandler(
			this);

	/**
	 * The same instance is passed to bindService and unbindService, so unbinding matches the
	 * earlier bind.
	 */
	private ServiceConnection mSvcConn = new ActivityServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppConfig.setKey("YOUR_APP_KEY");
		AppConfig.setPackageName(getPackageName());
		Bootstrap.init(this);

		// Cleared only by the first onResume, so message 2 is never sent during the initial start.
		mFirstResume = true;
		setContentView(R.layout.main_activity);
		Intent i = getIntent();

		// Calling equals on the literal keeps a missing "from" extra from throwing.
		String fromLauncher = i.getStringExtra("from");
		if ("launcher".equals(fromLauncher)) {
			mIsFromLauncher = true;
		}

		mOpenedFromLauncher = i.getBooleanExtra(
				"onlauncher", false);
		mHomePkg = i.getStringExtra("home");
		mAppName = getString(R.string.app_name);
		mOwnPkg = getPackageName();
		// Defaults to 0 when the extra is absent; out-of-range values are clamped later in
		// setupTabs.
		mInitTab = i.getIntExtra("currenttab", 0);
		// With no home extra the package is fetched asynchronously from BASE_URL plus the device
		// package key; otherwise the given package is persisted. bindHomeService runs right after
		// either way, without waiting for the request.
		if (TextUtils.isEmpty(mHomePkg)) {
			String url = UrlConstants.BASE_URL
					+ DeviceInfo.getPackageKey(this);
			requestHomePackage(url);
		} else {
			AppUtils.saveHomePackage(getApplicationContext(),
					mHomePkg);
		}

		// Three tab titles for the normal build and one for the single-page build; setupTabs picks
		// one array from R.string.internal.
		mTitles = new String[] {
				getString(R.string.beautify),
				getString(R.string.themes),
				getString(R.string.icons) };
		mSingleTitle = new String[] { getString(R.string.app_name) };

		// Needs mInitTab and both title arrays, so it must run after they are set above.
		setupTabs();
		
		bindHomeService();
		
		mUiHandler.sendEmptyMessage(3);

		// Taken before any wallpaper picker is opened, so onActivityResult can tell whether the
		// live wallpaper changed.
		loadWallpaperInfo();
		handleVersionChange(this.getApplicationContext());
	}

	/**
	 * Response and error go to listeners holding this activity. The tag "obj" lets the queue
	 * cancel the request by tag. The retry policy allows a 3500 ms first timeout and 3 retries,
	 * and Volley adds timeout times multiplier on each retry, so a multiplier of 1.0 gives 3500,
	 * 7000, 14000 and 28000 ms.
	 */
	private void requestHomePackage(String url) {
		Logger.d(TAG, "request pkg url:" + url);
		JsonObjectRequest homeRequest = new JsonObjectRequest(url,
				null, new SettingsResponseListener(
						this), new ErrorResponseListener(
						this));
		homeRequest.setTag("obj");
		homeRequest.setRetryPolicy(new DefaultRetryPolicy(
				3500, 3, 1.0f));
		AppUtils.getApp().getRequestQueue().add(homeRequest);
	}

	public String getHomePkg() {
		return mHomePkg;
	}

	/**
	 * With no home package it falls back to a fixed launcher package, but only when that package
	 * is installed, and then persists it. With a known package the intent is limited to that
	 * package; otherwise only the action is set. BIND_AUTO_CREATE creates the remote service if it
	 * is not already running.
	 */
	public void bindHomeService() {
		Logger.d(TAG, "bindHomeService pkg:" + mHomePkg);
		if (TextUtils.isEmpty(mHomePkg)) {
			if (HomePackageChecker.isInstalled(this,
					"app.cobo.launcher")) {
				mHomePkg = "app.cobo.launcher";
				AppUtils.saveHomePackage(
						getApplicationContext(), mHomePkg);
			}
		}
		if (!TextUtils.isEmpty(mHomePkg)) {
			Intent serviceIntent = new Intent(
					"app.cobo.launcher.remote_service");
			serviceIntent.setPackage(mHomePkg);
			bindService(serviceIntent, mSvcConn,
					Context.BIND_AUTO_CREATE);
		} else {
			Intent serviceIntent = new Intent(
					"app.cobo.launcher.remote_service");
			bindService(serviceIntent, mSvcConn,
					Context.BIND_AUTO_CREATE);
		}
	}

	private void loadWallpaperInfo() {
		mInfo = WallpaperManager.getInstance(this)
				.getWallpaperInfo();
	}

	/**
	 * An R.string.internal of "true" gives one page with larger text, a transparent indicator and
	 * no tab expansion; "false" gives three expanding tabs. The strip is hidden only in the
	 * "false" case when the adapter has at most one page; otherwise it is linked to the pager and
	 * the start page is selected.
	 */
	private void setupTabs() {
		mViewPager = findViewById(R.id.view_pager);
		mTabStrip = findViewById(R.id.tabs);
		mTabStrip.rlDE(DisplayUtil.dp(20.0f),
				DisplayUtil.dp(20.0f), DisplayUtil.dp(3.0f));
		mTabStrip.setTextSize(DisplayUtil.sp(14.0f));
		mTabStrip.setTextColorStateList(R.color.theme_tab_title_text_selector);

		String internal = getResources().getString(R.string.internal);
		if (internal != null && internal.equals("true")) {
			mViewPager.setAdapter(new TabPagerAdapter(
					getSupportFragmentManager(), mSingleTitle));
			mTabStrip.setTextSize(DisplayUtil.sp(16.0f));
			mTabStrip.setIndicatorColor(getResources().getColor(
					R.color.transparent));
			mTabStrip.setShouldExpand(false);
		} else {
			if (internal.equals("false")) {
				mViewPager.setAdapter(new TabPagerAdapter(
						getSupportFragmentManager(), mTitles));
				mTabStrip.setIndicatorColor(getResources().getColor(
						R.color.white));
				mTabStrip.setShouldExpand(true);
			}
		}
		// A limit of 3 keeps every page of the three-page adapter alive, so fragments such as
		// mThemeFragment are not destroyed when the user swipes away from them.
		mViewPager.setOffscreenPageLimit(3);

		mTab = mInitTab;

		if (mViewPager.getAdapter().getCount() <= 1
				&& internal.equals("false")) {
			mTabStrip.setVisibility(View.GONE);
		} else {
			mTabStrip.setViewPager(mViewPager);
			// clamp the requested tab to the available pages
			int count = mViewPager.getAdapter().getCount();
			// For example, currenttab 5 with 3 pages gives min(2, max(0, 5)) = 2, and -1 gives 0.
			int current = Math.min(count - 1, Math.max(0, mTab));
			Logger.d(TAG, "current:" + current);
			mViewPager.setCurrentItem(current);
		}

		// Set in both branches, including when the strip is hidden.
		mTabStrip.setOnPageChangeListener(new TabPageChangeListener(
				this));
	}

	/**
	 * Page count equals the title array length. FragmentPagerAdapter calls getItem only when the
	 * FragmentManager holds no fragment for that position yet.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles;

		public TabPagerAdapter(FragmentManager fm,
				String[] title) {
			super(fm);
			this.titles = title;
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			return super.instantiateItem(container,
					position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			if (pos == 0) {
				// Stored in the field first and then read back through the static accessor, so the
				// page and mThemeFragment are the same object.
				mThemeFragment = new ThemeFragment();
				fragment = getThemeFragment(kUcueCgApActivity.this);
			} else if (1 == pos) {
				fragment = FragmentFactory.create(101);
			} else if (2 == pos) {
				fragment = FragmentFactory.create(102);
			} else {
				fragment = FragmentFactory.create(101);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	/**
	 * unbindService throws IllegalArgumentException when the connection was never bound, and that
	 * exception is swallowed here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unbindService(mSvcConn);
		} catch (Exception e) {
		}
	}

	/**
	 * On later resumes where the service is still unbound, message 2 goes to the handler.
	 * PagerHelper is attached here and detached in onPause, and the tab notification is sent again
	 * on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (DEBUG) {
			Log.d(TAG, "onResume");
		}
		if (!mFirstResume
				&& mThemeService == null) {
			mUiHandler.sendEmptyMessage(2);
		}
		mFirstResume = false;
	
		PagerHelper.getInstance(getApplicationContext())
				.attach(this);
		PagerHelper.getInstance(getApplicationContext())
				.refresh();

		notifyTabSelected();

	}

	/**
	 * Works from the raw intent extra mInitTab, not the clamped or current pager page: 1 shows
	 * themes, 2 shows icons, and 0 or any other value does nothing.
	 */
	private void notifyTabSelected() {
		if (mInitTab == 0) {

		}else if (mInitTab == 1) {
			PagerHelper.getInstance(getApplicationContext())
					.showThemes();
			Logger.i(TAG,"--------------sendTabNotificationToThemes");
		} else if (mInitTab == 2) {
			PagerHelper.getInstance(getApplicationContext())
					.showIcons();
			Logger.i(TAG,"--------------sendTabNotificationToIcons");
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Only when request 111 returns with a live wallpaper whose component differs from the one
		// loaded in onCreate (or one where none was set) is home restored, the own theme set (when
		// the theme service is bound) and the activity finished. A null new wallpaper does nothing.
		if (requestCode == 111) {
			WallpaperInfo newInfo = WallpaperManager.getInstance(
					this).getWallpaperInfo();
			if (newInfo != null) {
				if (mInfo == null
						|| !mInfo.getComponent().equals(
								newInfo.getComponent())) {
					HomePackageChecker.restoreHome(this,
							mHomePkg);

					try {
						// A RemoteException is only printed when DEBUG is on; finish still runs
						// after the try.
						if (mThemeService != null)
							mThemeService.setTheme(mOwnPkg);
					} catch (RemoteException e) {
						if (DEBUG) {
							e.printStackTrace();
						}
					}
					finish();
				}
			}
		}
	}

	/**
	 * The broadcast carries this package name and goes out on every pause, before PagerHelper is
	 * detached.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Intent i = new Intent(
				"app.cobo.launcher.theme.apk_action.OPENED");
		i.putExtra("pkg", getPackageName());
		sendBroadcast(i);

		PagerHelper.getInstance(getApplicationContext())
				.detach(this);
	}

	/**
	 * Clears the current home choice first, then sets mHomePkg as home under this app's name.
	 */
	public void applyHomePackage() {
		Logger.d(TAG, "mHomePkg:" + mHomePkg);
		HomePackageChecker.resetHome(this);
		HomePackageChecker.setHome(this, mAppName,
				mHomePkg);
	}

	/**
	 * If the service is bound and already using this package, it resets when no home component
	 * exists, shows a toast, and then either restores home or returns result 5 before finishing.
	 * If it is bound with another package, it restores home unless opened from the launcher, sets
	 * this theme, returns 5 and finishes. If unbound, it switches the home app and calls
	 * PagerHelper.apply. complete() still runs after finish(), because finish does not return from
	 * the method.
	 */
	public void applyTheme() {
		try {
			mOwnPkg = getPackageName();
			ComponentName co = HomePackageChecker
					.getHomeComponent(this);
			if (mThemeService != null) {
				if (mThemeService.getCurrentPackage().equals(
						mOwnPkg)) {
					if (co == null) {
						mThemeService.reset();
					}
					Toast.makeText(getApplicationContext(),
							R.string.theme_is_using,
							Toast.LENGTH_SHORT).show();

					if (!mOpenedFromLauncher) {
						HomePackageChecker.restoreHome(
								this, mHomePkg);
					} else {
						setResult(5);
					}

					finish();
				} else {
					if (!mOpenedFromLauncher) {
						HomePackageChecker.restoreHome(
								this, mHomePkg);
					}

					mThemeService.setTheme(mOwnPkg);
					setResult(5);
					finish();
				}
			} else {
				applyHomePackage();
				PagerHelper.getInstance(
						getApplicationContext()).apply();
			}

			PagerHelper.getInstance(getApplicationContext())
					.complete();

		} catch (RemoteException e) {
			if (DEBUG) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized on the class together with getVersionCode; apply() writes to disk
	 * asynchronously.
	 */
	public synchronized static void saveVersionCode(Context ctx,
			int code) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"main_prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp
				.edit();
		editor.putInt("versioncode", code);
		editor.apply();
	}

	/**
	 * A result of 0 means no version has been stored yet.
	 */
	public synchronized static int getVersionCode(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"main_prefs", MODE_PRIVATE);
		return sp.getInt("versioncode", 0);
	}

	/**
	 * Returns true only on the first run, when the stored code is 0: it stores the installed code
	 * and tracks "new_user". Otherwise, for example with 5 stored and 7 installed, it stores 7,
	 * tracks "up_user" and returns false; a lower installed code leaves the stored value
	 * unchanged.
	 */
	public static boolean handleVersionChange(Context context) {
		int codeNow = getVersionCode(context);
		if (codeNow == 0) {
			saveVersionCode(context, VersionHelper
					.getVersionCode(context,
							context.getPackageName()));
			EventTracker.track(context, "new_user");
			return true;
		} else {
			int currentCode = VersionHelper.getVersionCode(
					context, context.getPackageName());
			if (currentCode > codeNow) {
				saveVersionCode(context, currentCode);
				EventTracker.track(context, "up_user");
			}
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
