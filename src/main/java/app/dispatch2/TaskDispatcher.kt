/*
 * Runs one deferred action chosen by an integer selector: each TaskDispatcher pairs a target with
 * a kind code. run() casts the target to the type that kind expects and makes one call, or a short
 * sequence of calls, on it. The cast happens only inside run(), so a kind that doesn't match its
 * target fails with ClassCastException when run, not when built. Kind 3 posts a new kind-5
 * dispatcher for the same controller, so one dispatcher can schedule another.
 */
package app.dispatch2

import ads_mobile_sdk.d32
import ads_mobile_sdk.e32
import ads_mobile_sdk.ew1
import ads_mobile_sdk.mk2
import ads_mobile_sdk.wl3
import ads_mobile_sdk.xu3
import ads_mobile_sdk.yn3

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.work.multiprocess.RemoteWorkManagerClient

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.Aq
import com.inmobi.media.C0
import com.valtavo.lib.AppOpenManager
import com.valtavo.lib.dialog.RateUsResultDialog
import com.valtavo.lib.feature.naviagation.NavigationHelper
import com.valtavo.lib.feature.removead.RemoveAdFragment
import com.valtavo.lib.view.RateUsDialog
import com.vungle.ads.internal.session.b_2
import com.vungle.ads.internal.t2
import com.vungle.ads.internal.ui.x_2
import com.wg.VpnStatusCallback
import com.wg.WireGuardVpnService
import com.wireguard.android.backend.Tunnel

import de.blinkt.openvpn.core.OpenVpnManagementThread

import java.io.File
import java.net.HttpURLConnection

import kotlinx.coroutines.Job

// Runs one of several small tasks, chosen by [kind], on [target].
class TaskDispatcher(val target: Any?, val kind: Int) : Runnable {

    constructor(dialog: RateUsDialog, rating: Float) : this(dialog, 19)

    /**
     * Each branch works only on the state of its own cast target, and nothing is kept between
     * runs.
     */
    override fun run() {
        when (kind) {
            0 -> t2.a(target as t2)
            1 -> {
                val cb = d32(target as e32)
                // Any Throwable from the lookup or registration is swallowed, so a refusal leaves
                // the callback unregistered with nothing reported to the caller.
                try {
                    val cm = target.a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    cm.registerDefaultNetworkCallback(cb)
                } catch (e: Throwable) { }
            }
            2 -> {
                val holder = target as ew1
                // Holding the target's monitor makes the flag check, the lazy view creation and
                // the attach one step for other code that locks the same object; it returns early
                // if flag d is set or the container has no context.
                synchronized(holder) {
                    if (holder.d.get()) return
                    val context = holder.b.context ?: return
                    if (holder.e == null) {
                        val v = View(context)
                        // The view fills the container's width and takes no height.
                        v.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, 0)
                        holder.e = v
                    }
                    // The view is added only when its parent isn't this container, so repeated
                    // runs don't add it twice; a view still attached to another parent would make
                    // addView throw.
                    if (holder.b != holder.e?.parent) holder.b.addView(holder.e)
                }
            }
            3 -> {
                val runnable = target as mk2
                val ctrl = runnable.a.get() as wl3
                // A positive e posts a kind-5 dispatcher that calls ctrl.a() after that delay;
                // zero or a negative value calls it at once, so e = 0 runs now and e = 500 defers.
                if (runnable.e > 0L) ctrl.e.a(TaskDispatcher(ctrl, 5), runnable.e)
                else ctrl.a()
            }
            4 -> (target as HttpURLConnection).disconnect()
            5 -> (target as wl3).a()
            6 -> (target as yn3).d()
            7 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.f
                // A zero b records the pause in c, and the stop below needs both a zero a and that
                // flag, so stop is only sent once a pause has been recorded, in this run or an
                // earlier one.
                if (owner.b == 0) {
                    owner.c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            8 -> {
                val collector = target as DefaultAnalyticsCollector
                // One eventTime value feeds both the recorded event and the object built from it,
                // so both carry the same time.
                val eventTime = collector.v()
                collector.G(eventTime, 1028, androidx.media3.exoplayer.analytics.g(eventTime))
                collector.f.d()
            }
            // A null target does nothing because of the safe call.
            9 -> (target as Job?)?.cancel(null)
            10 -> {
                val client = target as RemoteWorkManagerClient
                client.g.a(client.h, client.f)
            }
            11 -> {
                val initializer = target as WorkInitializer
                initializer.d.b(xu3(initializer, 9))
            }
            12 -> MaterialButton.a(target as MaterialButton)
            13 -> (target as CarouselLayoutManager).s1()
            14 -> {
                val refresher = target as DefaultTokenRefresher
                val wrapper = refresher.a

                // The failure listener hangs on the chained task, so it also sees a failure from
                // the first task, which skips the success step; each stage runs on its own
                // executor.
                wrapper.l.a().onSuccessTask(wrapper.g, xu3(wrapper, 12)).addOnFailureListener(refresher.b, xu3(refresher, 13))
            }
            15 -> (target as NavigationHelper).delegate.update(true)
            16 -> (target as AppOpenManager).loadAd()
            17 -> RateUsResultDialog.updateButton(target as AppCompatButton)
            18 -> (target as RemoveAdFragment).updateUi()
            19 -> {
                val dialog = target as RateUsDialog
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            20 -> {
                val cb = target as VpnStatusCallback
                val service = WireGuardVpnService.instance
                // A missing service or a null tunnel state both report DOWN, so the callback
                // always gets a non-null state with an empty message.
                val state = if (service != null) {
                    service.tunnel.state ?: Tunnel.State.DOWN
                } else {
                    Tunnel.State.DOWN
                }
                cb.onStateChanged(state, "")
            }
            21 -> com.vungle.ads.internal.load.i.i(target as com.vungle.ads.internal.load.i)
            22 -> {
                val mt = target as OpenVpnManagementThread

                // A null k counts as false, so g() runs only when k exists and its c() returns
                // true.
                if (mt.k?.c() == true) mt.g()
            }
            23 -> com.vungle.ads.internal.omsdk.c_2.a(target as com.vungle.ads.internal.omsdk.c_2)
            24 -> b_2.b(target as File)
            25 -> x_2.a(true, target as x_2)
            26 -> com.vungle.ads.internal.ui.view.g.a(target as com.vungle.ads.internal.ui.view.g)
            27 -> InMobiAudio.a(target as InMobiAudio)
            28 -> Aq.a(target as Aq)
            else -> C0.a(target as C0)
        }
    }
}
