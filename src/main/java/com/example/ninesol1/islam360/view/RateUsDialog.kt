/*
 * Shows a star-rating prompt that sends high ratings to the store page and the rest to a feedback
 * e-mail, and stores a flag in private preferences once the user answers. The constructor builds
 * the dialog and opens the preferences. If that setup throws, both stay null, and later calls do
 * nothing or report false. show binds the button handlers each time the dialog appears, and both
 * buttons dismiss it before running the caller's callback. isRatingDone lets callers skip the
 * prompt once the flag is stored.
 */
package com.example.ninesol1.islam360.view

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRatingBar
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.rateUS

class RateUsDialog(
    val windowContext: Context,
    cancelable: Boolean = false
) {

    /**
     * Null when construction failed, so every use goes through a safe call.
     */
    private var dialog: Dialog? = null

    private var sharedPrefs: SharedPreferences? = null

    init {
        // Failures here are swallowed, leaving dialog or sharedPrefs null instead of crashing the
        // caller.
        kotlin.runCatching {
            dialog = Dialog(windowContext)
            dialog?.let {
                it.requestWindowFeature(Window.FEATURE_NO_TITLE)
                it.setContentView(R.layout.rating__dialog)
                it.setCanceledOnTouchOutside(cancelable)
                it.setCancelable(cancelable)
                // Clears the window background so only the layout's own shape is visible.
                it.window!!.decorView!!.setBackgroundResource(android.R.color.transparent)

            }

            sharedPrefs = windowContext.getSharedPreferences("rrd", Context.MODE_PRIVATE)
        }
    }


    fun isRatingDone(): Boolean {
        return try {
            // If the preferences object is null, the !! throws and the catch turns that into
            // false, so a failed setup reads as not rated.
            sharedPrefs?.getBoolean("rating", false)!!
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    fun setRatingDone() {
        try {
            sharedPrefs?.edit()?.putBoolean("rating", true)?.apply()
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    fun show(context: Context, callback: () -> Unit) {
        kotlin.runCatching {

            // Set as a show listener so the views exist when looked up and the handlers are bound
            // again each time the dialog opens.
            dialog?.setOnShowListener {
                dialog?.let { dialog ->
                    dialog.findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = 0f
                    dialog.findViewById<TextView>(R.id.feedbackButton).setOnClickListener {
                        val rating = dialog.findViewById<AppCompatRatingBar>(R.id.ratingBar).rating

                        // The flag is stored before the branch, so even a low rating stops future
                        // prompts.
                        setRatingDone()
                        // High ratings go to the store page, lower ones to the feedback e-mail
                        if (rating > 4f) {
                            context.rateUS()

                        } else {

                            sentEmail(context)

                        }
                        dialog.dismiss()
                        callback()

                    }
                    dialog.findViewById<TextView>(R.id.notnowButton).setOnClickListener {
                        dialog.dismiss()
                        callback()
                    }

                    // Relabels the button as the user changes the rating. Above 4 (for example 4.5
                    // or 5) shows the continue label, and 4 or less shows the feedback label,
                    // matching the branch in the click handler.
                    dialog.findViewById<AppCompatRatingBar>(R.id.ratingBar).setOnRatingBarChangeListener { _, rating, _ ->
                        if (rating > 4f) {
                            dialog.findViewById<TextView>(R.id.feedbackButton).setText(R.string.continueb)
                        } else {
                            dialog.findViewById<TextView>(R.id.feedbackButton).setText(R.string.feedback)
                        }
                    }

                }


            }

            dialog?.show()


        }

    }


    fun sentEmail(mContext: Context) {
        val recipients = arrayOf("feedback@app.example")
        try {
            // First tries one fixed mail app by package. If that app is absent, startActivity
            // throws and the catch falls back to any mail client.
            val emailIntent = Intent(Intent.ACTION_SEND)
            // Needed because the context passed in may not be an Activity.
            emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            emailIntent.type = "plain/text"
            emailIntent.setPackage("com.google.android.gm")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Islam 360")
            emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Tell us which issues you are facing using Islam 360 app?"
            )

            mContext.startActivity(emailIntent)
        } catch (e: Exception) {


            // The fallback keeps the same subject and body but passes the address through the
            // mailto URI instead of an extra.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:${recipients[0]}") // only email apps should handle this
                putExtra(Intent.EXTRA_SUBJECT, "Feedback Islam 360")
                putExtra(
                    Intent.EXTRA_TEXT,
                    "Tell us which issues you are facing using Islam 360 app?"
                )

            }
            try {
                mContext.startActivity(Intent.createChooser(intent, "Send email using...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (ex: ActivityNotFoundException) {
                // Last resort when no installed app accepts the intent.
                Toast.makeText(mContext, "No email clients installed.", Toast.LENGTH_SHORT)
                    .show()
            }


        }

    }

    fun dismiss() {
        // Does nothing if the dialog was never built, and any failure while dismissing is ignored.
        kotlin.runCatching {
            dialog?.dismiss()
        }
    }

}
