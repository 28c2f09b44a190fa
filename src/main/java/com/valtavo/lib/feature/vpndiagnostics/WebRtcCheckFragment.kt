// Checks for a WebRTC leak: gets the VPN's IP, then loads a page that gathers WebRTC candidates
// (CallbackDispatcher 17 takes the IP check's answer).
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dispatch2.CallbackDispatcher
import com.valtavo.lib.R

/**
 * The WebRTC check screen. start runs an IP check that ends in CallbackDispatcher kind 17 with
 * this fragment. Two paths end a check: resultRunnable, which reads the WebView title, and
 * showError. Both clear isChecking.
 */
class WebRtcCheckFragment : Fragment() {
	@JvmField var isChecking = false
	@JvmField val handler = Handler(Looper.getMainLooper())
	@JvmField var vpnIp = ""
	lateinit var tvVpnIp: TextView
	lateinit var tvError: TextView
	lateinit var webView: WebView
	/**
	 * The page opens an RTCPeerConnection with one data channel, creates an offer and sets it as
	 * the local description. Each ICE candidate gathered after that is appended to document.title
	 * with a trailing ';', so the page title is where the candidates are read back.
	 */
	@JvmField val rtcHtml = "<html><body><script>var c=new RTCPeerConnection();c.createDataChannel('');" +
		"c.onicecandidate=function(e){if(e.candidate)document.title+=e.candidate.candidate+';'};" +
		"c.createOffer().then(function(o){c.setLocalDescription(o)});</script></body></html>"
	@JvmField val timeoutRunnable = Runnable { showError(getString(R.string.webrtc_timeout)) }
	@JvmField val fallbackRunnable = Runnable { showError(getString(R.string.webrtc_timeout)) }
	/**
	 * Shows the WebView title as the error only when the title is non-blank and does not contain
	 * vpnIp. Otherwise the error text is emptied. For example, a title of candidates that all
	 * include vpnIp leaves the error blank.
	 */
	@JvmField val resultRunnable = Runnable {
		isChecking = false
		tvError.text = webView.title?.takeIf { it.contains(vpnIp).not() && it.isNotBlank() } ?: ""
	}

	/**
	 * The three views are bound here. start, showError and resultRunnable all use these lateinit
	 * fields, so they must not run before the view is created.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_webrtc, container, false).also {
			tvVpnIp = it.findViewById(R.id.tv_vpn_ip)
			tvError = it.findViewById(R.id.webrtc_error)
			webView = it.findViewById(R.id.webrtc_webview)
		}

	fun start() {
		isChecking = true
		// Without an answer within 15 000 ms, timeoutRunnable shows the timeout error. showError
		// removes this callback again.
		handler.postDelayed(timeoutRunnable, 15000)
		IpCheckerHelper(requireContext()).check { ip, error -> CallbackDispatcher(this, ip, error, 17).run() }
	}

	/**
	 * Removing timeoutRunnable keeps a pending timeout from later replacing the message set here.
	 */
	fun showError(msg: String) {
		isChecking = false
		handler.removeCallbacks(timeoutRunnable)
		tvError.text = msg
	}
}
