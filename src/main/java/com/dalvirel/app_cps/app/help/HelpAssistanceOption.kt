/*
 * Opens help resources in the device language: the FAQ and first-aid pages go to the in-app web
 * view, and the manual and quick-start PDFs go through one shared OpenPdfCachedAssets. That helper
 * copies the chosen asset to the cache and hands it to a PDF viewer. Call dispose when done so the
 * last copied PDF is deleted.
 */
package com.dalvirel.app_cps.app.help

import android.content.Context
import com.dalvirel.app_cps.lib.Languages

class HelpAssistanceOption(private val context: Context) {
    /**
     * Both PDF paths read the system language once, when this object is built, so a later language
     * change is not picked up.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val assetManualPathFromSourceRoot =
        "pdf/cps_user_manual_${Languages.deriveSupportedLanguageFrom(Languages.getSystemLanguage())}.pdf"

    @Suppress("MemberVisibilityCanBePrivate")
    private val assetQuickstartPathFromSourceRoot =
        "pdf/cps_quick_start_guide_${Languages.deriveSupportedLanguageFrom(Languages.getSystemLanguage())}.pdf"

    /**
     * The web URLs are built on first use and then stay fixed for this object's lifetime.
     */
    private val faqUrl by lazy {
        "https://help-portal.example/A11-${
            Languages.deriveSupportedLanguageFrom(Languages.getSystemLanguage())
        }-faq"
    }

    private val firstAidUrl by lazy {
        "https://help-portal.example/A11-${
            Languages.deriveSupportedLanguageFrom(Languages.getSystemLanguage())
        }-firstaidhelp"
    }

    private var cachedAssets: OpenPdfCachedAssets? = null

    fun dispose() {
        cachedAssets?.clean()
    }

    fun openFAQ() {
        OpenWebViewActivity.launch(context = context, url = faqUrl)
    }

    fun openFirstAid() {
        OpenWebViewActivity.launch(context = context, url = firstAidUrl)
    }

    fun openManual() {
        // The helper is created on the first PDF request and reused, so opening one PDF deletes
        // the copy of the previous one.
        if (cachedAssets == null) {
            cachedAssets = OpenPdfCachedAssets(context = context)
        }
        cachedAssets!!.openPdfFile(assetManualPathFromSourceRoot)
    }

    fun openQuickstart() {
        if (cachedAssets == null) {
            cachedAssets = OpenPdfCachedAssets(context = context)
        }
        cachedAssets!!.openPdfFile(assetQuickstartPathFromSourceRoot)
    }
}
