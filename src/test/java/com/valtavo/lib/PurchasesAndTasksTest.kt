/*
 * Runs dispatcher runnables by numeric kind under Robolectric and checks their visible effects:
 * purchase screens restarting the app, remove-ad texts and price, main-screen tasks, VPN state
 * reports, app callbacks and inset padding. Each test builds its own activity, fragment or
 * service, calls run() directly on the test thread, then asserts on views, shadows or logs. The
 * host helper attaches fragments to the navigation container, so attached and detached cases can
 * be compared.
 */
package com.valtavo.lib

import android.app.Fragment
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.dispatch.DispatchRunnable
import app.dispatch2.CallbackDispatcher
import app.dispatch2.TaskDispatcher
import com.google.firebase.functions.b_2
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.feature.paywall.PaywallBillingHelper
import com.valtavo.lib.feature.paywall.PaywallFragment
import com.valtavo.lib.feature.paywall.ProOffersFragment
import com.valtavo.lib.feature.removead.RemoveAdFragment
import com.valtavo.lib.feature.splash.SplashActivity
import com.valtavo.lib.view.RateUsDialog
import com.wg.VpnStatusCallback
import com.wg.WireGuardVpnService
import com.wireguard.android.backend.Tunnel
import de.blinkt.openvpn.core.OpenVpnManagementThread
import io.reactivex.Completable
import java.io.IOException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Purchases and the remove-ad screen, small app tasks, b_2's app callbacks, window insets. */
@RunWith(RobolectricTestRunner::class)
class PurchasesAndTasksTest {
	private val app = RuntimeEnvironment.getApplication() as App

	/**
	 * setup() runs create through resume, so the views and the default fragment exist.
	 */
	private fun nav() = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
	/**
	 * commitNow() attaches synchronously, so the returned fragment is already attached and has its
	 * view.
	 */
	private fun <F : Fragment> NavigationActivity.host(f: F) = f.also { fragmentManager.beginTransaction().add(R.id.nav_container, it).commitNow() }

	/** DispatchRunnable 23-26: cancel reaches the flow until released; an attached fragment restarts the app and finishes its task, a detached one does nothing. */
	@Test fun purchaseRestartsOnlyFromAnAttachedFragment() {
		var cancels = 0
		val helper = PaywallBillingHelper()
		// This run comes before release(), so it is the only one that reaches the cancel lambda,
		// giving a count of 1.
		DispatchRunnable(23, helper, { cancels++ }).run()
		helper.release()
		DispatchRunnable(23, helper, { cancels++ }).run()
		assertEquals(1, cancels)

		val restart = Intent.makeRestartActivityTask(ComponentName(app, SplashActivity::class.java))
		// Pairs a dispatcher kind with the fragment it acts on; using one restart intent lets
		// assertSame prove that this exact object was started.
		for ((code, make) in listOf(24 to ::PaywallFragment, 25 to ::ProOffersFragment, 26 to ::RemoveAdFragment)) {
			val a = nav()
			val f = a.host(make())
			// The fragment is removed before dispatch, so this detached case must start nothing
			// and leave the activity running.
			a.fragmentManager.beginTransaction().remove(f).commitNow()
			DispatchRunnable(code, f, restart).run()
			assertNull("detached $code", shadowOf(app).nextStartedActivity)
			assertFalse(a.isFinishing)
			DispatchRunnable(code, a.host(make()), restart).run()
			assertSame("started $code", restart, shadowOf(app).nextStartedActivity)
			assertTrue(a.isFinishing)
		}
	}

	/** dispatch2 CallbackDispatcher 14 stores and shows the texts only once the UI is ready; TaskDispatcher 18 refreshes the price. */
	@Test fun removeAdTextsOnlyWhenUiReady() {
		val remote = mapOf("remove_ad_title" to "No ads")
		val early = RemoveAdFragment()
		// This fragment was never attached, so the texts must not even be stored.
		CallbackDispatcher(early, remote, mapOf("remove_ad_price" to "1 EUR"), 14).run()
		assertTrue(early.remoteConfig.isEmpty())
		val f = nav().host(RemoveAdFragment())
		// The map is mutable because the later 2 EUR check only holds if kind 18 reads this map
		// again.
		val appConfig = mutableMapOf("remove_ad_price" to "1 EUR")
		CallbackDispatcher(f, remote, appConfig, 14).run()
		val v = f.view!!
		assertEquals("No ads", v.findViewById<TextView>(R.id.remove_ad_title).text.toString())
		assertEquals("1 EUR", v.findViewById<TextView>(R.id.remove_ad_price).text.toString())
		appConfig["remove_ad_price"] = "2 EUR"
		TaskDispatcher(f, 18).run()
		assertEquals("2 EUR", v.findViewById<TextView>(R.id.remove_ad_price).text.toString())
	}

