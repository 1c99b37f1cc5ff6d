/*
 * Drives the theme activity kUcueCgApActivity under Robolectric: tab paging, the launch tab,
 * internal mode, the home-settings lookup, binding to the launcher's theme service, applying the
 * theme and the live wallpaper, the pause broadcast and version tracking. LauncherStub acts as an
 * installed launcher whose service the activity binds. PagerHelper and EventTracker record the
 * calls and events the assertions read. Lookup tests point UrlConstants.BASE_URL at a
 * HomeSettingsServer before opening the activity and then poll with idleWhile, since the answer
 * arrives off the main thread.
 */
package app.theme.heart.shaped.embroidery.crystalbluedew;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.HomeSettingsServer;
import stubs.LauncherStub;
import support.EventTracker;
import support.PagerHelper;
import support.UrlConstants;

public class ThemeScreenTest extends AppTestCase {
	static final String OWN = "app.theme.heart.shaped.embroidery.crystalbluedew";
	static final String LAUNCHER = LauncherStub.PKG;

	/**
	 * The home extra is added only when one is given. A null home leaves the activity to find one
	 * through the server lookup. The looper idles before returning so that work posted during
	 * setup has run.
	 */
	private ActivityController<kUcueCgApActivity> start(String home, int tab, boolean onLauncher) {
		Intent i = new Intent(app, kUcueCgApActivity.class).putExtra("currenttab", tab)
				.putExtra("onlauncher", onLauncher);
		ActivityController<kUcueCgApActivity> c = Robolectric.buildActivity(kUcueCgApActivity.class,
				home == null ? i : i.putExtra("home", home)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	private kUcueCgApActivity open(String home) {
		return start(home, 0, false).get();
	}

	static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.view_pager);
	}

