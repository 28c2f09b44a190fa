// Stand-in for the shadowsocks core library (com.github.shadowsocks): app holder, current profile and a connection state.
package com.github.shadowsocks

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.utils.DirectBoot

object Core {
	enum class State { IDLE, CONNECTED, STOPPED }

	@JvmField var a: Application? = null
	@JvmField var state = State.IDLE
	@JvmField var currentProfileId = 0L
	@JvmField val h: Lazy<PackageInfo> = lazy { f(a().packageName) }

	@JvmStatic fun init(app: Application) { a = app }

	@JvmStatic fun a(): Application = checkNotNull(a) { "Core.init not called" }

	@JvmStatic fun f(packageName: String): PackageInfo = a().packageManager.getPackageInfo(packageName,
		if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES)

	@JvmStatic fun i(id: Long) {
		currentProfileId = id
		DirectBoot.profile = currentProfile()
	}

	@JvmStatic fun currentProfile(): Profile? = ProfileManager.getProfile(currentProfileId)

	/**
	 * Only a state field is set here and no service starts, unlike shadowsocks' Core, which starts
	 * the VPN service; with no current profile the state becomes STOPPED.
	 */
	@JvmStatic fun startService() { state = if (currentProfile() != null) State.CONNECTED else State.STOPPED }

	@JvmStatic fun stopService() { state = State.STOPPED }

	@JvmStatic fun j() = stopService()

	@JvmStatic fun isConnected() = state == State.CONNECTED
}
