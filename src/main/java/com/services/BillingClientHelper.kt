// Billing stand-in: no store here, so every user is answered unpaid; prices come from resources.
package com.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valtavo.lib.R

class BillingClientHelper(private val context: Context) {
	fun interface ProListener { fun onProStatus(retry: Boolean, triple: Triple<*, *, *>?, th: Throwable?) }
	fun interface SkuDetailsListener { fun onSkuDetails(subs: LinkedHashMap<*, *>?, inApps: LinkedHashMap<*, *>?) }

	private val main = Handler(Looper.getMainLooper())

	/** Answers with no active purchase: not from a retry, no product, no error. */
	fun queryProStatus(l: ProListener) { main.post { l.onProStatus(false, null, null) } }

	/** Product id to price for subscriptions; no in-app products. */
	fun querySkuDetails(l: SkuDetailsListener) {
		main.post { l.onSkuDetails(linkedMapOf(context.getString(R.string.main_sub_id) to context.getString(R.string.main_sub_price)), LinkedHashMap<String, String>()) }
	}
}
