package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.app_cps.domain.models.User
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

interface LoginRepository {
    fun login(loginInfo: LoginInfo): Completable
    /**
     * Same LoginInfo input as login.
     */
    fun roboTestLogin(loginInfo: LoginInfo): Completable
    fun signup(signupInfo: SignupInfo): Completable
    /**
     * Requires both the previous and the new token.
     */
    fun updatePushToken(oldToken: String, newToken: String): Completable
    /**
     * Returns nothing, unlike login and signup, so callers get no completion signal.
     */
    fun logout()
    fun getLoggedInUser(): Single<User>
    fun observeLoggedInUserInfo(): Flowable<User>
}
