// Ad consent answered from a setting: the "key_can_request_ads" preference, else the
// consent_can_request_ads resource flag. Gathering reports to its listener exactly once.
package com.valtavo.lib.consent

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.dispatch2.TaskRunner
import com.google.android.ump.FormError
import com.valtavo.lib.App
import com.valtavo.lib.R
import com.valtavo.lib.SettingPreferences
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

object GoogleMobileAdsConsentManager {
	fun interface OnConsentGatheringFinishedListener { fun onConsentGatheringFinished() }

	@JvmStatic fun canRequestAds(): Boolean {
		val c: Context = App.appContext ?: return false
		return c.getSharedPreferences(SettingPreferences.NAME, Context.MODE_PRIVATE)
			.getBoolean("key_can_request_ads", c.resources.getBoolean(R.bool.consent_can_request_ads))
	}

	/** Answers at once from the setting; a 10 s timeout (TaskRunner code 2) guards the same listener. */
	@JvmStatic fun gatherConsent(listener: OnConsentGatheringFinishedListener) {
		val done = AtomicBoolean()
		val timedOut = Ref.BooleanRef()
		val error = Ref.ObjectRef<FormError?>()
		val h = Handler(Looper.getMainLooper())
		h.postDelayed(TaskRunner(done, timedOut, listener, error, 2), 10000L)
		h.post { finishGathering(done, timedOut, listener, error, false) }
	}

	@JvmStatic fun finishGathering(done: AtomicBoolean, timedOut: Ref.BooleanRef,
		listener: OnConsentGatheringFinishedListener, error: Ref.ObjectRef<FormError?>, timeout: Boolean) {
		if (timeout) timedOut.element = true
		if (!done.compareAndSet(false, true)) return
		error.element?.let { Log.w("Consent", "consent form error: $it") }
		listener.onConsentGatheringFinished()
	}
}
