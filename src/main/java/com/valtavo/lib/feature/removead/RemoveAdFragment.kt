// The remove-ad offer screen: shows texts from the remote and the app config once its view exists.
package com.valtavo.lib.feature.removead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valtavo.lib.R

class RemoveAdFragment : Fragment() {
	@JvmField var remoteConfig: Map<String, String> = emptyMap()
	@JvmField var appConfig: Map<String, String> = emptyMap()
	private var title: TextView? = null
	private var price: TextView? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_remove_ad, container, false).also {
			title = it.findViewById(R.id.remove_ad_title)
			price = it.findViewById(R.id.remove_ad_price)
		}

	fun isUiReady() = isAdded && title != null

	fun updateTexts() {
		title?.text = remoteConfig["remove_ad_title"] ?: appConfig["remove_ad_title"] ?: ""
		updateUi()
	}

	fun updateUi() {
		price?.text = appConfig["remove_ad_price"] ?: ""
	}
}
