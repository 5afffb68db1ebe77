/*
 * Shows a modal alert with a bold, enlarged title over a block of user and device details:
 * optional full name, email, device MAC and the state-of-health text. The copy button puts only
 * the details block on the clipboard, not the title, then confirms with a toast and closes the
 * dialog. The cancel button only closes it.
 */
package com.dalvirel.app_cps.app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.extensions.copyToClipboard
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ui.extensions.toast
import androidx.appcompat.app.AlertDialog

object DefectDialog {

    /**
     * Present a dialog to let the user copy the details to the clipboard
     */
    fun show(
        context: Context,
        fullName: String,
        email: String,
        deviceMac: String,
        soh: StateOfHealth
    ) {
        val title = context.getString(R.string.dashboard_card_dalvirel_defective_dialog_title)
        // When fullName is blank, the name line is left out and the text starts with a newline.
        // trimIndent then drops that leading empty line, so the first line is "[email];". No line
        // here is indented, so trimIndent removes nothing else.
        val details = (
            (if (fullName.isNotBlank()) "[$fullName];" else "") +
                    "\n[$email];" +
                    "\n[$deviceMac];" +
                    "\n${soh.getStringToDisplay(false)}"
        ).trimIndent()
        val dialog = AlertDialog.Builder(context)
        val sb = SpannableStringBuilder()
        val span = StyleSpan(Typeface.BOLD)
        // The builder is still empty, so start is 0 and both spans below cover exactly the title.
        val start = sb.length
        // Bold, enlarged title followed by the details
        sb.append(title).setSpan(AbsoluteSizeSpan(18, true), 0, title.length, 0)
        // The span's end is exclusive, so the blank lines and details appended afterwards are not
        // bolded.
        sb.setSpan(span, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        dialog.setMessage(sb.append("\n\n").append(details))
        dialog.setPositiveButton(
            context.getString(R.string.dashboard_card_dalvirel_defective_dialog_copy_button),
            DialogInterface.OnClickListener { dialogInterface, _ ->
                context.copyToClipboard(details)
                // The toast is shown before dismissing, so the confirmation appears whether or not
                // the dialog is still visible.
                context.toast(context.getString(R.string.dashboard_card_dalvirel_defective_dialog_copy_success))
                dialogInterface.dismiss()
            }
        )
        dialog.setNegativeButton(
            context.getString(R.string.dashboard_card_dalvirel_defective_dialog_cancel_button),
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        )
        val alertDialog = dialog.create()
        alertDialog.show()
    }
}
