// Analytics events: written to the log (no analytics backend in this build).
package com.valtavo.lib.analytics

import android.os.Bundle
import android.util.Log

object FirebaseAnalyticsHelper {
	@JvmStatic fun logEvent(params: Bundle, name: String) {
		Log.i("Analytics", name + " " + params.keySet().associateWith { params.get(it) })
	}
}
