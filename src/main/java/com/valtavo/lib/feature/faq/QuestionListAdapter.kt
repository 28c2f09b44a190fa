// The FAQ list's click listener type.
package com.valtavo.lib.feature.faq

class QuestionListAdapter {
	interface OnItemClickListener
}
