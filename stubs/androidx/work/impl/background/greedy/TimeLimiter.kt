// Stand-in for androidx.work.impl.background.greedy.TimeLimiter: only members this app calls.
package androidx.work.impl.background.greedy

import androidx.work.impl.WorkLauncherImpl

/** b stops work that ran out of time. */
class TimeLimiter(@JvmField val b: WorkLauncherImpl)
