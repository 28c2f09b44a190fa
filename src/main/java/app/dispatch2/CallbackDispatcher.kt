/*
 * Defers one of many unrelated calls: a caller packs up to three objects and an operation code
 * into the constructor, and `run` later casts the objects to whatever that code expects and makes
 * the call. The instance holds no state beyond these four immutable fields, so it can be posted to
 * any thread or executor and run more than once. Most codes forward straight to a static helper or
 * listener; the rest hold their own logic for WorkManager completion, WebView start-up, dashboard
 * networking and VPN diagnostics callbacks.
 */
package app.dispatch2

import ads_mobile_sdk.bi3
import ads_mobile_sdk.k43

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpConfig
import androidx.webkit.b_2
import androidx.webkit.internal.WebViewFeatureInternal
import androidx.webkit.internal.WebViewGlueCommunicator
import androidx.work.Logger
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpecKt

import com.google.android.gms.common.util.BiConsumer
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Ej
import com.inmobi.media.Jq
import com.inmobi.media.Oj
import com.inmobi.media.Pm
import com.inmobi.media.Z3
import com.inmobi.media.an
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.el
import com.inmobi.media.hl
import com.inmobi.media.i1
import com.inmobi.media.ib
import com.inmobi.media.n1
import com.inmobi.media.qq
import com.inmobi.media.ub
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.valtavo.lib.App
import com.valtavo.lib.feature.dashboard.DashboardFragment
import com.valtavo.lib.feature.dashboard.DashboardTask
import com.valtavo.lib.feature.removead.RemoveAdFragment
import com.valtavo.lib.feature.vpndiagnostics.SpeedTestHelper
import com.valtavo.lib.feature.vpndiagnostics.VpnConnectionHelper
import com.valtavo.lib.feature.vpndiagnostics.WebRtcCheckFragment
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.downloader.l_2
import com.vungle.ads.internal.load.k
import com.vungle.ads.internal.model.j3
import com.vungle.ads.internal.network.o
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.util.s_2

import java.io.IOException
import java.util.concurrent.ExecutionException

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/**
 * Runnable that performs one of several deferred calls, chosen by [opCode].
 */
