// Stand-in for androidx.lifecycle's runtime (ProcessLifecycleOwner, LifecycleRegistry, DispatchQueue) over the real lifecycle-common Lifecycle.
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.dispatch2.TaskDispatcher

/** Moves each added observer step by step to the state the last event f(event) set. */
class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
	private class Entry(val o: LifecycleEventObserver, var s: State)

	private var state = State.INITIALIZED
	private val m = LinkedHashMap<LifecycleObserver, Entry>()

	override val currentState: State get() = state

	override fun addObserver(observer: LifecycleObserver) {
		if (observer !in m) sync(Entry(Lifecycling.lifecycleEventObserver(observer), State.INITIALIZED).also { m[observer] = it })
	}

	override fun removeObserver(observer: LifecycleObserver) {
		m.remove(observer)
	}

	fun f(event: Event) {
		state = event.targetState
		m.values.toList().forEach(::sync)
	}

	private fun sync(e: Entry) {
		while (e.s != state) {
			val ev = (if (e.s < state) Event.upFrom(e.s) else Event.downFrom(e.s)) ?: return
			e.s = ev.targetState
			e.o.onStateChanged(owner, ev)
		}
	}
}

/**
 * The app's lifecycle from its activities: a started and b resumed activities; c pause sent, d stop sent.
 * The first start sends ON_START, the last stop ON_STOP; the last pause sends ON_PAUSE 700 ms later (TaskDispatcher kind 7).
 */
class ProcessLifecycleOwner : LifecycleOwner, Application.ActivityLifecycleCallbacks {
	@JvmField var a = 0
	@JvmField var b = 0
	@JvmField var c = true
	@JvmField var d = true
	private lateinit var e: Handler
	@JvmField val f = LifecycleRegistry(this)
	private val g = TaskDispatcher(this, 7)

	override val lifecycle: Lifecycle get() = f

	override fun onActivityStarted(x: Activity) {
		if (++a == 1 && d) {
			f.f(Lifecycle.Event.ON_START)
			d = false
		}
	}

	override fun onActivityResumed(x: Activity) {
		if (++b == 1) if (c) {
			f.f(Lifecycle.Event.ON_RESUME)
			c = false
		} else e.removeCallbacks(g)
	}

	override fun onActivityPaused(x: Activity) {
		if (--b == 0) e.postDelayed(g, 700)
	}

	override fun onActivityStopped(x: Activity) {
		if (--a == 0 && c) {
			f.f(Lifecycle.Event.ON_STOP)
			d = true
		}
	}

	override fun onActivityCreated(x: Activity, s: Bundle?) {}
	override fun onActivitySaveInstanceState(x: Activity, s: Bundle) {}
	override fun onActivityDestroyed(x: Activity) {}

	companion object {
		private var i = ProcessLifecycleOwner()

		@JvmStatic fun get() = i

		/** Starts the process lifecycle of app (CREATED) and follows its activities. */
		@JvmStatic fun init(app: Application) {
			i = ProcessLifecycleOwner()
			i.e = Handler(Looper.getMainLooper())
			i.f.f(Lifecycle.Event.ON_CREATE)
			app.registerActivityLifecycleCallbacks(i)
		}
	}
}

/** A public stand-in for the jar's internal queue of runnables held while paused; the app only names the type. */
class DispatchQueue
