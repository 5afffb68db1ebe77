package com.dalvirel.app_cps.presentation

import androidx.lifecycle.h0_2
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.lib_ui.util.Resource

class SignupViewModel(
    val loginRepository: LoginRepository
): BasePresenterViewModel() {
    val signup = h0_2()

    fun trySignup(signupInfo: SignupInfo) {
        autoDispose {
            loginRepository
                .signup(signupInfo)
                .compose(applyCompletableSchedulers())
                .doOnSubscribe {
                    // Loading is emitted on subscribe, before the signup result arrives.
                    signup.h(Resource.Loading)
                }
                .subscribe(
                    {
                        // Signup yields no value, so Unit marks success.
                        signup.h(Resource.Success(Unit))
                    },
                    {
                        // Failures are sent as Error instead of being thrown.
                        signup.h(Resource.Error(it))
                    }
                )
        }
    }
}
