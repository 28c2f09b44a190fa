// The privacy settings screen; state tells what it last showed.
package com.valtavo.lib.feature.settings

import android.app.Activity

class PrivacySettingsActivity : Activity() {
	companion object {
		@JvmField var state = ""
	}
}
