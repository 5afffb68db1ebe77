/*
 * Adds fixed app name, app version and role headers to each request passing through this
 * interceptor, and adds a bearer token from the logged-in user when the request has no usable
 * Authorization header.
 */
package com.dalvirel.app_cps.app.api.retrofit.interceptors

import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class HeaderInterceptor(
    val loggedInUserInfo: () -> LoggedInUserInfo?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val requestBuilder = realChain.request().newBuilder()
        // header() replaces any existing value with the same name, so these three headers override
        // whatever the caller set.
        requestBuilder.header("x-app-name", "CPS")
        requestBuilder.header("x-app-version", "1.0.9-4597")
        requestBuilder.header("Request-With-Role", "Trainee")

        // Only fall back to the stored token when the request carries no Authorization header
        val authHeader = realChain.request().headers["Authorization"]
        if (authHeader.isNullOrEmpty()) {
            // The supplier is queried on each request; if the user or the auth token is null, no
            // Authorization header is added.
            loggedInUserInfo()?.authToken?.let {
                val token = "Bearer ${it.token}"
                requestBuilder.header("Authorization", token)
            }
        }
        val request = requestBuilder.build()

        return realChain.proceed(request)
    }
}
