// The VPN protocols the diagnostics check.
package com.valtavo.lib.util

enum class Protocol { SHADOWSOCKS, WIREGUARD, OPENVPN }
