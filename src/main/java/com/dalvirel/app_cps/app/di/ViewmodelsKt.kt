/*
 * Tells Koin how to build each screen's view model, filling every repository and helper argument
 * with get() from the definitions loaded into the same container. Most are built without caller
 * input, but the CPR session and result view models also take one value that the requesting screen
 * passes in when it asks for the instance.
 */
package com.dalvirel.app_cps.app.di

import com.dalvirel.app_cps.app.main.MainViewModel
import com.dalvirel.app_cps.app.preconditions.PreconditionsViewModel
import com.dalvirel.app_cps.presentation.CprResultContract
import com.dalvirel.app_cps.presentation.CprResultViewModel
import com.dalvirel.app_cps.presentation.CprSessionViewModel
import com.dalvirel.app_cps.presentation.LoginViewModel
import com.dalvirel.app_cps.presentation.SelfAssessmentViewModel
import com.dalvirel.app_cps.presentation.SignupViewModel
import com.dalvirel.app_cps.presentation.models.CprSessionParcel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() resolves by the constructor parameter's type, so a matching definition must be
 * registered in a loaded module or creation fails at runtime.
 */
val viewModelModule = module {
    viewModel {
        LoginViewModel(
            loginRepository = get(),
            onboardingProgressRepository = get(),
        )
    }

    viewModel {
        SignupViewModel(
            loginRepository = get()
        )
    }

    // The parcel is taken positionally from the injection parameters, so the caller must pass a
    // CprSessionParcel or resolution fails.
    viewModel { (parcel: CprSessionParcel) ->
        CprSessionViewModel(
            trainingsRepository = get(),
            loginRepository = get(),
            debugDataRepository = get(),
            feedbackDataRepository = get(),
            onboardingProgressRepository = get(),
            appConfigRepository = get(),
            params = parcel,
        )
    }

    // Works like the session entry but expects CprResultContract.RequestData as its first
    // injection parameter.
    viewModel { (data: CprResultContract.RequestData) ->
        CprResultViewModel(
            trainingsRepository = get(),
            appConfigRepository = get(),
            resourceProvider = get(),
            params = data
        )
    }

    viewModel {
        MainViewModel(
            loginRepository = get(),
            appConfigRepository = get(),
        )
    }

    viewModel {
        SelfAssessmentViewModel(
            selfAssessmentRepository = get(),
            onboardingProgressRepository = get(),
        )
    }

    viewModel {
        PreconditionsViewModel(
            applicationContext = get(),
            resourceProvider = get(),
        )
    }
}
