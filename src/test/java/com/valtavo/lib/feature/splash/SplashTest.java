package com.valtavo.lib.feature.splash;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.valtavo.lib.feature.splash.SplashActivity.PreparingSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.shadowsocks.Core;
import com.valtavo.lib.App;
import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.R;
import com.valtavo.lib.dialog.*;
import com.valtavo.lib.feature.dashboard.CallbackDispatcher;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.troubleshooting.EmergencyMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kotlin.Triple;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The splash, started as the launcher starts it (App + SplashActivity), on the local server's data. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private ActivityController<SplashActivity> ctl;

	@Before public void reset() {
		App.fallbackMode = App.billingFailed = false;
		App.proDetails = null;
		App.subscriptionPrice = null;
		AppOpenManager.isAdShowing = false;
	}

	private SplashActivity start() { return (ctl = Robolectric.buildActivity(SplashActivity.class).setup()).get(); }
	private static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("flexVPNPreferences", 0); }
	private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	/** Runs the main looper (and waits for the local server's answers) until done, at most ~10 s. */
	private static void pump(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(40)) idle(100);
		assertTrue(done.getAsBoolean());
	}

	/** The last shown dialog of the type (the sponsored splash ad may come up in between). */
	private static <T> T shown(Class<T> type) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) if (type.isInstance(l.get(i))) return type.cast(l.get(i));
		return null;
	}

	private static void click(AlertDialog d, int button) { d.getButton(button).performClick(); idle(0); }

	/** The next started activity-for-result with this request code (others are skipped), or null. */
	private static Intent requested(SplashActivity a, int code) {
		for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) if (r.requestCode == code) return r.intent;
		return null;
	}

	private static UnableToConnectServiceDialog serviceDialog(SplashActivity a) {
		a.getFragmentManager().executePendingTransactions();
		return (UnableToConnectServiceDialog) a.getFragmentManager().findFragmentByTag("no_service");
	}

	/** The five steps run on the local server's data (notification permission asked), continue opens the main screen; an empty config string is not stored. */
	@Test public void preparationEndsOnMainScreen() throws Exception {
		SplashActivity a = start();
		View next = a.findViewById(R.id.splash_continue);
		pump(() -> next.getVisibility() == View.VISIBLE);
		for (SplashActivity.PreparingSteps s : SplashActivity.PreparingSteps.values()) assertEquals(s.name(), true, a.preparedSteps.get(s));
		assertEquals("com.valtavo.lib", a.repository.getSavedPackageName());
		assertTrue(prefs().getString("key_emergency_config", "").startsWith("ss://"));
		assertEquals(2, prefs().getInt("key_servers_count", 0));
		assertEquals(a.getString(R.string.main_sub_price), App.subscriptionPrice);
		assertFalse(App.billingFailed);
		new SplashCallbacks(a, 1).onComplete("", null);
		assertEquals("com.valtavo.lib", a.repository.getSavedPackageName());
		next.performClick();
		assertEquals(NavigationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNotNull(requested(a, 4405));
	}

	/** A failed check for a free user opens ErrorProDialog once; the free choice finishes BILLING with the error. */
	@Test public void proErrorDialogOffersFreeVersion() {
		SplashActivity a = start();
		a.preparedSteps.remove(BILLING);
		Exception err = new Exception("billing unavailable");
		new ProStatusListener(a).onProStatus(false, null, err);
		ErrorProDialog d = shown(ErrorProDialog.class);
		assertTrue(d.isShowing() && App.billingFailed && !a.preparedSteps.containsKey(BILLING));
		assertEquals(15, ((CallbackDispatcher) ReflectionHelpers.getField(d, "contactSupportListener")).getKind());
		new ProStatusListener(a).onProStatus(false, null, err);
		assertSame(d, shown(ErrorProDialog.class));
		click(d, BUTTON_POSITIVE);
		assertEquals(false, a.preparedSteps.get(BILLING));
		assertEquals(3, prefs().getInt("key_pro_error_code", 0));
	}

	/** Rule: success from a retry makes the user pro; the first failure after it is forgiven, the second opens the dialog. */
	@Test public void proStatusGracePath() {
		SplashActivity a = start();
		Triple<String, String, String> t = new Triple<>("sub", "4.99", "P1M");
		new ProStatusListener(a).onProStatus(true, t, null);
		assertEquals(1, a.repository.getProStatus());
		assertSame(t, App.proDetails);
		a.preparedSteps.remove(BILLING);
		new ProStatusListener(a).onProStatus(false, null, new Exception("timeout"));
		assertEquals(1, a.repository.getProStatus());
		assertTrue(prefs().getBoolean("key_pro_issue", false));
		assertEquals(true, a.preparedSteps.get(BILLING));
		assertFalse(a.proErrorDialogShown);
		new ProStatusListener(a).onProStatus(false, null, new Exception("timeout"));
		assertTrue(a.proErrorDialogShown && shown(ErrorProDialog.class) != null);
	}

	/** A stored key no longer known is cleared and settings reload; servers count kept; fallback finishes SETTING. */
	@Test public void settingsShortcodeCountAndFallback() throws Exception {
		prefs().edit().putString("key_activation_key", "MADE-UP-1").commit();
		SplashActivity a = start();
		pump(() -> a.repository.getActivationKey().isEmpty() && a.preparedSteps.containsKey(SETTING) && prefs().getInt("key_servers_count", 0) == 2);
		assertTrue(prefs().getLong("key_shortcode_check_time", 0) > 0);
		new SplashCallbacks(a, 7).accept(0);
		assertEquals(2, prefs().getInt("key_servers_count", 0));
		a.preparedSteps.remove(SETTING);
		App.fallbackMode = true;
		new SplashDelayedTask(a, 8).run();
		assertEquals(true, a.preparedSteps.get(SETTING));
	}

	/** Rules: one retry per failure streak (cleared by a success); an App Check message anywhere in the causes skips it. */
	@Test public void settingsFailureRetriesOnceUnlessAppCheck() throws Exception {
		SplashActivity a = start();
		pump(() -> a.preparedSteps.containsKey(CONFIG));
		SplashCallbacks failed = new SplashCallbacks(a, 6);
		failed.accept(new RuntimeException("UNAVAILABLE"));
		assertTrue(a.settingsRetried);
		failed.accept(new RuntimeException("UNAVAILABLE"));
		idle(0);
		assertEquals(1, a.retryCount);
		pump(() -> !a.settingsRetried && a.diagnosticDone);
		a.diagnosticDone = false;
		failed.accept(new IllegalStateException("PERMISSION_DENIED", new Exception("Firebase App Check token is invalid")));
		assertFalse(a.settingsRetried);
		idle(0);
		assertEquals(2, a.retryCount);
		pump(() -> a.diagnosticDone);
	}

	/** Rule: the preparation timeout waits for window focus, then records every missing step as failed and ends preparation. */
	@Test public void timeoutFillsMissingSteps() throws Exception {
		SplashActivity a = start();
		pump(() -> a.preparationFinished); // let the real answers land first, then restart from two steps
		a.preparationFinished = App.billingFailed = false;
		a.findViewById(R.id.splash_continue).setVisibility(View.GONE);
		a.preparedSteps.clear();
		a.preparedSteps.put(CONFIG, true);
		a.preparedSteps.put(ADS, true);
		ctl.windowFocusChanged(false);
		a.preparationTimeout.run();
		assertEquals(2, a.preparedSteps.size());
		assertTrue(a.handler.hasCallbacks(a.preparationTimeout));
		ctl.windowFocusChanged(true);
		a.preparationTimeout.run();
		assertEquals(true, a.preparedSteps.get(CONFIG));
		for (SplashActivity.PreparingSteps s : new SplashActivity.PreparingSteps[]{IMAGE, BILLING, SETTING}) assertEquals(false, a.preparedSteps.get(s));
		assertTrue(App.billingFailed && a.preparationFinished);
		assertEquals(View.VISIBLE, a.findViewById(R.id.splash_continue).getVisibility());
	}

	/** Awaiting a manual config shows the dialog; a blank key is ignored, a key is stored, settings refresh and the refusing shortcode source clears it at once; closing launches request 123 a second later. */
	@Test public void manualActivation() throws Exception {
		long checked = System.currentTimeMillis();
		prefs().edit().putBoolean("keyEmergencyAwaitingManualConfig", true).putLong("key_shortcode_check_time", checked).commit();
		SplashActivity a = start();
		ManualActivationDialog d = shown(ManualActivationDialog.class);
		pump(() -> a.preparationFinished);
		d.keyInput.setText("   ");
		click(d, BUTTON_POSITIVE);
		assertEquals("", a.repository.getActivationKey());
		a.showManualActivation();
		d = shown(ManualActivationDialog.class);
		d.keyInput.setText("MADE-UP-KEY");
		a.retryCount = 2;
		click(d, BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("keyEmergencyAwaitingManualConfig", true));
		assertTrue(a.retryCount == 0 && !a.preparedSteps.containsKey(SETTING));
		pump(() -> a.repository.getActivationKey().isEmpty() && prefs().getLong("key_shortcode_check_time", 0) > checked);
		a.showManualActivation();
		ShadowVpnService.setPrepareResult(new Intent("vpn.prepare"));
		click(shown(ManualActivationDialog.class), BUTTON_NEGATIVE);
		assertNull(requested(a, 123));
		idle(1000);
		assertNotNull(requested(a, 123));
	}

	/** The no-service dialog's info toggle and tint, emergency, manual settings, close (fallback) and Back; restart only wired. */
	@Test public void noServiceDialog() {
		SplashActivity a = start();
		a.showNoConnection();
		UnableToConnectServiceDialog d = serviceDialog(a);
		View v = d.getView();
		ImageView info = v.findViewById(R.id.emergency_info_icon);
		int off = a.getColor(R.color.bottomNavText2), on = a.getColor(R.color.nm_0C5BF0);
		assertEquals(off, info.getImageTintList().getDefaultColor());
		info.performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.emergency_info_text).getVisibility());
		assertEquals(on, info.getImageTintList().getDefaultColor());
		info.performClick();
		assertEquals(View.GONE, v.findViewById(R.id.emergency_info_text).getVisibility());
		assertEquals(off, info.getImageTintList().getDefaultColor());
		// Restart ends the process (System.exit), so it is only checked to be wired.
		assertTrue(v.findViewById(R.id.restart_app_button).hasOnClickListeners() && d.getListener() != null);
		v.findViewById(R.id.emergency_button).performClick();
		assertNotSame(EmergencyMode.State.DISCONNECTED, a.emergencyHelper.emergencyMode.state);
		assertTrue(d.getDialog().isShowing());
		v.findViewById(R.id.manual_settings_button).performClick();
		idle(0);
		assertTrue(prefs().getBoolean("keyEmergencyAwaitingManualConfig", false));
		assertNotNull(shown(ManualActivationDialog.class));
		assertNull(serviceDialog(a));

		a.showNoConnection();
		a.preparedSteps.remove(SETTING);
		serviceDialog(a).getView().findViewById(R.id.close_button).performClick();
		idle(0);
		assertTrue(App.fallbackMode);
		assertEquals(true, a.preparedSteps.get(SETTING));

		a.showNoConnection();
		serviceDialog(a).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	/** A refused VPN permission or no stored config fails; once granted, CONNECTED comes with the core connected on the stored config, switches the base URL and resets the retry count. */
	@Test public void emergencyMode() throws Exception {
		SplashActivity a = start();
		pump(() -> !a.repository.getEmergencyConfig().isEmpty());
		ShadowVpnService.setPrepareResult(new Intent("vpn.prepare"));
		a.launchRequest(123);
		shadowOf(a).receiveResult(requested(a, 123), Activity.RESULT_CANCELED, null);
		SplashCallbacks cb = new SplashCallbacks(a, 1);
		a.emergencyHelper.connect(cb);
		assertEquals(EmergencyMode.State.FAILED, a.emergencyHelper.emergencyMode.state);
		assertEquals("", a.repository.getBaseUrl());
		a.launchRequest(123);
		shadowOf(a).receiveResult(requested(a, 123), Activity.RESULT_OK, null);
		a.retryCount = 3;
		a.emergencyHelper.connect(cb);
		assertEquals(EmergencyMode.State.CONNECTING, a.emergencyHelper.emergencyMode.state);
		idle(0);
		assertEquals(EmergencyMode.State.CONNECTED, a.emergencyHelper.emergencyMode.state);
		assertTrue(Core.isConnected() && Core.currentProfile().b.equals("Emergency"));
		assertEquals("https://api.service.example/api/", a.repository.getBaseUrl());
		assertEquals(0, a.retryCount);
		prefs().edit().remove("key_emergency_config").commit();
		a.emergencyHelper.connect(cb);
		assertEquals(EmergencyMode.State.FAILED, a.emergencyHelper.emergencyMode.state);
	}

	/** A failed settings load counts a retry and diagnoses; a reachable host shows no-service, an error with servers retries later unless stopped. */
	@Test public void diagnostics() throws Exception {
		prefs().edit().putString("keyActiveServerConfig", "ss://x@127.0.0.1:1#A\nss://y@127.0.0.1:2#B\n").commit();
		SplashActivity a = start();
		assertEquals(2, a.serverCache.servers.size());
		pump(() -> a.preparedSteps.containsKey(CONFIG));
		a.onSettingsFailed();
		pump(() -> a.diagnosticDone);
		assertEquals(1, a.retryCount);
		assertNotNull(serviceDialog(a));
		AtomicInteger runs = new AtomicInteger();
		new FreeVersionCallback(a, (Runnable) runs::incrementAndGet).onDiagnosticFinished(true);
		assertEquals(a.getString(R.string.splash_retrying), ((TextView) a.findViewById(R.id.splash_status)).getText().toString());
		idle(3000);
		assertEquals(1, runs.get());
		new FreeVersionCallback(a, (Runnable) runs::incrementAndGet).onDiagnosticFinished(true);
		a.stopped = true;
		idle(3000);
		assertEquals(1, runs.get());
	}
}
