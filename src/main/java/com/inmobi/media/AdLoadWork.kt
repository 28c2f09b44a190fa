/*
 * Runs one ad load for an n1 from raw bytes. On success the AdResponse goes to a, and it is also
 * logged first when i is set. A Z failure is reported through b with its status, and any other
 * throwable sends error code 2363 and an internal-error status to b.
 */
package com.inmobi.media

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.ads.network.common.model.AdResponse

/**
 * Extension function to handle ad load work
 */
suspend fun n1.doAdLoadWork(originalData: ByteArray) {
    val adLoadHandler: T0 = a_2(originalData, l.a, i)
    try {
        val adResponse = adLoadHandler.a { x: X -> n1.a(this, x) } as AdResponse
        val eventLogger = i
        if (eventLogger != null) {
            e0.a(l.e, l.f, adResponse, eventLogger)
        }
        a(adResponse)
    } catch (e: Z) {
        val error = e.b
        if (error is vk) {
            b(error.a)
        }
        b(e.a, true, 0)
    } catch (e: Throwable) {
        i?.a("n1", "doAdLoadWork: $e")
        Ba.a(j3(e))
        b(mapOf("errorCode" to 2363.toShort()))
        b(InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR), 0)
    }
}
