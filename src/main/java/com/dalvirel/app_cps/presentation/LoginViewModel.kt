package com.dalvirel.app_cps.presentation

import androidx.lifecycle.h0_2
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.Resource

class LoginViewModel(
    val loginRepository: LoginRepository,
    val onboardingProgressRepository: OnboardingProgressRepository
) : BasePresenterViewModel() {
    /**
     * Starts as Loading, so the view waits until the first logged-in user lookup arrives.
     */
    val login = h0_2<Resource<Unit>>(Resource.Loading)

    init {
        autoDispose {
            f8.f_2(loginRepository.observeLoggedInUserInfo())
                .g(t7.c_2.a())
                .i(
                    { loggedInUserInfoOptional: Optional<LoggedInUserInfo> ->
                        if (loggedInUserInfoOptional is Optional.Some) {
                            login.h(Resource.Success(Unit))
                        } else {
                            // Having no logged-in user is reported as an error, not as a separate
                            // state.
                            login.h(Resource.Error(AppError.NoLoggedInUserFound))
                        }
                    },
                    { error: Throwable ->
                        login.h(Resource.Error(error))
                    }
                )
        }
    }

    fun tryLogin(loginInfo: LoginInfo) {
        autoDispose {
            val loginCompletable = loginRepository.login(loginInfo)
                .c(applyCompletableSchedulers())
            // Records the login in the onboarding progress once the login completes
            val trackedLogin = b8.g_2(loginCompletable, y7.d_2.d, y7.d_2.d) {
                onboardingProgressRepository.trackUserLoggedIn()
            }
            // Shows the loading state as soon as the login is subscribed to
            val loadingLogin = b8.g_2(trackedLogin, { login.h(Resource.Loading) }, y7.d_2.d, y7.d_2.c)
            // Completion does nothing here. Success is only ever set by the logged-in user
            // observation in init, while failures are reported directly.
            val observer = a8.d_2(
                0,
                { throwable: Throwable -> login.h(Resource.Error(throwable)) },
                {}
            )
            loadingLogin.d(observer)
            // The observer is handed back to autoDispose, which takes it from this block.
            return@autoDispose observer
        }

    }
}
