/*
 * Shows a modal dialog for when the service cannot be reached, offering close, manual settings,
 * emergency mode and app restart. onCreate sets a no-title style, onCreateDialog shapes the window
 * and sends Back to the hosting SplashActivity, and onViewCreated wires each button either to that
 * activity or to the optional listener. Close, manual settings and restart dismiss the dialog, and
 * every dismissal reports onDismissed; the emergency button leaves it open. Back and Close both
 * cast activity to SplashActivity, so any other host throws ClassCastException.
 */
package com.valtavo.lib.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.valtavo.lib.R
import com.valtavo.lib.feature.splash.SplashActivity

class UnableToConnectServiceDialog : DialogFragment() {

	/**
	 * Toggled by the info icon; it controls both the help text's visibility and the icon tint, and
	 * starts false whenever the fragment is created.
	 */
	private var isEmergencyInfoVisible = false

	/**
	 * Optional; when null, manual settings and restart only dismiss and the emergency button does
	 * nothing.
	 */
	var listener: Listener? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// A transparent background lets the inflated layout draw its own shape, and a dimAmount of
		// 0.51 dims the screen behind it.
		dialog.window?.run {
			requestFeature(Window.FEATURE_NO_TITLE)
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			setLayout(MATCH_PARENT, WRAP_CONTENT)
			setGravity(Gravity.CENTER)
			attributes = attributes?.apply {
				dimAmount = 0.51f
			}
		}
		// With cancel disabled, neither Back nor an outside touch closes the dialog, so the key
		// listener below is the only Back handling.
		dialog.run {
			setCancelable(false)
			setCanceledOnTouchOutside(false)
			// It acts only on ACTION_UP, so one press fires once, and returns true to consume Back
			// while all other keys pass through unhandled.
			setOnKeyListener { _, keyCode, event ->
				if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
					(activity as SplashActivity).onServiceDialogBackPressed()
					true
				} else {
					false
				}
			}
		}
		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_unable_to_connect_service, container, false)
	}

	/**
	 * This runs for every dismissal, including the button-driven ones, so the listener gets
	 * onDismissed right after onManualSettings or onRestartApp.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		listener?.onDismissed()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val closeButton = view.findViewById<View>(R.id.close_button)
		val manualSetting = view.findViewById<AppCompatButton>(R.id.manual_settings_button)
		val emergency = view.findViewById<AppCompatButton>(R.id.emergency_button)
		val emergencyInfoIcon = view.findViewById<ImageView>(R.id.emergency_info_icon)
		val emergencyInfoText = view.findViewById<View>(R.id.emergency_info_text)
		val restart = view.findViewById<TextView>(R.id.restart_app_button)
		closeButton.setOnClickListener {
			(activity as SplashActivity).onServiceDialogClosed()
			dismiss()
		}
		manualSetting.setOnClickListener {
			listener?.onManualSettings()
			dismiss()
		}
		emergency.setOnClickListener {
			listener?.onEmergencyMode()
		}
		// The tint is applied once here so the icon shows its collapsed colour before any tap.
		updateInfoButtonTint(emergencyInfoIcon)
		emergencyInfoIcon.setOnClickListener {
			isEmergencyInfoVisible = !isEmergencyInfoVisible
			emergencyInfoText.visibility = if (isEmergencyInfoVisible) View.VISIBLE else View.GONE
			updateInfoButtonTint(emergencyInfoIcon)
		}
		restart.setOnClickListener {
			listener?.onRestartApp()
			dismiss()
		}
	}

	private fun updateInfoButtonTint(imageView: ImageView) {
		// The nm_0C5BF0 colour is used while the info text is shown and bottomNavText2 otherwise,
		// which keeps the tint in step with isEmergencyInfoVisible.
		val color = if (isEmergencyInfoVisible) requireContext().getColor(R.color.nm_0C5BF0) else requireContext().getColor(R.color.bottomNavText2)
		imageView.imageTintList = ColorStateList.valueOf(color)
	}

	interface Listener {
		fun onRestartApp()
		fun onEmergencyMode()
		fun onManualSettings()
		fun onDismissed()
	}
}
