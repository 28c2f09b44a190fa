// Fetches remote config and hands the package name (or the error) to the given listeners.
package com.services

import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigHelper(private val complete: RemoteConfigHelperCompleteListener, private val failure: RemoteConfigHelperFailureListener) {
	fun interface RemoteConfigHelperCompleteListener { fun onComplete(str: String, th: Throwable?) }
	fun interface RemoteConfigHelperFailureListener { fun onFailure(th: Throwable) }

	/** Set once a fetch has been started. */
	@JvmField var remoteConfig: FirebaseRemoteConfig? = null

	fun fetch(activity: Activity) {
		val rc = FirebaseRemoteConfig.getInstance()
		remoteConfig = rc
		rc.fetchAndActivate()
			.addOnSuccessListener { if (!activity.isFinishing) complete.onComplete(rc.getString("package_name"), null) }
			.addOnFailureListener { if (!activity.isFinishing) failure.onFailure(it) }
	}
}
