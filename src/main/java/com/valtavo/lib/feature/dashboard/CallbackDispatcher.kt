/*
 * Implements many callback interfaces in one class, with the constructor's kind selecting the
 * behaviour inside accept, test and create. The history/server combiner, the server-list function
 * and the remaining callbacks ignore kind. A caller builds an instance with the kind it needs, as
 * apply(servers) does with kind 10 for its own filter.
 */
package com.valtavo.lib.feature.dashboard

import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import com.valtavo.lib.App
import com.valtavo.lib.data.pojo.HistoryItem
import com.valtavo.lib.data.pojo.Server
import com.valtavo.lib.data.pojo.Status
import com.valtavo.lib.dialog.ErrorProDialog
import com.valtavo.lib.feature.faq.QuestionListAdapter
import com.valtavo.lib.troubleshooting.DiagnosticStateListener
import com.valtavo.lib.util.SafeInsets
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.io.InputStream
import java.io.ObjectInputStream
import okhttp3.Headers
import okhttp3.TrailersSource
import retrofit2.Response

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour.
 */
class CallbackDispatcher(val kind: Int) : Consumer<Any?>,
	BiFunction<List<HistoryItem>, List<Server?>, List<HistoryItem>>,
	QuestionListAdapter.OnItemClickListener,
	Function<List<Server>, Any>,
	Predicate<Any>, OnApplyWindowInsetsListener,
	ErrorProDialog.ContactSupportListener,
	DiagnosticStateListener,
	ActivityResultCallback<Boolean>,
	ComponentFactory<Any?>,
	com.vungle.ads.internal.util.m,
	TrailersSource {

	override fun accept(o: Any?) {
		// Kind 1 prints the throwable's stack trace and kind 2 sets App.hasError; kinds 0, 5 and 9
		// cast o first, so a value of the wrong type throws ClassCastException.
		when (kind) {
			0 -> {
				(o as Response<*>).isSuccessful
			}
			1 -> (o as Throwable).printStackTrace()
			2 -> {
				App.hasError = true
			}
			5 -> {
				(o as Throwable).toString()
			}
			9 -> {
				(o as Throwable).toString()
			}
		}
	}

	/**
	 * Keeps history items whose server ip appears among the servers' ips, in history order and
	 * with duplicates kept. For example, servers A and B with history A, C, A give A, A; if either
	 * list is empty, the result is empty.
	 */
	override fun apply(history: List<HistoryItem>, servers: List<Server?>):
		List<HistoryItem> {
		val filtered = mutableListOf<HistoryItem>()
		if (history.isNullOrEmpty() || servers.isNullOrEmpty()) {
			return filtered
		}
		// The set gives fast membership checks and collapses duplicate server ips; servers that
		// are null or have a null ip are skipped.
		val ips = mutableSetOf<String>()
		servers.forEach {
			if (it == null || it.ip == null) {
				return@forEach
			}
			ips.add(it.ip)
		}
		history.forEach {
			if (it == null || it.server == null || it.server.ip
				== null || !ips.contains(it.server.ip)) {
				return@forEach
			}
			filtered.add(it)
		}
		return filtered
	}

	override fun onContact() {}

	override fun onActivityResult(result: Boolean) {
	}

	override fun test(t: Any): Boolean {
		// Kind 8 accepts non-zero Ints; every other kind accepts Servers whose status is not FREE,
		// with each cast failing on the wrong input type.
		return when (kind) {
			8 -> (t as Int) != 0
			else -> (t as Server).status != Status.FREE
		}
	}

	override fun apply(servers: List<Server>): Any {
		// Kind 10 reaches the default branch of test, so only non-FREE servers are collected into
		// the list before blockingGet() is called.
		return Flowable.fromIterable(servers)
			.filter(CallbackDispatcher(10))
			.toList()
			.blockingGet()
	}

	override fun create(container: ComponentContainer): Any? {
		// Kind 18 uses AbtRegistrar, kinds 24 and 25 use TransportRegistrar.c and b, and any
		// unmatched kind falls through to TransportRegistrar.a.
		return when (kind) {
			18 -> AbtRegistrar.a(container)
			24 -> TransportRegistrar.c(container)
			25 -> TransportRegistrar.b(container)
			else -> TransportRegistrar.a(container)
		}
	}

	/**
	 * Top and bottom padding come from SafeInsets.of(it, false), while left and right keep the
	 * view's current padding; the same insets object is returned, so they are passed on unchanged.
	 */
	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat) = insets.also {
		val safeInsets = SafeInsets.of(it, false)
		v.setPadding(v.paddingLeft, safeInsets.top, v.paddingRight, safeInsets.bottom)
	}

	/**
	 * Delegates directly to n_2.a with the stream exactly as given, including null.
	 */
	override fun a(obj: InputStream?): ObjectInputStream {
		return com.vungle.ads.internal.util.n_2.a(obj)
	}

	override fun onAction() {}

	override fun get(): Headers = TrailersSource.EMPTY.get()

}
