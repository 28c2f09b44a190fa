// Stand-in for the shadowsocks profile store (com.github.shadowsocks.database): in-memory profiles parsed from ss:// URIs.
package com.github.shadowsocks.database

import java.net.URLDecoder
import java.util.Base64

class Profile {
	@JvmField var a = 0L
	@JvmField var b = ""
	@JvmField var host = ""
	@JvmField var remotePort = 0
	@JvmField var password = ""
	@JvmField var method = ""
	@JvmField var n = ""
	@JvmField var i = false
	@JvmField var j = false

	companion object {
		private fun decode(s: String) = String(Base64.getDecoder().decode(s.replace('-', '+').replace('_', '/')))

		private fun parse(uri: String): Profile? = try {
			val p = Profile()
			var rest = uri.substringBefore('#')
			if (uri.contains('#')) p.b = URLDecoder.decode(uri.substringAfter('#'), "UTF-8")
			if (!rest.contains('@')) rest = decode(rest)
			val user = rest.substringBeforeLast('@').let { if (it.contains(':')) it else decode(it) }
			// The query and path are dropped, so a plugin given in the URI is lost, unlike
			// shadowsocks, which reads it.
			val addr = rest.substringAfterLast('@').substringBefore('/').substringBefore('?')
			p.method = user.substringBefore(':')
			p.password = user.substringAfter(':')
			p.host = addr.substringBeforeLast(':').removePrefix("[").removeSuffix("]")
			p.remotePort = addr.substringAfterLast(':').toInt()
			p
		} catch (e: IllegalArgumentException) {
			null
		}

		/** One profile per ss:// URI in [text]; [feature]'s filter settings are copied when given. */
		@JvmStatic fun a(text: CharSequence, feature: Profile?): List<Profile> =
			Regex("ss://\\S+").findAll(text).mapNotNull { parse(it.value.substring(5)) }.onEach {
				if (feature != null) { it.n = feature.n; it.i = feature.i; it.j = feature.j }
			}.toList()
	}
}

class ProfileDao {
	@JvmField val profiles = LinkedHashMap<Long, Profile>()
}

/** The private database; a() on it gives its profile table. */
object PrivateDatabase {
	class Db {
		private val dao = ProfileDao()
		fun a() = dao
	}

	private val db = Db()

	@JvmStatic fun a() = db
}

object ProfileManager {
	private var nextId = 1L

	@JvmStatic fun a(profile: Profile): Profile {
		// Ids and profiles live in memory only, unlike shadowsocks, which keeps them in its
		// database.
		profile.a = nextId++
		PrivateDatabase.a().a().profiles[profile.a] = profile
		return profile
	}

	@JvmStatic fun getProfile(id: Long): Profile? = PrivateDatabase.a().a().profiles[id]
}
