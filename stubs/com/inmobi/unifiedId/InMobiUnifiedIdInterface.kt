// Stand-in for the InMobi unified id callback (com.inmobi.unifiedId): only members this app calls.
package com.inmobi.unifiedId

import org.json.JSONObject

fun interface InMobiUnifiedIdInterface { fun onFetchCompleted(response: JSONObject?, error: Error?) }
