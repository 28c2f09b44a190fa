// Stand-in for the InMobi SDK entry point (com.inmobi.sdk): only members this app calls.
package com.inmobi.sdk

import android.content.Context
import org.json.JSONObject

fun interface SdkInitializationListener { fun onInitializationComplete(error: Error?) }

/** b: initialised; c: the consent given. */
object InMobiSdk {
    @JvmField var b = false
    @JvmField var c: JSONObject? = null

    /** Initialises with an account id; a blank id fails. */
    fun a(context: Context, accountId: String, consent: JSONObject, l: SdkInitializationListener) {
        c = consent
        b = accountId.isNotBlank()
        l.onInitializationComplete(if (b) null else Error("Account id is blank"))
    }
}
