// The rating dialog.
package com.valtavo.lib.view

import android.app.Dialog
import android.content.Context

class RateUsDialog(context: Context) : Dialog(context)
