// Stand-in for Material Components' button (com.google.android.material.button): only members this app calls.
package com.google.android.material.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class MaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    companion object {
        /** Re-applies the button's drawable state after a posted state change. */
        @JvmStatic fun a(button: MaterialButton) = button.refreshDrawableState()
    }
}
