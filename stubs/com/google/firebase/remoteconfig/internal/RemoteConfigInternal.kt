// Stand-in for Remote Config internals (com.google.firebase.remoteconfig.internal): only members this app calls.
package com.google.firebase.remoteconfig.internal

import java.util.regex.Pattern

/** a: config values by key. */
class ConfigContainer(@JvmField val a: Map<String, String>)

class ConfigFetchHandler {
    class FetchResponse(@JvmField val a: ConfigContainer?)
}

object ConfigGetParameterHandler {
    /** Values read as boolean true. */
    @JvmField val e: Pattern = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)
}
