// Ad settings from the settings document: google = ads network on (1), strtAd = app-open ad at start (1).
package com.valtavo.lib.data.pojo

data class AdSettings(val google: Int = 0, val strtAd: Int = 0)
