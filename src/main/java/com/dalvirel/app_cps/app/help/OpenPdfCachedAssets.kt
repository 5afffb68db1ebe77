/*
 * Shows a bundled PDF asset by copying it into the app cache, turning the copy into a FileProvider
 * URI and starting an external viewer for it. Only one copy is tracked, because each open deletes
 * the previously copied file first and clean removes the current one. A missing asset or a missing
 * viewer is logged, reported to Crashlytics outside unit tests, and shown to the user as a toast
 * instead of being thrown.
 */
package com.dalvirel.app_cps.app.help

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import com.dalvirel.app_cps.R
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.toast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.max
import com.google.firebase.crashlytics.FirebaseCrashlytics

class OpenPdfCachedAssets(@Suppress("MemberVisibilityCanBePrivate") val context: Context) {
    /**
     * The last copied PDF, or null before the first copy and after clean.
     */
    private var cachedFile: File? = null

    // Copies the asset into the cache dir so it can be shared through the FileProvider.
    @Throws(FileNotFoundException::class)
    private fun getCachedPdfFile(path: String): File {
        // Removes the earlier copy before writing the new one, so only one copied PDF is tracked.
        clean()

        val name = path.substringAfterLast("/")
        val file = File("${context.cacheDir}/$name")
        // Reads the whole asset into memory in 8 KB chunks until read returns -1. The buffer
        // starts at the larger of 8192 and the asset's reported available bytes.
        val pdfBs = context.assets.open(path).use { bis ->
            val bos = ByteArrayOutputStream(max(8192, bis.available()))
            val bs = ByteArray(8192)
            var len = bis.read(bs)
            while (len >= 0) {
                bos.write(bs, 0, len)
                len = bis.read(bs)
            }
            bos.toByteArray()
        }
        // Overwrites any cached file with the same name.
        FileOutputStream(file).use { it.write(pdfBs) }
        cachedFile = file
        return file
    }

    fun clean() {
        if (cachedFile != null) {
            cachedFile!!.delete()
            cachedFile = null
        }
    }

    fun openPdfFile(pathFromAssetsSourceRoot: String) {
        try {
            // getCachedPdfFile runs as an argument here, so a missing asset throws before any
            // intent is built.
            val uri = FileProvider.getUriForFile(
                context, context.applicationContext.packageName + ".provider",
                getCachedPdfFile(pathFromAssetsSourceRoot)
            )
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // NO_HISTORY keeps the viewer off the back stack once the user leaves it, and the
                // read grant lets the viewer open the content URI.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }.also {
                context.startActivity(it)
            }
        } catch (e: FileNotFoundException) {
            Log.w("PDF", "PDF file not found.", e)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/PDF: PDF file not found.")
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            context.toast(context.getString(R.string.error_no_pdf_found))
        } catch (e: ActivityNotFoundException) {
            Log.w("PDF", "Unable to open. No PDF reader installed.", e)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/PDF: Unable to open. No PDF reader installed.")
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            context.toast(
                context.getString(R.string.error_no_pdf_reader_installed)
            )
        }
    }
}
