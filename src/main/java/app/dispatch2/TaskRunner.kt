/*
 * Defers one of several calls that need up to four objects: the constructor stores them with an
 * operation code, and `run` casts them back and acts. The secondary constructors fix the code and
 * shuffle their parameters into the generic slots, and `run` shuffles them back, so each target
 * call gets its values in constructor order. The instance holds only immutable fields, so it can
 * be posted to any executor. The branches cover WorkManager rescheduling, consent gathering, the
 * speed test and VPN protocol checks, and scheduling of transport events, plus plain forwards to
 * helpers.
 */
package app.dispatch2

import android.content.Context

import androidx.media3.exoplayer.analytics.n_2
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.ump.FormError
import com.inmobi.media.ub
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager
import com.valtavo.lib.feature.vpndiagnostics.DiagnosticsProgressPhase
import com.valtavo.lib.feature.vpndiagnostics.SpeedTestHelper
import com.valtavo.lib.feature.vpndiagnostics.VpnProtocolChecker
import com.valtavo.lib.feature.vpndiagnostics.ConnectAndCheckCallback
import com.valtavo.lib.util.Protocol
import com.vungle.ads.internal.downloader.l_2
import com.vungle.ads.internal.t2

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Runnable that performs one of several deferred calls, chosen by [opCode].
 */
class TaskRunner(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val opCode: Int
) : Runnable {
    /**
     * Stores `second` as `arg2` and `first` as `arg3`. Code 8 swaps them back, so the helper
     * receives (target, first, second, third).
     */
    constructor(target: ub?, first: String?, second: String?, third: String?) : this(
        target, second, first, third, 8
    )

    /**
     * The slots become stopped→arg1, helper→arg2, message→arg3, callback→arg4, which is the layout
     * code 3 reads.
     */
    constructor(
        stopped: Ref.BooleanRef?,
        helper: SpeedTestHelper?,
        callback: SpeedTestHelper.SpeedTestCallback?,
        message: String?
    ) : this(
        stopped, helper, message, callback, 3
    )

    /**
     * There is no case 9 in `run`, so code 9 reaches the `else` branch. That branch undoes the
     * shuffle and calls the SDK with (context, accountId, consent, listener).
     */
    constructor(
        context: Context?,
        accountId: String?,
        consent: JSONObject?,
        listener: SdkInitializationListener?
    ) : this(
        consent, context, accountId, listener, 9
    )

    override fun run() {
        when (opCode) {
            0 -> {
                t2.a(
                    arg1 as t2,
                    arg2 as Context,
                    arg3 as String,
                    arg4 as Lazy<*>
                )
            }
            1 -> {
                val scheduleConstraintsList = arg1 as List<Scheduler>
                val workGenerationalId = arg2 as WorkGenerationalId
                val configuration = arg3 as Configuration
                val workDatabase = arg4 as WorkDatabase
                // Every scheduler receives the work spec id first. Only then does `Schedulers.b`
                // run over the same list with the configuration and database.
                for (scheduler in scheduleConstraintsList) {
                    scheduler.a(workGenerationalId.a)
                }
                Schedulers.b(configuration, workDatabase, scheduleConstraintsList)
            }
            2 -> {
                GoogleMobileAdsConsentManager.finishGathering(
                    arg1 as AtomicBoolean,
                    arg2 as Ref.BooleanRef,
                    arg3 as GoogleMobileAdsConsentManager.OnConsentGatheringFinishedListener,
                    arg4 as Ref.ObjectRef<FormError?>,
                    true
                )
            }
            3 -> {
                val helper = arg2 as SpeedTestHelper
                val message = arg3 as String?
                val stopped = arg1 as Ref.BooleanRef
                val callback = arg4 as SpeedTestHelper.SpeedTestCallback
                // The shared flag is set before the helper state is cleared, so other code holding
                // the same BooleanRef sees the stop. A null message falls back to "Speed test
                // failed".
                stopped.element = true
                helper.worker = null
                helper.isRunning = false
                callback.onError(message ?: "Speed test failed")
            }
            4 -> {
                val checker = arg1 as VpnProtocolChecker
                val protocol = arg2 as Protocol
                val text = arg3 as String?
                val callback =
                    arg4 as Function3<Protocol, Boolean, String?, Unit>
                // Progress is optional: with no config, neither phase is reported. With a config,
                // the pending task is cleared and the tunnel phase is marked complete (1f) before
                // the IP check phase starts at 0f.
                val config = checker.progressConfig
                if (config != null) {
                    val reporter = config.reporter
                    reporter.pendingTask = null
                    reporter.report(DiagnosticsProgressPhase.STABILIZE_TUNNEL, 1f)
                }
                val config2 = checker.progressConfig
                if (config2 != null) {
                    config2.reporter.report(DiagnosticsProgressPhase.IP_CHECK, 0f)
                }
                val ipCallback = ConnectAndCheckCallback(checker, protocol, text, callback)
                // The IP check result goes to a callback object that captures the checker,
                // protocol, text and final callback.
                checker.ipChecker.check(ipCallback)
            }
            5 -> {
                com.vungle.ads.internal.load.c_2.a(
                    arg1 as File,
                    arg2 as com.vungle.ads.internal.load.c_2,
                    arg3 as l_2,
                    arg4 as com.vungle.ads.internal.load.i
                )
            }
            6 -> {
                com.vungle.ads.internal.load.c_2.a(
                    arg1 as l_2,
                    arg2 as com.vungle.ads.internal.load.i,
                    arg3 as com.vungle.ads.internal.load.c_2,
                    arg4 as com.vungle.ads.internal.downloader.c_2
                )
            }
            7 -> {
                val scheduler = arg1 as DefaultScheduler
                val context = arg2 as TransportContext
                val callback = arg3 as TransportScheduleCallback
                val eventInternal = arg4 as EventInternal
                try {
                    // The backend is looked up by the name from `context.b()`. An unknown name is
                    // reported to the callback as an IllegalArgumentException rather than thrown.
                    val backend = scheduler.c.get(context.b())
                    if (backend != null) {
                        val remoteEventInternal = backend.a(eventInternal)
                        // The decorated event is submitted as an `n_2` task with code 7. Success
                        // (null) is reported right after submission, before that task has run.
                        scheduler.e.b(
                            n_2(
                                scheduler, context, remoteEventInternal, 7
                            )
                        )
                        callback.c(null)
                    } else {
                        val message = "Transport backend '" + context.b() + "' is not registered"
                        DefaultScheduler.f.warning(message)
                        callback.c(IllegalArgumentException(message))
                    }
                } catch (e: Exception) {
                    // Any exception from lookup, decoration or submission is logged and handed to
                    // the callback.
                    DefaultScheduler.f.warning("Error scheduling event ${e.message}")
                    callback.c(e)
                }
            }
            8 -> {
                // `arg3` and `arg2` are read in swapped order, which undoes the swap made by the
                // code 8 constructor.
                ub.a(arg1 as ub, arg3 as String?, arg2 as String?, arg4 as String?)
            }
            else -> {
                InMobiSdk.a(arg2 as Context,
                    arg3 as String,
                    arg1 as JSONObject,
                    arg4 as SdkInitializationListener
                )
            }
        }
    }
}
