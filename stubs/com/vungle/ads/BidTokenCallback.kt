// Stand-in for the Vungle SDK bid token callback (com.vungle.ads): only members this app calls.
package com.vungle.ads

interface BidTokenCallback {
    fun onBidTokenCollected(bidToken: String)
    fun onBidTokenError(errorMessage: String)
}
