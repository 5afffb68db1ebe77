package com.dalvirel.app_cps.app.dashboard

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.databinding.ActivityWebBinding
import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import viewbinding.ViewBindingDelegate

/**
 * The server's web page for the logged-in user, opened from the dashboard's battery card. It is
 * signed in with the user's token, sent as the API calls send it.
 */
class AuthWebActivity : BaseActivity(R.layout.activity_web) {

    private val binding by ViewBindingDelegate(ActivityWebBinding::class.java)
    private val apiUrl: String by inject(named("baseUrl"))

    override fun userHasLoggedIn(loggedInUserInfo: LoggedInUserInfo) {
        var hasError = false
        binding.webWebview.webViewClient = object : WebViewClient() {
            // The progress bar shows while loading; then either the page or the error view.
            override fun onPageFinished(view: WebView, url: String) {
                binding.webProgress.visibility = View.GONE
                binding.webWebview.visibility = if (hasError) View.GONE else View.VISIBLE
                binding.webError.visibility = if (hasError) View.VISIBLE else View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                hasError = hasError || request?.isForMainFrame == true
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                hasError = hasError || request?.isForMainFrame == true
            }
        }
        binding.webWebview.loadUrl(
            apiUrl.removeSuffix("/").removeSuffix("api"),
            mapOf("Authorization" to "Bearer ${loggedInUserInfo.authToken.token}")
        )
    }
}
