/*
 * Shows the terms of use by loading a bundled HTML page into a WebView, picking the file from the
 * device language and falling back to English. The overridden flags switch off the base activity's
 * onboarding, precondition and logout handling for this screen, and the toolbar's close icon
 * finishes it.
 */
package com.dalvirel.app_cps.app.legal

import viewbinding.ViewBindingDelegate
import android.os.Bundle
import android.view.MenuItem
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.databinding.ActivityLegalBinding
import java.util.Locale

/**
 * Displays the terms of use in the device language, falling back to English.
 */
class LegalActivity : BaseActivity(R.layout.activity_legal) {
  override val shouldCheckForOnBoarding = false
  override val shouldCheckForPreconditions = false
  override val shouldFinishAtLogout = false
  override val customThemeOverlay = R.style.ThemeOverlayMain
  override val menuRes = com.dalvirel.lib_ui.R.menu.empty

  private val binding by ViewBindingDelegate(ActivityLegalBinding::class.java)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setSupportActionBar(binding.legalToolbar)
    title = getString(R.string.screen_title_terms)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setHomeButtonEnabled(true)
      setHomeAsUpIndicator(com.dalvirel.lib_ui.R.drawable.ic_close_24dp)
    }

    // Can't support every language, EN by default
    val SUPPORTED_LANG = listOf("da", "de", "en", "fi", "fr", "it", "es")

    // Only the language code is compared, so any region of a listed language picks the same page;
    // for example, a device set to "pt" is not listed and loads terms_of_use_en.html.
    var lang = Locale.getDefault().language
    val isLangSupported = lang in SUPPORTED_LANG
    if (!isLangSupported) lang = "en"

    // The asset name is built from the code, so every entry in SUPPORTED_LANG needs a matching
    // terms_of_use_<lang>.html under assets/terms.
    binding.legalWebview.loadUrl("file:///android_asset/terms/terms_of_use_${lang}.html")
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The close icon set as the up indicator arrives here and simply finishes the screen.
      android.R.id.home -> {
        finish()
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }
}
