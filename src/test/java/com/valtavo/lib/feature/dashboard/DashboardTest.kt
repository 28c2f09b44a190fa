package com.valtavo.lib.feature.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.valtavo.lib.App
import com.valtavo.lib.R
import com.valtavo.lib.data.pojo.HistoryItem
import com.valtavo.lib.data.pojo.Server
import com.valtavo.lib.data.pojo.Status
import com.valtavo.lib.feature.naviagation.NavigationActivity
import localserver.LocalServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.net.ServerSocket
import app.dispatch2.CallbackDispatcher as Dispatch

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
	private val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
	private val f = activity.fragmentManager.findFragmentById(R.id.nav_container) as DashboardFragment
	private val prefs get() = f.prefs.preferences

	@After fun reset() { App.inAppParams = Triple("", "", ""); Core.state = Core.State.IDLE }

	/** A fresh profile id: the next one the profile store hands out is this + 1. */
	private fun lastId() = ProfileManager.a(Profile()).a

	private fun waitFor(cond: () -> Boolean) {
		for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (cond()) return; Thread.sleep(50) }
		fail("timed out")
	}

	/** Connect button -> download (dispatch2 12) -> DashboardTask 3 -> handleConfig -> applyConfig -> DashboardTask 0. */
	@Test fun downloadedConfigConnects() {
		LocalServer.start()
		ShadowVpnService.setPrepareResult(Intent("vpn.permission"))
		f.serverNameText.text = "Home"
		prefs.edit().putString("key_vpn_filter_ss", "f1").commit()
		val before = lastId()
		activity.findViewById<android.view.View>(R.id.connect_button).performClick()
		waitFor { Core.currentProfileId > before }
		// two servers -> two profiles saved; the last one is switched to
		assertNotNull(ProfileManager.getProfile(before + 1))
		assertEquals(before + 2, Core.currentProfileId)
		val p = Core.currentProfile()!!
		assertEquals("Home", p.b); assertEquals(8389, p.remotePort); assertEquals("f1", p.n); assertTrue(p.i)
		assertTrue(prefs.getString("keyActiveServerConfig", "")!!.contains("ss://"))
		assertFalse(prefs.getBoolean("key_first_connection", true))
		// the VPN permission was asked; granting it connects
		val asked = shadowOf(activity).nextStartedActivityForResult
		assertEquals("vpn.permission", asked.intent.action)
		assertFalse(f.isConnected())
		f.onActivityResult(asked.requestCode, Activity.RESULT_OK, null)
		assertTrue(f.isConnected())
	}

	/** DashboardTask 1 goes through applyConfig (no permission to ask connects at once); others through handleConfig. */
	@Test fun taskActionsAndFirstConnectionFlag() {
		val cfg = "ss://YWVzLTI1Ni1nY206cA==@10.0.0.1:443#A"
		prefs.edit().putBoolean("key_first_connection", true).commit()
		ShadowVpnService.setPrepareResult(null) // permission held already
		val before = lastId()
		DashboardTask(f, cfg, 1).run()
		assertEquals(before + 1, Core.currentProfileId)
		assertEquals("10.0.0.1", Core.currentProfile()!!.host)
		assertFalse(Core.currentProfile()!!.i) // no stored filter
		assertTrue(f.isConnected())
		assertFalse(prefs.getBoolean("key_first_connection", true))
		assertNull(shadowOf(activity).nextStartedActivityForResult)
		// connected, attached and flag already false: it stays false
		DashboardTask(f, cfg, 0).run()
		assertFalse(prefs.getBoolean("key_first_connection", true))
		val id = Core.currentProfileId
		DashboardTask(f, cfg, 7).run() // handleConfig with a config applies it
		assertEquals(id + 1, Core.currentProfileId)
	}

	/** Empty config (404 body) and a failed download (refused port) change nothing and do not crash. */
	@Test fun emptyOrFailedDownloadChangesNothing() {
		val base = LocalServer.start()
		val id = Core.currentProfileId
		val port = ServerSocket(0).use { it.localPort }
		for (url in listOf("$base/missing", "http://127.0.0.1:$port/config")) {
			Dispatch(f, OkHttpClient(), Request.Builder().url(url).build(), 12).run()
			shadowOf(Looper.getMainLooper()).idle()
		}
		DashboardTask(f, "  ", 2).run()
		assertEquals(id, Core.currentProfileId)
		assertNull(prefs.getString("keyActiveServerConfig", null))
		assertNull(shadowOf(activity).nextStartedActivityForResult)
	}

	/** dispatch2 13: pro params reach the dashboard; binding null / not added / proInfo null. */
	@Test fun proParams() {
		App.inAppParams = Triple("1 €", "month", "trial")
		Dispatch(f, Triple("2 €", "year", "7d"), false, 13).run()
		assertEquals("2 € year 7d", f.paramsText.text.toString())
		Dispatch(f, null, null, 13).run() // null proInfo keeps the old params
		assertEquals(Triple("2 €", "year", "7d"), App.inAppParams)
		assertEquals("2 € year 7d", f.paramsText.text.toString())
		Dispatch(f, null, true, 13).run()
		assertEquals("Pro", f.paramsText.text.toString())
		Dispatch(DashboardFragment(), Triple("x", "y", "z"), true, 13).run() // no view: nothing
		assertEquals("2 €", App.inAppParams.first)
		val g = DashboardFragment() // a view but not added: params stored, presenter not called
		g.onCreateView(LayoutInflater.from(activity), null, null)
		Dispatch(g, Triple("3 €", "week", ""), true, 13).run()
		assertEquals("3 €", App.inAppParams.first)
		assertEquals("2 €", g.paramsText.text.toString())
	}

	/** Dashboard CallbackDispatcher: history filtered by server ip; FREE servers dropped. */
	@Test fun serverLists() {
		val a = Server("1.1.1.1", Status.FREE); val b = Server("2.2.2.2", Status.PREMIUM)
		val h = listOf(HistoryItem(a), HistoryItem(Server("3.3.3.3", Status.FREE)), HistoryItem(null),
			HistoryItem(Server("1.1.1.1", Status.PREMIUM)), HistoryItem(Server(null, Status.FREE)))
		val d = CallbackDispatcher(0)
		assertEquals(listOf(h[0], h[3]), d.apply(h, listOf(a, null, Server(null, Status.FREE), b, a)))
		assertTrue(d.apply(h, emptyList()).isEmpty())
		assertTrue(d.apply(emptyList(), listOf(a)).isEmpty())
		assertEquals(listOf(b), d.apply(listOf(a, b, a)))
		assertFalse(d.test(a)); assertTrue(d.test(b))
	}
}