	/** TaskDispatcher 15 shows the navigation bar, 17 turns the rating button on, 19 dismisses the rating dialog once it shows. */
	@Test fun mainScreenTasks() {
		val a = nav()
		val bar = a.findViewById<View>(R.id.nav_bar)
		bar.visibility = View.GONE
		TaskDispatcher(a.navigationHelper, 15).run()
		assertEquals(View.VISIBLE, bar.visibility)
		// The button starts disabled at half opacity, so kind 17 must both enable it and restore
		// alpha 1.
		val button = AppCompatButton(a).apply { isEnabled = false; alpha = .5f }
		TaskDispatcher(button, 17).run()
		assertTrue(button.isEnabled)
		assertEquals(1f, button.alpha, 0f)
		val d = RateUsDialog(a)
		// This first run, before show(), must not throw; only the run after show() is asserted.
		TaskDispatcher(d, 4.5f).run()
		d.show()
		TaskDispatcher(d, 4.5f).run()
		assertFalse(d.isShowing)
	}

	/** TaskDispatcher 20 reports the WireGuard tunnel's state, DOWN without a state or a service; 22 releases the OpenVPN hold only when asked. */
	@Test fun vpnStateTasks() {
		val seen = mutableListOf<Tunnel.State>()
		val cb = object : VpnStatusCallback { override fun onStateChanged(state: Tunnel.State, message: String) { seen += state } }
		// The three runs expect DOWN before any start command, UP once started, and DOWN after
		// destroy.
		val service = Robolectric.buildService(WireGuardVpnService::class.java).create()
		TaskDispatcher(cb, 20).run()
		service.startCommand(0, 1)
		TaskDispatcher(cb, 20).run()
		service.destroy()
		TaskDispatcher(cb, 20).run()
		assertEquals(listOf(Tunnel.State.DOWN, Tunnel.State.UP, Tunnel.State.DOWN), seen)

		val mt = OpenVpnManagementThread()
		TaskDispatcher(mt, 22).run()
		// A callback that answers false keeps the hold; one that answers true releases it.
		mt.k = OpenVpnManagementThread.PausedStateCallback { false }
		TaskDispatcher(mt, 22).run()
		assertTrue(mt.waitingForRelease)
		mt.k = OpenVpnManagementThread.PausedStateCallback { true }
		TaskDispatcher(mt, 22).run()
		assertFalse(mt.waitingForRelease)
	}

	/** b_2: an undelivered Rx error reaches App.handleError; the splash's granted permission shows toast 2132018219, a denied one none; review and nearby failures log. */
	@Test fun appCallbacks() {
		// The flag is static, so it is cleared here to stop an earlier test from making the
		// assertion pass.
		App.hasError = false
		// With no error handler, RxJava routes the undelivered error to its global plugin handler.
		Completable.error(IOException("lost")).subscribe()
		assertTrue(App.hasError)

		val s = Robolectric.buildActivity(SplashActivity::class.java).create().get()
		// Denied comes first, so a zero count proves that a denial shows no toast.
		s.onRequestPermissionsResult(4405, arrayOf("p"), intArrayOf(PackageManager.PERMISSION_DENIED))
		assertEquals(0, ShadowToast.shownToastCount())
		s.onRequestPermissionsResult(4405, arrayOf("p"), intArrayOf(PackageManager.PERMISSION_GRANTED))
		assertEquals(app.getString(2132018219), ShadowToast.getTextOfLatestToast())

		for (code in listOf(20, 21, 24, 0)) b_2(code).onFailure(IOException("x$code"))
		// Only ERROR entries under the two tags are kept, so other start-up logs do not disturb
		// the ordered comparison for codes 20, 21, 24 and 0.
		val logs = ShadowLog.getLogs().filter { it.type == Log.ERROR && (it.tag == "NearbyAPIHelper" || it.tag == "DashboardFragment") }
		assertEquals(listOf("Failed to send message.", "Connection request failed.", "openReview: x24", "launchReviewFlow: x0"), logs.map { it.msg })
		assertNotNull(logs[0].throwable)
	}

	/** SplashCallbacks (on the splash root) and the dashboard CallbackDispatcher pad top and bottom from SafeInsets, keeping the sides. */
	@Test fun insetsPadViews() {
		// System bars of 3, 24, 4 and 48 px: the sides must be ignored, and the top 24 and bottom
		// 48 applied.
		val w = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), android.graphics.Insets.of(3, 24, 4, 48)).build()
		val root = Robolectric.buildActivity(SplashActivity::class.java).create().get().findViewById<View>(R.id.splash_root)
		val nav = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
		val other = (nav.fragmentManager.findFragmentById(R.id.nav_container) as com.valtavo.lib.feature.dashboard.DashboardFragment).binding!!
		for (v in listOf(root, other)) {
			// Sides of 5 and 7 are set first, so the expected 5, 24, 7, 48 shows the sides were
			// kept.
			v.setPadding(5, 0, 7, 0)
			v.dispatchApplyWindowInsets(w)
			assertEquals(listOf(5, 24, 7, 48), listOf(v.paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom))
		}
	}
}
