package com.dalvirel.app_cps.app.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

/**
 * Opened by "Forgot password?" on the login screen. The API has no reset call, so the server's
 * password reset page is opened in the browser (the user is logged out, which the app's own web
 * screens are not for) and this screen closes.
 */
class ResetPasswordActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apiUrl: String = get(named("baseUrl"))
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apiUrl.removeSuffix("/").removeSuffix("api") + "reset-password")))
        finish()
    }
}
