/*
 * Robolectric tests cover App's AppOpenManager. The first runs the whole path from splash to
 * navigation: an ad is loaded, shown when the app returns to the foreground, and replaced after
 * dismissal. The second covers the branches of showAdIfAvailable for refused consent, a finishing
 * activity and an ad already showing. The third checks how the manager tracks the current
 * activity. AppOpenManager.isAdShowing is static, so reset clears it after each test. Consent is
 * written straight into the settings preferences, and idle advances the main looper's simulated
 * clock so posted and delayed work runs.
 */
package com.valtavo.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.dispatch2.TaskDispatcher;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.NavigationDismissCallback;
import com.valtavo.lib.feature.splash.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App-open ads (AppOpenManager made by App, shown on return to the foreground). */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
	private final App app = (App) RuntimeEnvironment.getApplication();
	private final AppOpenManager m = app.appOpenAdManager;
	private int dismissed;
	/**
	 * Counts every callback run. The dismissed assertions below check the running total after each
	 * call.
	 */
	private final NavigationDismissCallback cb = new NavigationDismissCallback(() -> dismissed++);

	/**
	 * Runs every main-looper task that falls due within ms of simulated time.
	 */
	private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	/**
	 * commit writes synchronously, so the next consent check already reads the new value.
	 */
	private void consent(boolean ok) { app.getSharedPreferences(SettingPreferences.NAME, 0).edit().putBoolean("key_can_request_ads", ok).commit(); }

	@After public void reset() { AppOpenManager.isAdShowing = false; }

	/** From the start: the splash's default SplashDelayedTask kind loads an ad; the main screen back in front shows it; dismissal loads a new one. */
	@Test public void adLoadedAtSplashShownOnReturnThenReplaced() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// the settings (strtAd 1) come from the local server before the clock reaches the default kind
		for (int i = 0; i < 500 && splash.get().settingPreferences.getAdSettings().getStrtAd() != 1; i++) { idle(0); Thread.sleep(20); }
		View go = splash.get().findViewById(R.id.splash_continue);
		// Up to 40 rounds of 250 ms of simulated time, 10 s in all, for the continue button to
		// appear.
		for (int i = 0; i < 40 && go.getVisibility() != View.VISIBLE; i++) { idle(250); Thread.sleep(20); }
		idle(1000);
		AppOpenAd first = m.appOpenAd;
		assertNotNull("ad loaded at the splash", first);
		go.performClick();
		android.content.Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class, next).setup();
		// Destroying the splash and stopping navigation puts the app in the background.
		// nav.start() below is then the return to the foreground that shows the ad.
		splash.pause().stop().destroy();
		nav.pause().stop();
		idle(1000);
		assertEquals(nav.get(), m.currentActivity);
		assertFalse(AppOpenManager.isAdShowing);
		long before = System.currentTimeMillis();
		nav.start();
		assertTrue("shown on return", AppOpenManager.isAdShowing);
		assertTrue(App.lastAppOpenShowTime >= before);
		assertSame(first, m.appOpenAd);
		// Ten simulated milliseconds are enough for the dismissal to run. After it, the manager
		// must hold a new ad, not the first one.
		idle(10);
		assertFalse("dismissed", AppOpenManager.isAdShowing);
		assertNotNull("new ad loaded", m.appOpenAd);
		assertNotSame(first, m.appOpenAd);
	}

	/** showAdIfAvailable: refused consent, no usable activity, an ad already showing, then a show with its dismissal; TaskDispatcher 16 loads. */
	@Test public void showBranchesRunTheCallbackAndShowOnlyWhenAllowed() {
		App.initAds(app);
		idle(0);
		consent(false);
		ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class).setup();
		// Kind 16 is run directly as the load path. With consent refused it must leave appOpenAd
		// null.
		new TaskDispatcher(m, 16).run();
		assertNull("no load without consent", m.appOpenAd);
		consent(true);
		new TaskDispatcher(m, 16).run();
		AppOpenAd ad = m.appOpenAd;
		assertNotNull("TaskDispatcher 16 loads", ad);
		consent(false);
		m.showAdIfAvailable(nav.get(), cb);
		assertEquals("refused consent: callback, no ad", 1, dismissed);
		assertFalse(AppOpenManager.isAdShowing);
		assertSame(ad, m.appOpenAd);
		consent(true);
		nav.get().finish();
		// nav is finishing and null is passed, so the callback runs without showing, and the
		// loaded ad is kept.
		m.showAdIfAvailable(null, cb);
		assertEquals("finishing activity: callback, no ad", 2, dismissed);
		assertFalse(AppOpenManager.isAdShowing);
		assertSame(ad, m.appOpenAd);

		NavigationActivity live = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		// The finished nav is passed again, but the show is expected to use the newer tracked
		// activity, live.
		m.showAdIfAvailable(nav.get(), cb);
		assertTrue("stale activity replaced by the tracked one", AppOpenManager.isAdShowing);
		assertSame(live, m.currentActivity);
		// A second call while an ad is showing runs the callback at once (count 3). The dismissal
		// later adds the fourth.
		m.showAdIfAvailable(live, cb);
		assertEquals("already showing: callback at once", 3, dismissed);
		idle(10);
		assertEquals("dismissal runs the callback", 4, dismissed);
		assertFalse(AppOpenManager.isAdShowing);
		assertNotNull(m.appOpenAd);
		assertNotSame(ad, m.appOpenAd);
	}

	/** Activity tracking (first created, then started/resumed unless an ad shows, cleared only by its own destroy); onStart shows only for a free NavigationActivity. */
	@Test public void trackingFollowsActivitiesAndOnlyFreeNavigationShows() {
		App.initAds(app);
		idle(0);
		// a is created first and stays tracked even after b is created. b only takes over once it
		// is started and resumed.
		ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).create();
		ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).create();
		assertSame(a.get(), m.currentActivity);
		new TaskDispatcher(m, 16).run();
		AppOpenAd ad = m.appOpenAd;
		b.start().resume();
		assertSame(b.get(), m.currentActivity);
		assertSame("no ad over another screen", ad, m.appOpenAd);
		// With isAdShowing forced on, starting and resuming a must not change the tracked
		// activity.
		AppOpenManager.isAdShowing = true;
		a.start().resume();
		assertSame("frozen while an ad shows", b.get(), m.currentActivity);
		AppOpenManager.isAdShowing = false;
		a.pause().resume();
		assertSame(a.get(), m.currentActivity);
		b.pause().stop().destroy();
		assertSame(a.get(), m.currentActivity);
		a.pause().stop().destroy();
		assertNull(m.currentActivity);
		idle(1000);
		// Once pro status is 1, setting up a NavigationActivity must leave the same ad in place,
		// neither shown nor replaced.
		new com.valtavo.lib.data.Repository(app).setProStatus(1);
		Robolectric.buildActivity(NavigationActivity.class).setup();
		assertSame("no ad for pro users", ad, m.appOpenAd);
	}
}
