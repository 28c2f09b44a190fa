// Stand-in for InMobi ad config models (com.inmobi.media.core.config.models): only members this app calls.
package com.inmobi.media.core.config.models

class AdConfig {
    class WebAssetCacheConfig(@JvmField val a: Long = 0)
}
