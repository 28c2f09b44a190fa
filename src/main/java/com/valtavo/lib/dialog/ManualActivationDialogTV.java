/*
 * The manual activation dialog on TV: the key field takes focus at once so a remote can type.
 */
package com.valtavo.lib.dialog;

import android.app.Activity;

public class ManualActivationDialogTV extends ManualActivationDialog {
	public interface ManualListener extends ManualActivationDialog.ManualListener {}

	public ManualActivationDialogTV(Activity a) {
		super(a);
		keyInput.setFocusable(true);
		keyInput.requestFocus();
	}
}
