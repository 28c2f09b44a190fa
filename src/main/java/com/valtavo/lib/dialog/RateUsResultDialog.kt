// The rating result dialog's button rule.
package com.valtavo.lib.dialog

import androidx.appcompat.widget.AppCompatButton

object RateUsResultDialog {
	/** Turns the send button on once a rating was given. */
	@JvmStatic fun updateButton(button: AppCompatButton) {
		button.isEnabled = true
		button.alpha = 1f
	}
}
