// Builds the app's shared OkHttp client; debug builds log each request.
package com.valtavo.lib.injection

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * client stays null until setup or setupDefault has run once.
 */
object NetworkModule {
	@JvmField var client: OkHttpClient? = null

	@JvmStatic fun setup(context: Context, debug: Boolean) {
		val builder = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
			.cache(Cache(File(context.cacheDir, "http"), 10L shl 20))
		// The debug interceptor only logs the URL and passes the same request on unchanged.
		if (debug) builder.addInterceptor { chain -> Log.d("NetworkModule", chain.request().url.toString()); chain.proceed(chain.request()) }
		client = builder.build()
	}

	@JvmStatic fun setupDefault(context: Context) = setup(context, false)
}
