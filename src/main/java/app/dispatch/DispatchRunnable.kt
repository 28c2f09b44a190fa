/*
 * Packs many unrelated deferred actions into one Runnable. The integer taskType picks a branch of
 * run, and the two untyped arguments are cast to whatever that branch needs. Callers build an
 * instance and hand it to an executor or handler, so the action runs later on whatever thread
 * executes it. The branches cover fragment strict-mode reporting, media and WebView callbacks,
 * WorkManager cancellation, job completion, paywall restarts and a public-IP probe. The IP probe
 * builds two more instances, taskType 28 and the default branch, and posts them to the main
 * handler, so one run chains into another on a different thread.
 */
package app.dispatch

import ads_mobile_sdk.ao3
import ads_mobile_sdk.ew1
import ads_mobile_sdk.g43
import ads_mobile_sdk.i43
import ads_mobile_sdk.qm1
import ads_mobile_sdk.sf3
import ads_mobile_sdk.tn3
import ads_mobile_sdk.vv3
import ads_mobile_sdk.wt0
import ads_mobile_sdk.xk2
import ads_mobile_sdk.xu0
import ads_mobile_sdk.z6

import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.Process
import android.util.Log
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.VideoSize
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.upstream.b_2
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.room.TransactionExecutor
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.Preference
import androidx.work.impl.utils.CancelWorkRunnable
import androidx.work.multiprocess.RemoteWorkManagerClient

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.valtavo.lib.feature.paywall.PaywallBillingHelper
import com.valtavo.lib.feature.paywall.PaywallFragment
import com.valtavo.lib.feature.paywall.ProOffersFragment
import com.valtavo.lib.feature.removead.RemoveAdFragment
import com.valtavo.lib.feature.vpndiagnostics.IpCheckerHelper
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.w2

import java.io.IOException
import java.util.UUID
import java.util.concurrent.ExecutionException

import kotlin.jvm.internal.Ref

/**
 * Holds no state beyond its constructor values, so running an instance again repeats the same
 * action. If a branch's casts do not match the arguments, run fails with ClassCastException at run
 * time, not at construction. Any taskType outside 0..28 falls into the default branch.
 */
