/*
 * Declares three Koin modules that build the app's dependency graph: platform services and Moshi
 * instances, Retrofit-backed API interfaces, and the HTTP stack. API calls go through the one
 * Retrofit, whose OkHttpClient runs the interceptors and whose Rx call adapter parses responses
 * with AppResponseParser. apiModule needs networkModule's Retrofit, which needs AppPreferences
 * from androidModule, so all three must be loaded together.
 */
package com.dalvirel.app_cps.app.di

import com.dalvirel.app_cps.app.BuildValuesProvider
import com.dalvirel.app_cps.app.api.AppConfigApi
import com.dalvirel.app_cps.app.api.LoginApi
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.api.retrofit.calladapters.AppResponseParser
import com.dalvirel.app_cps.app.api.retrofit.calladapters.RxErrorHandlingCallAdapterFactory
import com.dalvirel.app_cps.app.api.retrofit.interceptors.GzipRequestInterceptor
import com.dalvirel.app_cps.app.api.retrofit.interceptors.HeaderInterceptor
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.data.LoginRepositoryImpl
import com.dalvirel.lib_ui.util.AndroidResourceProvider
import com.dalvirel.lib_ui.util.ResourceProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

val androidModule = module {
	single { AppPreferences(androidApplication()) }
	// The three Moshi definitions are identical and differ only by qualifier, so each lookup must
	// name its qualifier; an unqualified get<Moshi>() matches none of them.
	single<Moshi>(named<AppPreferences>()) {
		Moshi.Builder()
			.add(KotlinJsonAdapterFactory())
			.build()
	}
	single<Moshi>(named("room")) {
		Moshi.Builder()
			.add(KotlinJsonAdapterFactory())
			.build()
	}
	single<Moshi>(named("api")) {
		Moshi.Builder()
			.add(KotlinJsonAdapterFactory())
			.build()
	}

	factory<ResourceProvider> { AndroidResourceProvider(androidApplication()) }
	// The cast fails with ClassCastException when first resolved if the Application does not
	// implement BuildValuesProvider.
	single<BuildValuesProvider> { androidApplication() as BuildValuesProvider }
}

val apiModule = module {
	// Factory makes a new proxy per injection, but all share the single Retrofit and client.
	factory<LoginApi> {
		get<Retrofit>().create(LoginApi::class.java)
	}
	factory<AppConfigApi> {
		get<Retrofit>().create(AppConfigApi::class.java)
	}
	factory<UploadApi> {
		get<Retrofit>().create(UploadApi::class.java)
	}
}

val networkModule = module {
	// Retrofit rejects a base URL that does not end in '/', so an overriding property must keep
	// the trailing slash.
	single(named("baseUrl")) { System.getProperty("app.baseUrl", "https://app.service.example/api/") }

	single { HeaderInterceptor(LoginRepositoryImpl.Companion::loggedInUserInfo) }

	single<OkHttpClient> {
		val headerInterceptor = get<HeaderInterceptor>()
		// OkHttp runs application interceptors in the order added, so headers are set before the
		// gzip interceptor sees the request.
		val builder = OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.addInterceptor(headerInterceptor)
			.addInterceptor(GzipRequestInterceptor())
		builder.build()
	}

	single {
		val baseUrl = get<String>(named("baseUrl"))
		val client = get<OkHttpClient>()
		val moshi = get<Moshi>(named("api"))
		val preferences = get<AppPreferences>()
		Retrofit.Builder()
			.baseUrl(baseUrl)
			.client(client)
			.addConverterFactory(MoshiConverterFactory.create(moshi))
			.addCallAdapterFactory(RxErrorHandlingCallAdapterFactory(AppResponseParser(preferences)))
			.build()
	}
}
