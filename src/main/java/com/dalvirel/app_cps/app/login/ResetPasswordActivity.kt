package com.dalvirel.app_cps.app.login

import android.app.Activity
import android.os.Bundle
import com.dalvirel.app_cps.app.help.OpenWebViewActivity
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

/**
 * Opened by "Forgot password?" on the login screen. The API has no reset call, so the server's
 * password reset page is opened in the web view and this screen closes.
 */
class ResetPasswordActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apiUrl: String = get(named("baseUrl"))
        OpenWebViewActivity.launch(this, apiUrl.removeSuffix("/").removeSuffix("api") + "reset-password")
        finish()
    }
}
