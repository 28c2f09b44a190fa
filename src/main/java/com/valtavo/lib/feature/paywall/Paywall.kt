// The paywall screens. A purchase restarts the app through DispatchRunnable 24 and 25; billing
// itself answers unpaid.
package com.valtavo.lib.feature.paywall

import androidx.fragment.app.Fragment

class PaywallBillingHelper {
	@JvmField var isReleased = false

	fun release() { isReleased = true }
}

class PaywallFragment : Fragment()

class ProOffersFragment : Fragment()
