// The main screen: hosts the dashboard, and is where the app-open ad may show on return.
package com.valtavo.lib.feature.naviagation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.valtavo.lib.AppOpenManager
import com.valtavo.lib.R
import com.valtavo.lib.data.Repository
import com.valtavo.lib.feature.dashboard.DashboardFragment

class NavigationActivity : FragmentActivity() {
	@JvmField val navigationHelper = NavigationHelper {
		findViewById<View>(R.id.nav_bar).visibility = if (it) View.VISIBLE else View.GONE
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_navigation)
		if (savedInstanceState == null) fragmentManager.beginTransaction().add(R.id.nav_container, DashboardFragment()).commitNow()
	}

	/** Only free users see the app-open ad. */
	fun shouldShowAppOpenAd() = Repository(this).getProStatus() == 0
}

/** Goes on with the navigation once the app-open ad is over or was not shown. */
class NavigationDismissCallback(private val next: Runnable) : AppOpenManager.AdDismissListener {
	override fun onAdDismissed() = next.run()
}

/** Shows or hides the bottom navigation through its delegate. */
class NavigationHelper(@JvmField val delegate: Delegate) {
	fun interface Delegate {
		fun update(visible: Boolean)
	}
}
