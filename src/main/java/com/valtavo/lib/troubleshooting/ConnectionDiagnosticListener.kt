// Result of a connection diagnostic: hasError is true when the service host could not be reached.
package com.valtavo.lib.troubleshooting

fun interface ConnectionDiagnosticListener { fun onDiagnosticFinished(hasError: Boolean) }

fun interface DiagnosticStateListener { fun onAction() }

fun interface EmergencyModeCallback { fun onStateChanged(state: EmergencyMode.State) }
