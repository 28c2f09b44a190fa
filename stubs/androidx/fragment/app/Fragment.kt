// Stand-in for androidx.fragment.app over the framework's android.app fragments and Activity: only members this app calls.
package androidx.fragment.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry

open class Fragment : android.app.Fragment() {
	@JvmField val activityResultRegistry = ActivityResultRegistry()

	fun requireContext(): Context = checkNotNull(context) { "Fragment $this not attached to a context." }

	fun requireActivity(): Activity = checkNotNull(activity) { "Fragment $this not attached to an activity." }

	/** launch(x) starts intent(x) for a result (a null intent counts as RESULT_OK at once) and hands parse(resultCode, data) to cb. */
	fun <I, O> registerForActivityResult(intent: (I) -> Intent?, parse: (Int, Intent?) -> O, cb: ActivityResultCallback<O>) =
		activityResultRegistry.b(::startActivityForResult, intent, parse, cb)

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (!activityResultRegistry.c(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
	}
}

open class DialogFragment : android.app.DialogFragment() {
	fun requireContext(): Context = checkNotNull(context) { "Fragment $this not attached to a context." }
}

open class FragmentActivity : Activity()
