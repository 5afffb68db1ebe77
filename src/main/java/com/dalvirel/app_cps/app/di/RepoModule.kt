/*
 * Binds each of nine repository interfaces to its implementation as a Koin single, so every
 * consumer shares one instance, created on first injection. Unqualified get() calls are resolved
 * by parameter type, and the named qualifiers pick one binding where several share a type.
 */
package com.dalvirel.app_cps.app.di

import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.data.AppConfigRepositoryImpl
import com.dalvirel.app_cps.data.CprModeRepositoryImpl
import com.dalvirel.app_cps.data.CpxStatusRepositoryImpl
import com.dalvirel.app_cps.data.DebugDataRepositoryImpl
import com.dalvirel.app_cps.data.FeedbackDataRepositoryImpl
import com.dalvirel.app_cps.data.LoginRepositoryImpl
import com.dalvirel.app_cps.data.OnboardingProgressRepositoryImpl
import com.dalvirel.app_cps.data.SelfAssessmentRepositoryImpl
import com.dalvirel.app_cps.data.TrainingsRepositoryImpl
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

// The app config comes wrapped in the server's response, so it is parsed with the "api" Moshi; the
// other repositories keep their JSON in the preferences.
val repoModule = module {
	// named<AppPreferences>() selects the binding qualified by that class. The CpxStatus,
	// OnboardingProgress and SelfAssessment repositories below are passed the same qualifier.
	single<LoginRepository> { LoginRepositoryImpl(get(), get(), get(), get(named<AppPreferences>())) }
	single<AppConfigRepository> { AppConfigRepositoryImpl(androidContext(), get(), get(), get(), get(named("api"))) }
	single<TrainingsRepository> { TrainingsRepositoryImpl(get()) }
	single<FeedbackDataRepository> { FeedbackDataRepositoryImpl(get()) }
	// Schedulers.single() is RxJava's shared single-thread scheduler, so work scheduled on it runs
	// one task at a time, in order.
	single<DebugDataRepository> { DebugDataRepositoryImpl(androidContext(), Schedulers.single()) }
	single<CpxStatusRepository> { CpxStatusRepositoryImpl(get(), get(named<AppPreferences>())) }
	// This repository gets the Application itself through androidApplication(), where the others
	// get androidContext().
	single<OnboardingProgressRepository> { OnboardingProgressRepositoryImpl(get(), androidApplication(), get(named<AppPreferences>())) }
	single<SelfAssessmentRepository> { SelfAssessmentRepositoryImpl(get(), get(named<AppPreferences>())) }
	single<CprModeRepository> { CprModeRepositoryImpl(androidContext()) }
}
