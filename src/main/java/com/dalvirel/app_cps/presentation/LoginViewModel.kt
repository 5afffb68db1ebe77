/*
 * Exposes login state to a view as LiveData. At construction it subscribes to the repository's
 * logged-in user stream. Each emission becomes Success when a user is present, or
 * Error(NoLoggedInUserFound) otherwise. tryLogin runs the repository login, records it in
 * onboarding progress on completion, sets Loading on subscription and sets Error on failure. Its
 * Success state comes only from the user stream. Both subscriptions are handed to autoDispose.
 */
package com.dalvirel.app_cps.presentation

import com.dalvirel.app_cps.app.base.MvpView
import androidx.lifecycle.MutableLiveData
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class LoginViewModel(
    val loginRepository: LoginRepository,
    val onboardingProgressRepository: OnboardingProgressRepository
) : BasePresenterViewModel<MvpView>() {
    /**
     * Starts as Loading, so observers see a pending state until the user stream first emits or
     * fails.
     */
    val login = MutableLiveData<Resource<Unit>>(Resource.Loading)

    init {
        autoDispose {
            // The handlers assign LiveData.value, which must be set on the main thread, so results
            // are observed there.
            loginRepository.observeLoggedInUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loggedInUserInfoOptional: Optional<LoggedInUserInfo> ->
                        if (loggedInUserInfoOptional is Optional.Some) {
                            login.value = Resource.Success(Unit)
                        } else {
                            // Any value other than Optional.Some, such as an empty Optional,
                            // counts as no logged-in user.
                            login.value = Resource.Error(AppError.NoLoggedInUserFound)
                        }
                    },
                    { error: Throwable ->
                        login.value = Resource.Error(error)
                    }
                )
        }
    }

    fun tryLogin(loginInfo: LoginInfo) {
        autoDispose {
            val loginCompletable = loginRepository.login(loginInfo)
                .compose(applyCompletableSchedulers())
            // Records the login in the onboarding progress once the login completes
            val trackedLogin = loginCompletable.doOnComplete {
                onboardingProgressRepository.trackUserLoggedIn()
            }
            // Shows the loading state as soon as the login is subscribed to
            val loadingLogin = trackedLogin.doOnSubscribe { login.value = Resource.Loading }
            // Success is not set here; the success state comes from the user stream observed in
            // init, if it then emits a user.
            val observer = loadingLogin.subscribe(
                {},
                { throwable: Throwable -> login.value = Resource.Error(throwable) }
            )
            // Hands the Disposable back as the result of the autoDispose block.
            return@autoDispose observer
        }

    }
}
