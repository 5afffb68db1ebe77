/*
 * Shows a web page in a full-screen WebView with a close button in the toolbar. Callers start it
 * through launch, which puts the URL in the intent extras; onCreate reads the URL back, enables
 * JavaScript and loads it. A WebViewClient hides the progress bar when a page finishes and shows
 * either the page or an error view, depending on whether a main-frame load failed. Back steps
 * through the WebView history first and only leaves the activity when there is none.
 */
package com.dalvirel.app_cps.app.help

import viewbinding.ViewBindingDelegate
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.extensions.finishAndBackToMain
import com.dalvirel.app_cps.databinding.ActivityOpenWebviewBinding

class OpenWebViewActivity() : BaseActivity(R.layout.activity_open_webview) {
    companion object {
        private const val BUNDLE_URL = "bundleUrl"

        fun launch(context: Context, url: String) {
            Intent(context, OpenWebViewActivity::class.java)
                .putExtra(BUNDLE_URL, url)
                .also { context.startActivity(it) }
        }
    }

    override val customThemeOverlay: Int?
        get() = R.style.ThemeOverlayMain

    /**
     * Read on first use in onCreate. Starting the activity without the extra throws an
     * IllegalStateException there.
     */
    private val url by lazy { intent?.getStringExtra(BUNDLE_URL) ?: error("No URL is given!") }

    private val binding by ViewBindingDelegate(ActivityOpenWebviewBinding::class.java)

    /**
     * Both back and the toolbar close icon leave through finishAndBackToMain rather than a plain
     * finish.
     */
    override fun onBackPressed() {
        if (binding.openWebviewWebview.canGoBack()) {
            binding.openWebviewWebview.goBack()
        } else {
            finishAndBackToMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.openWebviewToolbar)
        title = ""
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(com.dalvirel.lib_ui.R.drawable.ic_close_24dp)
        }

        // Set on a main-frame error and never reset, so every later finished page in this activity
        // ends in the error view.
        var hasError = false
        binding.openWebviewWebview.settings.javaScriptEnabled = true
        binding.openWebviewWebview.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The progress bar is hidden in both branches; only the choice between the page
                // and the error view depends on the flag.
                if (hasError) {
                    binding.openWebviewWebview.visibility = View.GONE
                    binding.openWebviewProgressbar.visibility = View.GONE
                    binding.openWebviewError.visibility = View.VISIBLE
                } else {
                    binding.openWebviewWebview.visibility = View.VISIBLE
                    binding.openWebviewProgressbar.visibility = View.GONE
                    binding.openWebviewError.visibility = View.GONE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                // Subresource failures such as a missing image are ignored; only a failed
                // main-frame load marks the page as an error.
                if (request?.isForMainFrame == true) {
                    hasError = true
                }
            }
        }
        binding.openWebviewWebview.loadUrl(url)
    }

    /**
     * Returns true so the options menu is shown, though no items are added here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finishAndBackToMain()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
