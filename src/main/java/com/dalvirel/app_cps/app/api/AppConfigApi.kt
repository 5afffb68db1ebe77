/*
 * Retrofit endpoint that fetches the app config once, as an RxJava Single of a wrapped response.
 */
package com.dalvirel.app_cps.app.api

import com.dalvirel.app_cps.domain.models.AppConfigDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface AppConfigApi {

    @GET("cps/config")
    fun getAppConfig(): Single<ResponseWrapper<AppConfigDto>>

}
