// Stand-in for the shadowsocks utils (com.github.shadowsocks.utils): direct-boot copy, signatures, device storage context.
package com.github.shadowsocks.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.github.shadowsocks.database.Profile

object DirectBoot {
	/**
	 * Kept in memory only, while shadowsocks writes the direct-boot profile to a file.
	 */
	@JvmField var profile: Profile? = null

	@JvmStatic fun a() { profile = null }
}

object UtilsKt {
	@JvmStatic fun b(info: PackageInfo): Array<Signature>? =
		info.signingInfo?.apkContentsSigners ?: @Suppress("DEPRECATION") info.signatures
}

class DeviceStorageApp(context: Context) : ContextWrapper(context.createDeviceProtectedStorageContext())
