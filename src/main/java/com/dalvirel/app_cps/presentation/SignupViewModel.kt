/*
 * Runs a signup through LoginRepository and reports its progress through the signup LiveData as
 * Loading, then either Success or Error.
 */
package com.dalvirel.app_cps.presentation

import com.dalvirel.app_cps.app.base.MvpView
import androidx.lifecycle.MutableLiveData
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.lib_ui.util.Resource

class SignupViewModel(
    val loginRepository: LoginRepository
): BasePresenterViewModel<MvpView>() {
    val signup = MutableLiveData<Resource<Unit>>()

    fun trySignup(signupInfo: SignupInfo) {
        autoDispose {
            loginRepository
                .signup(signupInfo)
                .compose(applyCompletableSchedulers())
                .doOnSubscribe {
                    // Set as soon as the subscription starts, so observers see Loading before the
                    // result arrives.
                    signup.value = Resource.Loading
                }
                .subscribe(
                    {
                        signup.value = Resource.Success(Unit)
                    },
                    {
                        // The error resource carries the throwable for the view to inspect.
                        signup.value = Resource.Error(it)
                    }
                )
        }
    }
}