class CallbackDispatcher(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val opCode: Int
) : Runnable {

    /**
     * The second and third parameters are swapped against the primary constructor: `arg3` comes
     * second and the String comes third, but the String is stored as `arg2`. Callers must pass the
     * values in this order.
     */
    constructor(arg1: Any?, arg3: Any?, arg2: String?, opCode: Int) : this(
        arg1, arg2, arg3, opCode
    )

    /**
     * Each branch casts the fields to the types its code needs. A field of the wrong type throws
     * ClassCastException here, when the task runs, not when it is built.
     */
    override fun run() {
        when (opCode) {
            0 ->
                AnalyticsClient.b(
                    arg1 as Sdk.SDKError.Reason,
                    arg2 as String,
                    arg3 as s_2
                )
            // Every `bi3` in `el.f.a` writes its entries into a fresh map, and that map is merged
            // into the caller's map. Then `el.a` receives the map. The keys "f" and "ctx" are
            // written only after `el.a` returns, so they overwrite any collected entries with the
            // same keys.
            1 -> {
                val collector = arg1 as k43
                val hashMap = arg2 as HashMap<String, Any?>
                val context = arg3 as Context
                val accumulatedParameters = collector.f
                val map = HashMap<String, Any?>()
                for (source in accumulatedParameters.a as Set<bi3>) {
                    source.a(map)
                }
                hashMap.putAll(map)
                collector.a(hashMap)
                hashMap["f"] = "q"
                hashMap["ctx"] = context
            }
            2 -> {
                val dispatcher = arg1 as AudioRendererEventListener.EventDispatcher
                val format = arg2 as Format
                val evaluation = arg3 as DecoderReuseEvaluation
                // Hands the format and the decoder reuse evaluation to the listener held in the
                // dispatcher's `b` field.
                dispatcher.b.i(format, evaluation)
            }
            3 -> {
                val dispatcher = arg1 as DrmSessionEventListener.EventDispatcher
                val listener = arg2 as DrmSessionEventListener
                val error = arg3 as Exception
                // The listener receives the dispatcher's own `a` and `b` values alongside the
                // exception.
                listener.I(dispatcher.a, dispatcher.b, error)
            }
            4 -> {
                val dispatcher = arg1 as MediaSourceEventListener.EventDispatcher
                val listener = arg2 as MediaSourceEventListener
                val loadData = arg3 as MediaLoadData
                listener.P(dispatcher.a, dispatcher.b, loadData)
            }
            5 -> {
                val dispatcher = arg1 as VideoRendererEventListener.EventDispatcher
                val format = arg2 as Format
                val evaluation = arg3 as DecoderReuseEvaluation
                dispatcher.b.q(format, evaluation)
            }
            6 -> {
                val config = arg1 as WebViewStartUpConfig
                val callback = arg2 as WebViewCompat.WebViewStartUpCallback
                val context = arg3 as Context
                // The glue call runs before the feature check. If the feature is supported,
                // start-up is handed to the provider with the callback wrapped, and the return
                // skips the fallback below.
                WebViewGlueCommunicator.c()
                if (WebViewFeatureInternal.u.c()) {
                    WebViewGlueCommunicator.b().b(config, androidx.webkit.a_2(callback))
                    return
                }
                if (config.shouldRunUiThreadStartUpTasks()) {
                    // The user-agent result is thrown away; the call is made only for its side
                    // effect, and only when the config asks for UI-thread start-up tasks.
                    WebSettings.getDefaultUserAgent(context.applicationContext)
                }
                // In the fallback path the callback is always delivered on the main looper,
                // whatever thread ran this task.
                Handler(Looper.getMainLooper()).post(
                    b_2(callback)
                )
            }
            7 -> {
                val processor = arg1 as Processor
                val future = arg2 as ListenableFuture<Boolean>
                val workerRunnable = arg3 as WorkerWrapper
                // Stays true when the result could not be read
                var reschedule = true
                // `get` blocks until the future completes. If it is interrupted or fails,
                // `reschedule` keeps its default of true.
                try {
                    reschedule = future.get()
                } catch (exception: InterruptedException) {
                } catch (exception: ExecutionException) {
                }
                synchronized(processor.k) {
                    val generationalId = WorkSpecKt.a(workerRunnable.a)
                    val workSpecId = generationalId.a
                    // The entry is removed only when the map still holds this exact wrapper (an
                    // identity check), so a newer wrapper registered under the same work spec id
                    // is not dropped.
                    val toRemove = processor.d(workSpecId) === workerRunnable
                    if (toRemove) {
                        processor.c(workSpecId)
                    }
                    Logger.c()
                    // Listeners are notified while `processor.k` is still held, so they see the
                    // removal in the same critical section.
                    for (listener in processor.j) {
                        listener.c(generationalId, reschedule)
                    }
                }
            }
            8 -> {
                val launcher = arg1 as WorkLauncherImpl
                val token = arg2 as StartStopToken
                val extras = arg3 as WorkerParameters.RuntimeExtras
                launcher.a.h(token, extras)
            }
            9 -> {
                com.vungle.ads.internal.downloader.i.a(
                    arg1 as com.vungle.ads.internal.downloader.i,
                    arg2 as l_2,
                    arg3 as com.vungle.ads.internal.downloader.e
                )
            }
            10 -> {
                val listener = arg1 as AsyncEventListener<Any>
                val error = arg3 as FirebaseFirestoreException?
                if (!listener.c) {
                    listener.b.a(arg2, error)
                }
            }
            11 -> {
                val consumer = arg1 as BiConsumer<String, ConfigContainer>
                val key = arg2 as String
                val container = arg3 as ConfigContainer
                consumer.accept(key, container)
            }
            // `execute` is a blocking network call, so this code must run off the main thread,
            // because Android rejects network access on it. Only the UI step is posted back to the
            // main looper, as a DashboardTask with code 3. On an IOException the trace is printed
            // and nothing is posted.
            12 -> {
                val fragment = arg1 as DashboardFragment
                val client = arg2 as OkHttpClient
                val request = arg3 as Request
                try {
                    val response = client.newCall(request).execute()
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post(DashboardTask(fragment, response.body.string(), 3))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            13 -> {
                val fragment = arg1 as DashboardFragment
                val proInfo = arg2 as Triple<String?, String?, String?>?
                val isPro = arg3 as Boolean?
                if (fragment.binding == null) return
                fragment.updateParamsUi()
                if (proInfo != null) {
                    // A null `proInfo` keeps the previous global params. For example, with proInfo
                    // null and isPro true, the presenter gets the old triple together with isPro
                    // true.
                    App.inAppParams = proInfo
                }
                if (fragment.isAdded) {
                    fragment.presenter.applyInAppParams(
                        App.inAppParams.first,
                        isPro,
                        App.inAppParams.second,
                        App.inAppParams.third
                    )
                }
            }
            14 -> {
                val fragment = arg1 as RemoveAdFragment
                val remoteConfig = arg2 as Map<String, String>
                val appConfig = arg3 as Map<String, String>
                // When the UI is not ready, both maps are discarded instead of being stored for
                // later.
                if (fragment.isUiReady()) {
                    fragment.remoteConfig = remoteConfig
                    fragment.appConfig = appConfig
                    fragment.updateTexts()
                }
            }
            15 -> {
                val callback = arg1 as SpeedTestHelper.SpeedTestCallback
                // `toInt` truncates toward zero, so 12.9 becomes 12. The upload value comes from
                // `arg2` and the download value from `arg3`.
                val upload = (arg2 as Ref.DoubleRef).element.toInt()
                val download = (arg3 as Ref.DoubleRef).element.toInt()
                callback.onResult(upload, download)
            }
            16 -> {
                val helper = arg1 as VpnConnectionHelper
                val level = arg2 as String?
                val message = arg3 as String?
                if (helper.isFinished) return
                when (level) {
                    "LEVEL_CONNECTED" -> {
                        helper.isFinished = true
                        helper.timeoutHandler?.removeCallbacksAndMessages(null)
                        helper.resultCallback?.invoke(true, null)
                    }
                    "LEVEL_AUTH_FAILED", "LEVEL_FAILED" -> {
                        helper.isFinished = true
                        helper.timeoutHandler?.removeCallbacksAndMessages(null)
                        // On failure the helper disconnects before reporting. A null message is
                        // replaced by "Connection failed".
                        helper.disconnect()
                        val finalMessage = message ?: "Connection failed"
                        helper.resultCallback?.invoke(false, finalMessage)
                    }
                }
            }
            17 -> {
                val fragment = arg1 as WebRtcCheckFragment
                val error = arg2 as String?
                val vpnIp = arg3 as String?
                if (!fragment.isChecking) return
                fragment.handler.removeCallbacks(fragment.timeoutRunnable)
                if (error != null || vpnIp.isNullOrBlank()) {
                    val reason = error?.takeIf { it.isNotBlank() } ?: "—"
                    val msg = fragment.getString(2132018229, reason)
                    fragment.showError(msg)
                    return
                }
                // The smart cast is valid here because the condition above rules out a null or
                // blank `vpnIp`. Surrounding whitespace is trimmed before the value is
                // displayed.
                fragment.vpnIp = vpnIp.trim()
                fragment.tvVpnIp.text = fragment.vpnIp
                try {
                    fragment.handler.removeCallbacks(fragment.fallbackRunnable)
                    fragment.webView.loadDataWithBaseURL("https://local.webrtc/", fragment.rtcHtml, "text/html", "UTF-8", null)
                    // The result check runs 600 ms after the page load is started. The fallback
                    // runnable was cancelled just before, so it cannot overlap.
                    fragment.handler.postDelayed(fragment.resultRunnable, 600)
                } catch (e: Exception) {
                    Log.e("WebRtcCheckFragment", "loadRtcPage", e)
                    // A null exception message becomes an empty argument to the error string.
                    val msg = fragment.getString(2132018230, e.message ?: "")
                    fragment.showError(msg)
                }
            }
            18 -> {
                k.a(
                    arg1 as com.vungle.ads.internal.load.l_2,
                    arg2 as j3,
                    arg3 as o
                )
            }
            19 -> {
                Pm.a(arg1 as Pm, arg2 as Oj, arg3 as Map<String, String>)
            }
            20 -> {
                Pm.a(arg1 as n1, arg2 as Pm, arg3 as InMobiAdRequestStatus)
            }
            21 -> {
                Z3.a(arg1 as Z3, arg2 as ViewGroup, arg3 as Jq)
            }
            22 -> {
                an.b(
                    arg1 as InMobiUnifiedIdInterface,
                    arg2 as JSONObject,
                    arg3 as Error
                )
            }
            23 -> {
                el.a(arg1 as hl, arg2 as ImageView, arg3 as Pair<*, *>)
            }
            24 -> {
                ib.a(arg1 as ib, arg2 as i1, arg3 as Context)
            }
            25 -> {
                ib.a(arg1 as ib, arg2 as Ej, arg3 as Context)
            }
            26 -> {
                n1.a(arg1 as n1, arg2 as Function0<*>, arg3 as Function1<String?, Unit>)
            }
            27 -> {
                // `arg3` is passed before `arg2` here, matching the helper's parameter order.
                n1.a(arg1 as n1, arg3 as Ej, arg2 as String)
            }
            28 -> {
                qq.a(arg1 as AdConfig.WebAssetCacheConfig, arg2 as qq, arg3 as Context)
            }
            else -> {
                // Every code not listed lands here, including negative ones. Again `arg3` precedes
                // `arg2` in the call.
                ub.a(arg1 as Ej, arg3 as ub, arg2 as String)
            }
        }
    }
}
