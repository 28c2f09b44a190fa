// Stand-in for Vungle SDK protos (com.vungle.ads.internal.protos): only members this app calls.
package com.vungle.ads.internal.protos

class Sdk {
    class SDKError {
        enum class Reason { UNKNOWN_ERROR, ASSET_DOWNLOAD_ERROR }
    }
}
