// A VPN server as the server lists and the connection history hold it.
package com.valtavo.lib.data.pojo

enum class Status { FREE, PREMIUM }

class Server(@JvmField val ip: String?, @JvmField val status: Status)

class HistoryItem(@JvmField val server: Server?)
