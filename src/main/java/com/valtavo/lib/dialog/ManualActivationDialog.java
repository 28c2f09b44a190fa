/*
 * Asks for an activation key: Activate hands a non-empty key to the ManualListener, Close tells
 * the CloseListener. Both dismiss the dialog.
 */
package com.valtavo.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.valtavo.lib.R;

public class ManualActivationDialog extends AlertDialog {
	public interface ManualListener { void keyActivated(String key); }
	public interface CloseListener { void onClose(); }

	public final EditText keyInput;
	private ManualListener manualListener;
	private CloseListener closeListener;

	public ManualActivationDialog(Activity a) {
		super(a);
		setCancelable(false);
		setTitle(R.string.manual_title);
		keyInput = new EditText(a);
		keyInput.setHint(R.string.manual_hint);
		keyInput.setSingleLine();
		setView(keyInput);
		setButton(BUTTON_POSITIVE, a.getString(R.string.activate), (d, w) -> {
			String key = keyInput.getText().toString().trim();
			if (!key.isEmpty() && manualListener != null) manualListener.keyActivated(key);
		});
		setButton(BUTTON_NEGATIVE, a.getString(R.string.close), (d, w) -> {
			if (closeListener != null) closeListener.onClose();
		});
	}

	public void setManualListener(ManualListener l) { manualListener = l; }
	public void setCloseListener(CloseListener l) { closeListener = l; }
}
