/*
 * Wraps a platform Dialog that shows one of two permission prompts and reports the user's choice
 * through OnDialogListner. The init block builds the dialog once, show binds the button handlers
 * and displays it, and dismiss closes it. Every step runs inside runCatching, so any failure is
 * swallowed silently.
 */
package com.example.ninesol1.islam360.dialogs

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.example.ninesol1.islam360.R

class PermissionAwarnesDialog(
    val windowContext: Context,
    type: Int,
    cancelable: Boolean = false,
    val permissionListner: OnDialogListner
) {
    private var sharedPrefs: SharedPreferences? = null
    private var dialog: Dialog? = null

    interface OnDialogListner {
        fun onDialogAlow()
        fun onDialogDismiss()
    }

    init {
        runCatching {
            dialog = Dialog(windowContext)
            dialog?.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)

                // Type 1 loads the general prompt and type 2 loads the location prompt. Both
                // layouts must contain the three button ids that show looks up.
                when (type) {
                    1 -> setContentView(R.layout.permission_dialog_layout)

                    2 -> setContentView(R.layout.permission_dialog_location_layout)
                }

                // The single cancelable flag controls both the back key and touches outside the
                // dialog.
                setCanceledOnTouchOutside(cancelable)
                setCancelable(cancelable)
                window!!.decorView.setBackgroundResource(R.color.transparent)


            }
            sharedPrefs = windowContext.getSharedPreferences("rrd", Context.MODE_PRIVATE)

        }
    }

    fun show(context: Context) {
        runCatching {
            dialog?.apply {
                // The allow button dismisses before calling onDialogAlow, while the other two
                // buttons notify the listener first and then dismiss.
                setOnShowListener { _ ->
                    findViewById<TextView>(R.id.feedbackButton).setOnClickListener {

                        dismiss()
                        permissionListner.onDialogAlow()
                    }

                    findViewById<TextView>(R.id.notnowButton).setOnClickListener {
                        permissionListner.onDialogDismiss()
                        dismiss()

                    }
                    findViewById<ImageView>(R.id.imgViewClossBtn).setOnClickListener {
                        permissionListner.onDialogDismiss()
                        dismiss()

                    }
                }
            }
            dialog?.show()

        }
    }

    /**
     * If construction failed, dialog is null and this does nothing.
     */
    fun dismiss() {
        runCatching { dialog?.dismiss() }
    }

}
