/*
 * Shows a modal alert with a bold, enlarged title and the support address, offering to send
 * feedback or cancel. Send builds a plain-text share intent addressed to that email, with subject
 * and body taken from string resources, and launches it. If no app can handle the intent, the
 * failure is logged locally and told to the user with a toast. Outside unit tests it is also
 * reported to Crashlytics. Either outcome ends by dismissing the dialog, and cancel only dismisses
 * it.
 */
package com.dalvirel.app_cps.app.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import com.dalvirel.app_cps.R
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics

object UserFeedbackDialog {

    /**
     * Present a dialog to let the user send feedback to the support email address
     */
    fun show(context: Context) {
        val title = context.getString(R.string.dialog_feedback_title)
        val email = "support@company.example"
        val dialog = AlertDialog.Builder(context)
        val sb = SpannableStringBuilder()
        val span = StyleSpan(Typeface.BOLD)
        // The builder is empty, so start is 0 and the bold span covers just the title.
        val start = sb.length
        // Bold, enlarged title followed by the support address
        sb.append(title).setSpan(AbsoluteSizeSpan(18, true), 0, title.length, 0)
        sb.setSpan(span, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The same email value is shown here and used as the recipient below, so the two always
        // match.
        dialog.setMessage(sb.append("\n\n").append(email).append("\n"))
        dialog.setPositiveButton(
            context.getString(R.string.dialog_feedback_send_button),
            DialogInterface.OnClickListener { dialogInterface, _ ->
                val intent = Intent(Intent.ACTION_SEND)
                // Any activity that accepts ACTION_SEND for plain text can resolve this intent,
                // not only email clients.
                intent.type = "text/plain"
                // EXTRA_EMAIL takes a String array, so the single recipient is wrapped in one.
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.user_feedback_email_subject))
                intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.user_feedback_email_body))
                try {
                    // startActivity throws ActivityNotFoundException when nothing can handle the
                    // intent. Catching it keeps the button click from crashing the app.
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("USER_FEEDBACK", "Unable to open. No e-mail program installed.", e)
                    // The crash log calls are skipped under unit tests. The log line and toast happen
                    // either way.
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/USER_FEEDBACK: Unable to open. No e-mail program installed.")
                        // This records the caught exception with its stack trace as a non-fatal
                        // report, after the breadcrumb log line above.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    context.toast(context.getString(R.string.error_no_email_program_installed))
                }
                // Runs after both the launch and the failure path, so the dialog always closes
                // once Send is tapped.
                dialogInterface.dismiss()
            }
        )
        dialog.setNegativeButton(
            context.getString(R.string.dialog_feedback_cancel_button),
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        )
        val alertDialog = dialog.create()
        alertDialog.show()
    }
}
