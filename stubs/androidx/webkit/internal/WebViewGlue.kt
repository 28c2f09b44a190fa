// Stand-in for androidx.webkit.internal (the WebView provider glue): only members this app calls.
package androidx.webkit.internal

import android.os.Handler
import android.os.Looper
import androidx.webkit.WebViewStartUpConfig
import androidx.webkit.WebViewStartUpResult
import androidx.webkit.a_2

/** a: the features the installed WebView provider supports (none without one). */
class WebViewProviderFactory {
	@JvmField val a = HashSet<String>()

	/** Starts WebView up and reports to cb on the main thread. */
	fun b(config: WebViewStartUpConfig, cb: a_2) = Handler(Looper.getMainLooper()).post { cb.a(WebViewStartUpResult()) }
}

object WebViewGlueCommunicator {
	private val p = WebViewProviderFactory()

	@JvmStatic fun b() = p

	/** The provider's supported feature names. */
	@JvmStatic fun c(): Set<String> = p.a
}

object WebViewFeatureInternal {
	@JvmField val u = Feature("STARTUP_FEATURE_CONFIGURE")

	class Feature(private val name: String) {
		/** Whether the WebView provider supports this feature. */
		fun c() = name in WebViewGlueCommunicator.c()
	}
}
