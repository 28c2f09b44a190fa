// The dashboard: downloads the VPN config from the config server, turns it into profiles through
// DashboardTask, asks the VPN permission and connects; also shows the pro params.
package com.valtavo.lib.feature.dashboard

import android.app.Activity
import android.content.Context
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.dispatch2.CallbackDispatcher as Dispatch
import com.github.shadowsocks.Core
import com.valtavo.lib.App
import com.valtavo.lib.R
import com.valtavo.lib.SettingPreferences
import com.valtavo.lib.injection.NetworkModule
import okhttp3.OkHttpClient
import okhttp3.Request

class DashboardFragment : Fragment() {
	@JvmField var binding: View? = null
	lateinit var serverNameText: TextView
	lateinit var paramsText: TextView
	lateinit var prefs: SettingPreferences
	lateinit var appContext: Context
	@JvmField val presenter = DashboardPresenter(this)

	/** Asks the VPN permission (none to ask gives RESULT_OK at once), then connects. */
	@JvmField val connectLauncher: ActivityResultLauncher<Unit?> = registerForActivityResult(
		{ VpnService.prepare(requireContext()) }, { r, _ -> r == Activity.RESULT_OK },
		ActivityResultCallback { if (it) Core.startService() })

	override fun onAttach(context: Context) {
		super.onAttach(context)
		appContext = context.applicationContext
		prefs = SettingPreferences(context)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_dashboard, container, false).also {
			binding = it
			ViewCompat.setOnApplyWindowInsetsListener(it, CallbackDispatcher(0))
			serverNameText = it.findViewById(R.id.server_name)
			paramsText = it.findViewById(R.id.params_text)
			it.findViewById<View>(R.id.connect_button).setOnClickListener { download() }
			updateParamsUi()
		}

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	fun isConnected() = Core.isConnected()

	fun applyConfig(config: String) = DashboardTask(this, config, 0).run()

	/**
	 * Fetches the config off the main thread with the shared client (a plain one when none was set up); code 12
	 * hands its text back on the main thread.
	 */
	fun download() {
		val request = Request.Builder().url(getString(R.string.local_server_url) + "/config").build()
		Thread(Dispatch(this, NetworkModule.client ?: OkHttpClient(), request, 12)).start()
	}

	fun updateParamsUi() {
		paramsText.text = App.inAppParams.first
	}

	companion object {
		/** A downloaded config is applied unless it is empty. */
		@JvmStatic fun handleConfig(fragment: DashboardFragment, config: String) {
			if (config.isNotBlank()) fragment.applyConfig(config)
		}
	}
}

/** Shows the in-app purchase params: the price, and whether the user is pro. */
class DashboardPresenter(private val fragment: DashboardFragment) {
	fun applyInAppParams(price: String?, isPro: Boolean?, period: String?, trial: String?) {
		fragment.paramsText.text = if (isPro == true) fragment.getString(R.string.dashboard_pro) else listOfNotNull(price, period, trial).joinToString(" ")
	}
}
