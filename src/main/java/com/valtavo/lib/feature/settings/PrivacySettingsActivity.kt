// The privacy settings screen.
package com.valtavo.lib.feature.settings

import android.app.Activity

class PrivacySettingsActivity : Activity()
