// Stand-in for androidx.webkit's WebView start-up API: only members this app calls.
package androidx.webkit

object WebViewCompat {
	fun interface WebViewStartUpCallback {
		fun onSuccess(result: WebViewStartUpResult)
	}
}

class WebViewStartUpConfig(private val uiThreadTasks: Boolean) {
	fun shouldRunUiThreadStartUpTasks() = uiThreadTasks
}

/** Time spent on the UI thread, when the provider measured it. */
class WebViewStartUpResult(val totalTimeInUiThreadMillis: Long? = null)

/** Wraps a callback for the WebView provider. */
class a_2(private val cb: WebViewCompat.WebViewStartUpCallback) {
	fun a(r: WebViewStartUpResult) = cb.onSuccess(r)
}

/** Delivers an unmeasured result to the callback. */
class b_2(private val cb: WebViewCompat.WebViewStartUpCallback) : Runnable {
	override fun run() = cb.onSuccess(WebViewStartUpResult())
}
