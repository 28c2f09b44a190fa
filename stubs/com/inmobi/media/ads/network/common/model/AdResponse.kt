// Stand-in for the InMobi ad response model (com.inmobi.media.ads.network.common.model): only members this app calls.
package com.inmobi.media.ads.network.common.model

import org.json.JSONObject

class AdResponse(@JvmField val a: JSONObject) { override fun toString() = a.toString() }
