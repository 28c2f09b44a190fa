/*
 * Shown when the subscription check fails: the user continues with the free version or contacts
 * support. The error code is shown in the message and recorded when the free version is chosen.
 */
package com.valtavo.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;

public class ErrorProDialog extends AlertDialog {
	public interface ContactSupportListener { void onContact(); }
	public interface FreeVersionListener { void onFree(); }

	private FreeVersionListener freeVersionListener;
	private ContactSupportListener contactSupportListener;

	public ErrorProDialog(Activity a, SettingPreferences prefs, int code) {
		super(a);
		setCancelable(false);
		setTitle(R.string.pro_error_title);
		setMessage(a.getString(R.string.pro_error_message, code));
		setButton(BUTTON_POSITIVE, a.getString(R.string.use_free), (d, w) -> {
			prefs.preferences.edit().putInt("key_pro_error_code", code).apply();
			if (freeVersionListener != null) freeVersionListener.onFree();
		});
		setButton(BUTTON_NEUTRAL, a.getString(R.string.contact_support), (d, w) -> {
			if (contactSupportListener != null) contactSupportListener.onContact();
		});
	}

	public void setFreeVersionListener(FreeVersionListener l) { freeVersionListener = l; }
	public void setContactSupportListener(ContactSupportListener l) { contactSupportListener = l; }
}
