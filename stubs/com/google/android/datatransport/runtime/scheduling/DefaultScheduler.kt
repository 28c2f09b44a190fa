// Stand-in for the data transport scheduler (com.google.android.datatransport.runtime.scheduling): only members this app calls.
package com.google.android.datatransport.runtime.scheduling

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.SafeLoggingExecutor
import com.google.android.datatransport.runtime.TransportBackend
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import java.util.Collections
import java.util.logging.Logger

/** c: backends by name, e: executor, d: stored events, b: schedules their upload. */
class DefaultScheduler(
    @JvmField val c: Map<String, TransportBackend>,
    @JvmField val e: SafeLoggingExecutor,
    @JvmField val b: WorkScheduler,
) {
    @JvmField val d: MutableList<Pair<TransportContext, EventInternal>> = Collections.synchronizedList(ArrayList())

    companion object {
        @JvmField val f: Logger = Logger.getLogger("DefaultScheduler")
    }
}
