// App data kept in the preferences file, and the settings document read through Firestore.
package com.valtavo.lib.data

import android.content.Context
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.valtavo.lib.SettingPreferences
import com.valtavo.lib.data.pojo.AdSettings
import io.reactivex.functions.Consumer

class Repository(private val context: Context) {
	private val prefs = context.getSharedPreferences(SettingPreferences.NAME, Context.MODE_PRIVATE)
	private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

	/** 1 = pro, 0 = free. */
	fun getProStatus(): Int = prefs.getInt("key_pro_status", 0)
	fun setProStatus(status: Int) = prefs.edit().putInt("key_pro_status", status).apply()

	/** API base url; only stored here, no request uses it. */
	fun getBaseUrl(): String = prefs.getString("key_base_url", "")!!
	fun setBaseUrl(url: String) = put("key_base_url", url)

	fun getActivationKey(): String = prefs.getString("key_activation_key", "")!!
	/** A key just entered is not checked yet, so the next settings load checks it; it ends the wait for a manual config. */
	fun setActivationKey(key: String) = prefs.edit().putString("key_activation_key", key)
		.remove("key_shortcode_check_time")
		.putBoolean("keyEmergencyAwaitingManualConfig", false).apply()
	fun clearActivationKey() = prefs.edit().remove("key_activation_key").apply()

	/** The package name from remote config; it names the settings collection. */
	fun getSavedPackageName(): String = prefs.getString("key_package_name", "")!!
	fun saveConfig(packageName: String) = put("key_package_name", packageName)
	fun saveEmergencyConfig(config: String) = put("key_emergency_config", config)
	fun getEmergencyConfig(): String = prefs.getString("key_emergency_config", "")!!

	/** Server lines of the last stored server config. */
	fun getCachedServers(): List<String> =
		prefs.getString("keyActiveServerConfig", "")!!.lines().filter { it.isNotBlank() }

	/** Servers count, then the settings, or the error. */
	fun loadSettings(onSettings: Consumer<Any?>, onError: Consumer<Any?>, onCount: Consumer<Any?>) {
		val pkg = getSavedPackageName().ifEmpty { context.packageName }
		FirebaseFirestore.getInstance().collection(pkg).document("settings").get()
			.addOnSuccessListener { s ->
				if (!s.exists()) onError.accept(IllegalStateException("settings document missing"))
				else {
					onCount.accept(s.getLong("servers")?.toInt())
					onSettings.accept(AdSettings(s.getLong("google")?.toInt() ?: 0, s.getLong("strtAd")?.toInt() ?: 0))
				}
			}.addOnFailureListener { onError.accept(it) }
	}

	/** Tells whether the stored activation key still exists as a shortcode document. */
	fun checkShortcode(onResult: Consumer<Any?>) {
		FirebaseFirestore.getInstance().collection("shortcodes").document(getActivationKey()).get()
			.addOnSuccessListener { onResult.accept(it.exists()) }
			.addOnFailureListener { Log.w("Repository", "shortcode check failed", it) }
	}
}
