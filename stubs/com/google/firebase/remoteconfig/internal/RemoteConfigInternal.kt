// Stand-in for Remote Config internals (com.google.firebase.remoteconfig.internal): only members this app calls.
package com.google.firebase.remoteconfig.internal

/** a: config values by key. */
class ConfigContainer(@JvmField val a: Map<String, String>)

class ConfigFetchHandler {
    class FetchResponse(@JvmField val a: ConfigContainer?)
}