class DispatchRunnable(
    val taskType: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> FragmentStrictMode.b(
                firstArg as FragmentStrictMode.Policy,
                secondArg as Violation
            )
            1 -> FragmentStrictMode.a(
                firstArg as String,
                secondArg as Violation
            )
            2 -> w2.a(
                firstArg as BidTokenCallback,
                secondArg as Lazy<Nothing>
            )
            3 -> {
                val holder = firstArg as ew1
                val watermark = secondArg as String

                // The check and the addView both run under the lock on holder, so they cannot
                // interleave with other code synchronized on the same object. If d is set or c is
                // null, nothing is added.
                synchronized(holder) {
                    if (!holder.d.get()) {
                        holder.c?.let { bannerLayout ->
                            val context = bannerLayout.context ?: return
                            val watermarkLayout = FrameLayout(context)
                            // The watermark layer covers the whole banner in both dimensions.
                            watermarkLayout.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                            ao3.a(context, watermarkLayout, watermark)
                            bannerLayout.addView(watermarkLayout)
                        }
                    }
                }
            }
            4 -> {
                val dispatcher = firstArg as g43
                val payload = secondArg as xk2
                val uploader = dispatcher.a
                val errorReporter = uploader.c
                // The start time is taken before the request, so success and failure both report
                // elapsed milliseconds from the same point. For example, a call that fails after
                // 250 ms reports 250 along with the error.
                val postRequestStartTime = System.currentTimeMillis()
                try {
                    uploader.a(uploader.a(payload))
                    val postRequestDoneTime = System.currentTimeMillis()
                    val durationMs = postRequestDoneTime - postRequestStartTime
                    ((errorReporter as z6).a as qm1).a(3000, durationMs, null, null)
                    val taskCompletionSource = TaskCompletionSource<Boolean>()
                    taskCompletionSource.setResult(java.lang.Boolean.TRUE)
                    taskCompletionSource.task
                } catch (error: tn3) {
                    errorReporter.a(error.a, System.currentTimeMillis() - postRequestStartTime, error)
                    throw i43(2)
                } catch (e: Exception) {
                    errorReporter.a(4010, System.currentTimeMillis() - postRequestStartTime, e)
                    throw i43(2)
                }
                // Reached only when the request succeeded, since both catch blocks throw. The
                // stored value is the fixed prefix followed by payload.a.r().
                dispatcher.f.set("2.945319811." + payload.a.r())
            }
            5 -> {
                val priority = firstArg as Int
                val runnable = secondArg as Runnable
                xu0.a(sf3(priority))
                // Process.setThreadPriority without a thread id changes the calling thread, so the
                // wrapped runnable runs at this priority. The priority stays set on that thread
                // after the runnable returns.
                Process.setThreadPriority(priority)
                runnable.run()
            }
            6 -> {
                val runner = firstArg as wt0
                val settableFuture = secondArg as SettableFuture<*>
                // The work is not done here; a new vv3 built from the runner and the future is
                // handed to the runner's executor c.
                runner.c.execute(vv3(runner, settableFuture, 1, 0L, 1))
            }
            7 -> {
                val callback = firstArg as ResourcesCompat.FontCallback
                callback.c(secondArg as Typeface)
            }
            8 -> {
                firstArg as DispatchQueue
                secondArg as Runnable
                // This path always ends in a null dereference.
                throw NullPointerException()
            }
            9 -> {
                val observer = firstArg as NetworkTypeObserver
                val listener = secondArg as b_2
                // The listener receives the value c() returns at the moment this runs, not when
                // the instance was built.
                listener.a(observer.c())
            }
            10 -> {
                val eventDispatcher = firstArg as AudioRendererEventListener.EventDispatcher
                val decoderName = secondArg as String
                eventDispatcher.b.d(decoderName)
            }
            11 -> {
                val listener = firstArg as AudioSink.Listener
                val config = secondArg as AudioSink.AudioTrackConfig
                listener.a(config)
            }
            12 -> {
                val eventDispatcher = firstArg as VideoRendererEventListener.EventDispatcher
                val videoSize = secondArg as VideoSize
                eventDispatcher.b.onVideoSizeChanged(videoSize)
            }
            13 -> {
                val eventDispatcher = firstArg as VideoRendererEventListener.EventDispatcher
                val error = secondArg as Exception
                eventDispatcher.b.j(error)
            }
            14 -> {
                val eventDispatcher = firstArg as VideoRendererEventListener.EventDispatcher
                val decoderName = secondArg as String
                eventDispatcher.b.b(decoderName)
            }
            15 -> {
                val runnable = firstArg as Runnable
                val transactionExecutor = secondArg as TransactionExecutor
                try {
                    runnable.run()
                } finally {
                    // Placed in finally so that a() is called whether the runnable returns or
                    // throws. An exception from the runnable still propagates afterward.
                    transactionExecutor.a()
                }
            }
            16 -> {
                val callback = firstArg as WebViewCompat.WebViewStartUpCallback
                val result = secondArg as WebViewStartUpResult
                callback.onSuccess(result)
            }
            17 -> {
                val timeLimiter = firstArg as TimeLimiter
                val token = secondArg as StartStopToken
                // Passes the token together with the fixed value 3 to b.a.
                timeLimiter.b.a(token, 3)
            }
            18 -> {
                val constraintListeners = firstArg as List<ConstraintListener>
                val constraintTracker = secondArg as ConstraintTracker
                // Every listener receives the tracker's e value, read once per listener, in list
                // order. An empty list does nothing.
                for (constraintListener in constraintListeners) {
                    constraintListener.a(constraintTracker.e)
                }
            }
            19 -> {
                val workDatabase = firstArg as WorkDatabase
                val workManagerImpl = secondArg as WorkManagerImpl
                // The ids are collected first and then cancelled one by one. With no ids the loop
                // is skipped, but the timestamp below is still written.
                val ids = workDatabase.A().A()
                for (id in ids) {
                    CancelWorkRunnable.a(workManagerImpl, id)
                }
                val now = System.currentTimeMillis()
                // Recorded after the cancellations, so the stored time marks when cancel-all
                // finished rather than when it started.
                val pref = Preference("last_cancel_all_time_ms", now)
                workDatabase.v().a(pref)
            }
            20 -> {
                val workManagerImpl = firstArg as WorkManagerImpl
                val uuid = secondArg as UUID
                CancelWorkRunnable.a(workManagerImpl, uuid.toString())
            }
            21 -> {
                val remoteWorkManagerClient = firstArg as RemoteWorkManagerClient
                val future = secondArg as ListenableFuture<*>
                try {
                    // Blocks this thread until the future completes. A normal result does nothing,
                    // while an execution failure or an interruption calls b().
                    future.get()
                } catch (e: ExecutionException) {
                    remoteWorkManagerClient.b()
                } catch (e2: InterruptedException) {
                    remoteWorkManagerClient.b()
                }
            }
            22 -> {
                val jobInfoSchedulerService = firstArg as JobInfoSchedulerService
                val jobParameters = secondArg as JobParameters
                // Passing false tells JobScheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }
            23 -> {
                val paywallBillingHelper = firstArg as PaywallBillingHelper
                val onUserCanceledFlow = secondArg as Function0<*>
                // Skips the callback once the helper has been released.
                if (!paywallBillingHelper.isReleased) {
                    onUserCanceledFlow.invoke()
                }
            }
            24 -> {
                val paywallFragment = firstArg as PaywallFragment
                val intent = secondArg as Intent
                val activity = paywallFragment.activity
                // The intent is started only while the activity is still alive. A detached
                // fragment has a null activity, and then nothing happens.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    paywallFragment.startActivity(intent)
                    // finishAffinity finishes this activity and the ones below it in the task that
                    // share its affinity, so the started intent is what remains.
                    activity.finishAffinity()
                }
            }
            25 -> {
                val proOffersFragment = firstArg as ProOffersFragment
                val intent = secondArg as Intent
                val activity = proOffersFragment.activity
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    proOffersFragment.startActivity(intent)
                    activity.finishAffinity()
                }
            }
            26 -> {
                val removeAdFragment = firstArg as RemoveAdFragment
                val intent = secondArg as Intent
                val activity = removeAdFragment.activity
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    // Unlike taskType 24 and 25, failures from startActivity or finishAffinity are
                    // caught and logged here, so run returns normally.
                    try {
                        removeAdFragment.startActivity(intent)
                        activity.finishAffinity()
                    } catch (e: Exception) {
                        Log.e("Fragment", "Error restarting app: ${e.message}", e)
                    }
                }
            }
            27 -> {
                val ipCheckerHelper = firstArg as IpCheckerHelper
                val handler = ipCheckerHelper.mainHandler
                val callback = secondArg as IpCheckerHelper.IpCheckCallback
                // An ObjectRef holds the last error so it can be handed by reference to the
                // failure runnable posted below.
                val lastError = Ref.ObjectRef<String?>()
                lastError.element = "All IP check endpoints failed"
                // Tries each endpoint in turn and reports the first valid answer.
                for (endpoint in IpCheckerHelper.endpoints) {
                    try {
                        // requestIp can return null or throw, and each failure overwrites
                        // lastError, so only the last failing endpoint is reported. For example,
                        // an IOException with no message from the first endpoint sets "Network
                        // error", and a null from the second endpoint replaces it with "Invalid
                        // response from" followed by that endpoint.
                        val ip = ipCheckerHelper.requestIp(endpoint)
                        if (ip != null) {
                            // The ip is posted to the main handler as taskType 28, and return
                            // stops the loop so later endpoints are not tried.
                            handler.post(DispatchRunnable(28, callback, ip))
                            return
                        }
                        lastError.element = "Invalid response from $endpoint"
                    } catch (e: IOException) {
                        val error = e.message ?: "Network error"
                        lastError.element = error
                    } catch (e: Exception) {
                        val error = e.message ?: "Unexpected error"
                        lastError.element = error
                    }
                }
                // Reached only when no endpoint returned an ip. With an empty endpoint list, the
                // default message set above is what gets reported.
                Log.e("VpnDiagnostics", "IpCheckerHelper: All endpoints failed, lastError=${lastError.element}")
                // No branch names 29, so it lands in the default branch and delivers the error on
                // the main handler's thread.
                handler.post(DispatchRunnable(29, callback, lastError))
            }
            28 -> {
                val callback = firstArg as IpCheckerHelper.IpCheckCallback
                val ip = secondArg as String
                // Success delivery: the ip is set and the error is null.
                callback.onResult(ip, null)
            }
            else -> {
                val callback = firstArg as IpCheckerHelper.IpCheckCallback
                val error = secondArg as Ref.ObjectRef<*>
                // Failure delivery: the ip is null and the error comes from the ObjectRef posted
                // by taskType 27.
                callback.onResult(null, error.element as String?)
            }
        }
    }
}
