/*
 * Robolectric tests of the VPN diagnostics code run against a LocalServer: IP checks over endpoint
 * lists, the speed test, connection-state callbacks, the WebRTC check fragment and the protocol
 * checker. Tests either set the static IpCheckerHelper.endpoints and call the public API, or build
 * dispatch objects directly and run them. Results are gathered in local vars and read through
 * waitFor, which drains the main looper. reset clears the static endpoints and Core.state after
 * each test so they do not leak into the next one.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Looper
import app.dispatch2.CallbackDispatcher
import app.dispatch2.TaskRunner
import com.github.shadowsocks.Core
import com.valtavo.lib.R
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.util.Protocol
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own server.
	 */
	private val base = LocalServer.start()
	private val ctx = RuntimeEnvironment.getApplication()
	private val main = Looper.getMainLooper()

	@After fun reset() { IpCheckerHelper.endpoints = emptyList(); Core.state = Core.State.IDLE }

	private fun <T> waitFor(get: () -> T?): T {
		// Up to 200 rounds of 50 ms, about 10 s. Each round first runs whatever is queued on the
		// main looper, so callbacks posted there can set the value being polled.
		for (i in 0 until 200) { shadowOf(main).idle(); get()?.let { return it }; Thread.sleep(50) }
		throw AssertionError("timed out")
	}

	/** check(callback) against endpoints, recording (ip, error, delivered on main thread). */
	private fun ipCheck(vararg endpoints: String): Triple<String?, String?, Boolean> {
		IpCheckerHelper.endpoints = endpoints.toList()
		var r: Triple<String?, String?, Boolean>? = null
		// The third element records whether the callback ran on the main thread, which all three
		// cases expect.
		IpCheckerHelper(ctx).check { ip, err -> r = Triple(ip, err, Thread.currentThread() == main.thread) }
		return waitFor { r }
	}

	/** DispatchRunnable 27 -> 28 delivers the first good answer; the else branch the last error. */
	@Test fun ipCheck() {
		assertEquals(Triple("127.0.0.1", null, true), ipCheck("$base/missing", "$base/ip"))
		// With no good answer, the error comes from the last endpoint tried: /config gives an
		// invalid body and /missing gives a 404, whichever order they are in.
		assertEquals(Triple(null, "Invalid response from $base/config", true), ipCheck("$base/missing", "$base/config"))
		assertEquals(Triple(null, "HTTP 404", true), ipCheck("$base/config", "$base/missing"))
	}

	/** Speed test: result via dispatch2 15, errors via TaskRunner 3 (null message falls back). */
	@Test fun speedTest() {
		val h = SpeedTestHelper()
		var res: Any? = null
		val cb = object : SpeedTestHelper.SpeedTestCallback {
			override fun onResult(upload: Int, download: Int) { res = upload to download }
			override fun onError(message: String) { res = message }
		}
		h.start("$base/config", cb)
		val (up, down) = waitFor { res } as Pair<*, *>
		// The helper is no longer running once a result has been delivered.
		assertTrue(up as Int > 0 && down as Int > 0); assertFalse(h.isRunning)
		res = null
		h.start("$base/missing", cb)
		assertTrue((waitFor { res } as String).contains("/missing"))
		assertFalse(h.isRunning); assertNull(h.worker)
		val stopped = Ref.BooleanRef()
		TaskRunner(stopped, h, cb, null).run()
		assertEquals("Speed test failed", res); assertTrue(stopped.element)
		// Worked example: 3.9 and 12.9 arrive as 3 and 12, so the values are truncated rather than
		// rounded.
		CallbackDispatcher(cb, Ref.DoubleRef().apply { element = 3.9 }, Ref.DoubleRef().apply { element = 12.9 }, 15).run()
		assertEquals(3 to 12, res)
	}

	/** dispatch2 16: connected, auth failed with and without a message, other levels ignored. */
	@Test fun connectionStates() {
		val got = mutableListOf<Pair<Boolean, String?>>()
		fun helper() = VpnConnectionHelper { ok, msg -> got += ok to msg }.also {
			// A fake 1 s timeout is posted for each helper. If finishing failed to cancel it,
			// "timeout" would show up in got after the 2 s idle.
			it.timeoutHandler!!.postDelayed({ got += false to "timeout" }, 1000)
		}
		fun state(h: VpnConnectionHelper, level: String?, msg: String?) = CallbackDispatcher(h, level, msg as Any?, 16).run()
		val h = helper()
		state(h, "LEVEL_CONNECTING", null)
		assertFalse(h.isFinished)
		state(h, "LEVEL_CONNECTED", null)
		// This is ignored because the helper has already finished on CONNECTED.
		state(h, "LEVEL_AUTH_FAILED", "late") // already finished
		// The state is set to connected so the next line can show that an auth failure
		// disconnects.
		Core.state = Core.State.CONNECTED
		state(helper(), "LEVEL_AUTH_FAILED", "bad password")
		assertFalse(Core.isConnected()) // disconnected on failure
		// With no message, the failure is reported as "Connection failed".
		state(helper(), "LEVEL_AUTH_FAILED", null)
		shadowOf(main).idleFor(Duration.ofSeconds(2)) // timeouts were cancelled
		assertEquals(listOf(true to null, false to "bad password", false to "Connection failed"), got)
		assertTrue(h.isFinished)
	}

	/** dispatch2 17 with the fragment hosted: ip from a real check, error given, blank, not checking. */
	@Test fun webRtcCheck() {
		val a = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
		val f = WebRtcCheckFragment()
		a.fragmentManager.beginTransaction().replace(R.id.nav_container, f).commitNow()
		f.start()
		// ifEmpty keeps waitFor polling until the IP check started by start has filled vpnIp.
		waitFor { f.vpnIp.ifEmpty { null } }
		assertEquals("127.0.0.1", f.tvVpnIp.text.toString())
		assertEquals("https://local.webrtc/", shadowOf(f.webView).lastLoadDataWithBaseURL.baseUrl)
		shadowOf(main).idleFor(Duration.ofSeconds(16)) // result check ends the run; the timeout was cancelled
		assertFalse(f.isChecking)
		assertEquals("", f.tvError.text.toString())
		// isChecking is set first, because results that arrive while not checking are dropped.
		fun rtc(ip: String?, err: String?) { f.isChecking = true; CallbackDispatcher(f, ip, err, 17).run() }
		rtc(null, "boom")
		assertEquals(f.getString(2132018229, "boom"), f.tvError.text.toString())
		rtc(" ", null)
		// A blank IP with no error still counts as a failure, shown with a dash.
		assertEquals(f.getString(2132018229, "—"), f.tvError.text.toString())
		assertFalse(f.isChecking)
		CallbackDispatcher(f, "10.0.0.9", null, 17).run() // not checking: ignored
		assertEquals("127.0.0.1", f.vpnIp)
	}

	/** connectAndCheck -> TaskRunner 4 -> IP check -> ConnectAndCheckCallback. */
	@Test fun protocolCheck() {
		// Two cases: a good IP gives success with that IP, and a 404 gives failure with its HTTP
		// message.
		for ((ep, want) in listOf("$base/ip" to Pair(true, "127.0.0.1"), "$base/missing" to Pair(false, "HTTP 404"))) {
			IpCheckerHelper.endpoints = listOf(ep)
			val phases = mutableListOf<String>()
			val c = VpnProtocolChecker(IpCheckerHelper(ctx), VpnProtocolChecker.ProgressConfig(VpnProtocolChecker.Reporter { p, v -> phases += "$p $v" }))
			var res: Triple<Protocol, Boolean, String?>? = null
			c.connectAndCheck(Protocol.WIREGUARD, "wg") { p, ok, msg -> res = Triple(p, ok, msg) }
			assertNotNull(c.progressConfig!!.reporter.pendingTask)
			// The progress task posted by connectAndCheck has run out after 1.1 s of main-looper
			// time.
			shadowOf(main).idleFor(Duration.ofMillis(1100))
			assertNull(c.progressConfig!!.reporter.pendingTask)
			assertEquals(Triple(Protocol.WIREGUARD, want.first, want.second), waitFor { res })
			// Each phase reports 0.0 and then 1.0, in the order connect, stabilize, IP check.
			assertEquals(listOf("CONNECT 0.0", "CONNECT 1.0", "STABILIZE_TUNNEL 0.0", "STABILIZE_TUNNEL 1.0", "IP_CHECK 0.0", "IP_CHECK 1.0"), phases)
		}
	}
}
