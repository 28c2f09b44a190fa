// Stand-in for data transport job scheduling (com.google.android.datatransport.runtime.scheduling.jobscheduling): only members this app calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import android.os.Looper
import app.dispatch.DispatchRunnable
import com.google.android.datatransport.runtime.SafeLoggingExecutor
import com.google.android.datatransport.runtime.TransportContext

/** a schedules the upload of a context's events for the given attempt. */
fun interface WorkScheduler {
    fun a(context: TransportContext, attempt: Int)
}

/** d runs the start-up work that schedules every context in a with scheduler c. */
class WorkInitializer(@JvmField val d: SafeLoggingExecutor, @JvmField val a: Iterable<TransportContext>, @JvmField val c: WorkScheduler)

/** Nothing is uploaded off the device, so a started job is finished (no reschedule) on the main thread. */
class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        Handler(Looper.getMainLooper()).post(DispatchRunnable(22, this, params))
        return true
    }

    override fun onStopJob(params: JobParameters) = true
}
