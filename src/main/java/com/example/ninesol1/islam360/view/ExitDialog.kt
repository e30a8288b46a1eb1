/*
 * Builds a fresh untitled Dialog from the exit_dialog layout on every show call, wires its two
 * buttons and shows it. The exit button dismisses the dialog before it runs the callback, so the
 * dialog is already gone if the callback finishes the activity.
 */
package com.example.ninesol1.islam360.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.example.ninesol1.islam360.R

/**
 * Asks before the home screen closes: "Exit" runs the callback, "Cancel" only dismisses.
 */
class ExitDialog {

    fun show(context: Context, callback: () -> Unit) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit_dialog)
        dialog.findViewById<TextView>(R.id.exitButton).setOnClickListener {
            dialog.dismiss()
            callback()
        }
        dialog.findViewById<TextView>(R.id.cancelExitButton).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
