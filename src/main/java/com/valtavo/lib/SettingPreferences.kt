// The app's SharedPreferences file, with the stored ad settings as JSON.
package com.valtavo.lib

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valtavo.lib.data.pojo.AdSettings

class SettingPreferences(context: Context) {
	@JvmField val preferences: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

	/** The last stored settings, or all-off defaults when none were stored. */
	fun getAdSettings(): AdSettings =
		preferences.getString("key_ad_settings", null)?.let { Gson().fromJson(it, AdSettings::class.java) } ?: AdSettings()

	fun setAdSettings(s: AdSettings) = preferences.edit().putString("key_ad_settings", Gson().toJson(s)).apply()

	companion object { const val NAME = "flexVPNPreferences" }
}
