// Writes single values into the app's preferences file.
package com.valtavo.lib.util

import android.content.Context
import com.valtavo.lib.SettingPreferences

object SharedPrefs {
	@JvmStatic fun putString(context: Context, key: String, value: String) =
		context.getSharedPreferences(SettingPreferences.NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
