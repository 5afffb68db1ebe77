/*
 * Declares account operations: login, a separate roboTestLogin, signup and push-token updates,
 * each returning a Completable. logout returns nothing, so callers cannot wait for it to finish or
 * catch its errors. The logged-in user is read once as a Single, or observed as a stream.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.app_cps.domain.models.User
import com.dalvirel.lib_ui.util.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface LoginRepository {
    fun login(loginInfo: LoginInfo): Completable
    fun roboTestLogin(loginInfo: LoginInfo): Completable
    fun signup(signupInfo: SignupInfo): Completable
    /**
     * The previous token may be null when none was stored before.
     */
    fun updatePushToken(oldToken: String?, newToken: String): Completable
    fun logout()
    fun getLoggedInUser(): Single<User>
    /**
     * Items are wrapped in Optional, so the stream can emit an empty value instead of failing.
     */
    fun observeLoggedInUserInfo(): Observable<Optional<LoggedInUserInfo>>
}
