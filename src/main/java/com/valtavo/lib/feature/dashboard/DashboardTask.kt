/*
 * Runs one of three dashboard operations, chosen by action: 0 stores config, turns it into
 * profiles and starts a connection, 1 passes config to fragment.applyConfig, and any other value
 * goes to DashboardFragment.handleConfig. The action-0 path reads and writes the given fragment's
 * state, including its server name text, prefs and connectLauncher.
 */
package com.valtavo.lib.feature.dashboard

import com.github.shadowsocks.Core
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.utils.DirectBoot
import com.valtavo.lib.util.SharedPrefs
import java.sql.SQLException

class DashboardTask(val fragment: DashboardFragment, val config: String, val action: Int) : Runnable {

	override fun run() {
		when {
			action == 0 -> {
				try {
					// Saving the config is best-effort; any failure is swallowed and profile
					// creation still proceeds.
					SharedPrefs.putString(fragment.appContext, "keyActiveServerConfig", config)
				} catch (e: Exception) {
				}
				Core.j()
				val profiles = Profile.a(config, null)
				// Each profile parsed from config gets the displayed server name and the stored
				// filter; an SQLException skips only that profile, and the loop continues.
				profiles.forEach { profile ->
					try {
						PrivateDatabase.a().a()
						DirectBoot.a()
						profile.b = fragment.serverNameText.text.toString()
						profile.n = fragment.prefs.preferences.getString("key_vpn_filter_ss", "")
						// i is true exactly when the stored filter string is non-empty, so a
						// missing key, which yields the default "", leaves it false.
						profile.i = !profile.n.isEmpty()
						profile.j = false
						ProfileManager.a(profile)
						Core.i(profile.a)
					} catch (e: SQLException) {
						e.printStackTrace()
					}
				}
				try {
					// Launch failures are only logged, so the first-connection check below still
					// runs.
					fragment.connectLauncher.launch(null)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				// The condition holds when the fragment is detached, when it is not connected, or
				// when key_first_connection is still true (true is the default when unset).
				if (fragment.activity == null || !fragment.isConnected() || fragment.prefs.preferences.getBoolean("key_first_connection", true)) {
					androidx.work.impl.model.b_2.o(fragment.prefs.preferences, "key_first_connection", false)
				}
			}
			action == 1 -> {
				fragment.applyConfig(config)
			}
			else -> DashboardFragment.handleConfig(fragment, config)
		}
	}

}