	/**
	 * The strip's first child holds the tab views.
	 */
	static ViewGroup tabs(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The given lines become the server's answer. Pointing BASE_URL at it must happen before the
	 * activity opens, because the lookup starts during setup.
	 */
	private HomeSettingsServer lookup(String... lines) throws Exception {
		HomeSettingsServer server = new HomeSettingsServer(asList(lines));
		UrlConstants.BASE_URL = server.baseUrl();
		return server;
	}

	@Test
	public void tabsMoveThePagerReachPagerHelperAndSurviveRecreation() throws Exception {
		ActivityController<kUcueCgApActivity> c = start(LAUNCHER, 0, false);
		ViewGroup tabs = tabs(c.get());
		assertEquals(3, tabs.getChildCount());
		assertEquals("Icons", ((TextView) tabs.getChildAt(2)).getText());
		// Clicking the second tab must move the pager to page 1 and mark that tab selected.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager(c.get()).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		// The strip is the pager's page-change listener, read from a private ViewPager field.
		// Scroll states 1 and 2 are ViewPager's dragging and settling states, which the strip must
		// report to PagerHelper as onDragStart and onSettle.
		java.lang.reflect.Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
		f.setAccessible(true);
		ViewPager.OnPageChangeListener strip = (ViewPager.OnPageChangeListener) f.get(pager(c.get()));
		strip.onPageScrollStateChanged(1);
		strip.onPageScrollStateChanged(2);
		assertTrue(PagerHelper.getInstance(app).calls.containsAll(asList("onDragStart", "onSettle")));
		// After recreation, page 1 and its tab must come back from the saved state rather than
		// from the launch extra of 0.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager(c.get()).getCurrentItem());
		assertTrue(tabs(c.get()).getChildAt(1).isSelected());
	}

	/**
	 * Makes the internal string resource read "true", which puts the activity into internal mode
	 * without changing the resource files.
	 */
	public static class InternalActivity extends kUcueCgApActivity {
		@Override
		public Resources getResources() {
			Resources r = super.getResources();
			return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.internal ? "true" : super.getString(id);
				}
			};
		}
	}

	@Test
	public void launchTabIsClampedAndInternalModeShowsOnePageUnderATitle() {
		// A launch tab of 5 is clamped to the last of the three pages, 2, and -1 is clamped to 0.
		assertEquals(2, pager(start(LAUNCHER, 5, false).get()).getCurrentItem());
		assertEquals(0, pager(start(LAUNCHER, -1, false).get()).getCurrentItem());
		Activity a = Robolectric.buildActivity(InternalActivity.class,
				new Intent().putExtra("home", LAUNCHER)).setup().get();
		// Internal mode has one page, but the strip stays visible, and its only tab shows the
		// theme's title.
		assertEquals(1, pager(a).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tabs).getVisibility());
		assertEquals("Crystal Blue Dew", ((TextView) tabs(a).getChildAt(0)).getText());
	}

	@Test
	public void lookupSavesTheLauncherAndBindsItWhenInstalled() throws Exception {
		LauncherStub.install(app);
		HomeSettingsServer server = HomeSettingsServer.start();
		UrlConstants.BASE_URL = server.baseUrl();
		kUcueCgApActivity a = open(null);
		// With the launcher installed the lookup ends in the open=1 event. The test with the
		// launcher not installed below waits for open=0 instead.
		idleWhile(() -> !EventTracker.events.contains("open=1"));
		server.stop();
		assertEquals(LAUNCHER, app.getSharedPreferences("main_prefs", 0).getString("homepkg", null));
		assertTrue(a.mThemeService instanceof LauncherStub);
	}

	@Test
	public void lookupOfALauncherNotInstalledShowsItsAnswerOnTheThemePage() throws Exception {
		// For a launcher that is not installed, the button text and title come from the answer's
		// fields.
		HomeSettingsServer server = lookup(OWN + "\tapp.cobo.launcher\tGet Cobo\tCrystal for Cobo");
		kUcueCgApActivity a = open(null);
		idleWhile(() -> !EventTracker.events.contains("open=0"));
		server.stop();
		assertEquals("Get Cobo", text(a, R.id.apply_button));
		assertEquals("Crystal for Cobo", text(a, R.id.theme_title));
	}

	@Test
	public void lookupErrorOnlyLogsAndAMissingFieldStopsBeforeTheAnswerIsUsed() throws Exception {
		// An answer whose key is not the app's own package is ignored and home stays null. No
		// event marks that outcome, so the test waits a fixed 1.5 seconds.
		HomeSettingsServer server = lookup("other.key\tapp.cobo.launcher\tGet\tTitle");
		long end = System.currentTimeMillis() + 1500;
		kUcueCgApActivity a = open(null);
		idleWhile(() -> System.currentTimeMillis() < end);
		server.stop();
		assertNull(kUcueCgApActivity.getHomePkg(a));
		// An answer missing its last field still sets the home package, but no title and no open
		// event may follow.
		server = lookup(OWN + "\tapp.cobo.launcher\tGet");
		kUcueCgApActivity b = open(null);
		idleWhile(() -> kUcueCgApActivity.getHomePkg(b) == null);
		// The extra half second lets any late title or open event show up before the asserts.
		idleWhile(() -> System.currentTimeMillis() < end + 500);
		server.stop();
		assertEquals(LAUNCHER, kUcueCgApActivity.getHomePkg(b));
		assertNull(kUcueCgApActivity.getCurrentTitle(b));
		// Neither a nor b may have logged any open event.
		assertFalse(EventTracker.events.toString().contains("open"));
	}

	@Test
	public void bindsTheLauncherServiceAndADisconnectClearsIt() {
		LauncherStub launcher = LauncherStub.install(app);
		kUcueCgApActivity a = open(LAUNCHER);
		assertSame(launcher, a.mThemeService);
		// Calling onServiceDisconnected on the recorded connection must clear mThemeService.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
		assertNull(a.mThemeService);
	}

	@Test
	public void bindRetriesOnResumeStopAtThree() {
		ActivityController<kUcueCgApActivity> c = start(LAUNCHER, 0, false);
		// No launcher is installed, so every bind fails. After the resume and ten seconds of
		// posted retries, the sequence must stand at three.
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertNull(c.get().mThemeService);
		assertEquals(3, kUcueCgApActivity.getSequence(c.get()));
	}

	@Test
	public void applyButtonSetsTheThemeInTheLauncherAndGoesHome() {
		LauncherStub launcher = LauncherStub.install(app);
		kUcueCgApActivity a = open(LAUNCHER);
		// Apply must make this package the launcher's theme, set result code 5, finish the screen
		// and start the home screen.
		a.findViewById(R.id.apply_button).performClick();
		assertEquals(OWN, launcher.getCurrentPackage());
		assertEquals(5, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void applyWhenInUseTellsSoAndResetsALauncherWithoutHome() {
		LauncherStub launcher = LauncherStub.install(app);
		launcher.setTheme(OWN);
		// The theme is already in use and the screen was opened from the launcher. Apply must then
		// show the toast, still set result 5 and leave the theme unchanged.
		kUcueCgApActivity a = start(LAUNCHER, 0, true).get();
		a.applyTheme();
		assertEquals("This theme is already in use", ShadowToast.getTextOfLatestToast());
		assertEquals(5, shadowOf(a).getResultCode());
		assertEquals(OWN, launcher.getCurrentPackage());
		// With the launcher's home activity removed, applying from a new screen must leave the
		// launcher's theme at the launcher's own package.
		shadowOf(app.getPackageManager()).removeActivity(LauncherStub.HOME);
		open(LAUNCHER).applyTheme();
		assertEquals(LAUNCHER, launcher.getCurrentPackage());
	}

	@Test
	public void applyWithoutServiceLeadsToTheLauncher() {
		kUcueCgApActivity a = open(LAUNCHER);
		// Without a bound service, PagerHelper must get apply and complete, a chooser must start
		// and the screen must stay open.
		a.applyTheme();
		assertTrue(PagerHelper.getInstance(app).calls.containsAll(asList("apply", "complete")));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		assertFalse(a.isFinishing());
	}

	/**
	 * Clicks the wallpaper button and checks that the picker intent names tujVyaService. It then
	 * makes that wallpaper current, as a picker would, and returns RESULT_OK to the activity.
	 */
	private void pickWallpaper(kUcueCgApActivity a) throws Exception {
		a.findViewById(R.id.wallpaper_button).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		ComponentName ours = new ComponentName(app, tujVyaService.class);
		assertEquals(ours, pick.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		WallpaperManager.getInstance(app).setWallpaperComponent(ours);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
	}

	@Test
	public void pickingTheLiveWallpaperSetsTheThemeAndFinishes() throws Exception {
		LauncherStub launcher = LauncherStub.install(app);
		kUcueCgApActivity a = open(LAUNCHER);
		pickWallpaper(a);
		assertEquals(OWN, launcher.getCurrentPackage());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickingTheLiveWallpaperWithoutServiceStillFinishes() throws Exception {
		kUcueCgApActivity a = open(LAUNCHER);
		pickWallpaper(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void keepingTheSameWallpaperChangesNothing() throws Exception {
		LauncherStub launcher = LauncherStub.install(app);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, tujVyaService.class));
		kUcueCgApActivity a = open(LAUNCHER);
		pickWallpaper(a);
		// The wallpaper was already current before the pick, so the result must neither change the
		// launcher's theme nor finish the screen.
		assertEquals(LAUNCHER, launcher.getCurrentPackage());
		assertFalse(a.isFinishing());
	}

	@Test
	public void pauseAnnouncesTheThemeAndTheLaunchTabIsNotified() {
		ActivityController<kUcueCgApActivity> c = start(LAUNCHER, 2, false);
		// Launching on tab 2 must attach the activity to PagerHelper and report showIcons. Pausing
		// must broadcast OPENED with this package in pkg, read from the last broadcast sent, and
		// detach the activity.
		assertSame(c.get(), PagerHelper.getInstance(app).attached);
		assertTrue(PagerHelper.getInstance(app).calls.contains("showIcons"));
		c.pause();
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent opened = sent.get(sent.size() - 1);
		assertEquals("app.cobo.launcher.theme.apk_action.OPENED", opened.getAction());
		assertEquals(OWN, opened.getStringExtra("pkg"));
		assertNull(PagerHelper.getInstance(app).attached);
	}

	@Test
	public void startTracksANewUserThenAnUpgrade() throws Exception {
		open(LAUNCHER);
		// The first start stores version code 1 and logs new_user. After the installed versionCode
		// is raised to 3, the next start must log up_user and store 3.
		assertEquals(1, kUcueCgApActivity.getVersionCode(app));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(OWN).versionCode = 3;
		open(LAUNCHER);
		assertEquals(asList("new_user", "up_user"), EventTracker.events);
		assertEquals(3, kUcueCgApActivity.getVersionCode(app));
	}
}
