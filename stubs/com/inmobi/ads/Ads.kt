// Stand-in for the InMobi ads API (com.inmobi.ads): only members this app calls.
package com.inmobi.ads

import android.os.Handler
import android.os.Looper

class InMobiAdRequestStatus(@JvmField val statusCode: StatusCode) {
    enum class StatusCode { NO_ERROR, NO_FILL, INTERNAL_ERROR }
}

/** Audio ad; a(x) runs its pending action b. */
class InMobiAudio(@JvmField val b: Runnable) {
    companion object { fun a(x: InMobiAudio) = x.b.run() }
}

class InMobiBanner {
    companion object { fun e() = Handler(Looper.getMainLooper()) }
}
