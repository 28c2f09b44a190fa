// Stand-in for the User Messaging Platform (com.google.android.ump): only members this app calls.
package com.google.android.ump

class FormError(private val errorCode: Int, private val message: String) {
    fun getErrorCode() = errorCode
    fun getMessage() = message
}
