/*
 * Handles login, signup, logout and push-token registration on top of a remote LoginApi, a local
 * user table and shared preferences. The current session is stored as Moshi JSON under one
 * preference key. The constructor and a preference change listener both pass that JSON through
 * parseUserInfoJson, which publishes the result to a companion-level BehaviorRelay;
 * observeLoggedInUserInfo and the static loggedInUserInfo getter read from it. Login code never
 * touches the relay directly: it only writes the user row and the JSON. Logout removes preference
 * keys, which empties the relay the same way.
 */
package com.dalvirel.app_cps.data

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import com.dalvirel.app_cps.app.api.LoginApi
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.LoginRequestDto
import com.dalvirel.app_cps.domain.models.PushTokenRequestDto
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.app_cps.domain.models.SignupRequestDto
import com.dalvirel.app_cps.domain.models.User
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.timestamp
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.toOptional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.rxrelay3.BehaviorRelay
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.util.Locale

class LoginRepositoryImpl(
    val api: LoginApi,
    val db: AppDatabase,
    val prefs: AppPreferences,
    val moshi: Moshi
) : LoginRepository, KoinComponent {

    private val TAG = "LoginRepositoryImpl"

    /**
     * Used for both directions: toJson in login and roboTestLogin, and fromJson in
     * parseUserInfoJson, so the stored format is whatever Moshi produces for LoggedInUserInfo.
     */
    private val loggedInUserInfoAdapter = moshi.adapter(LoggedInUserInfo::class.java)

    // Re-parses the stored user info whenever it changes in the preferences
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key != AppPrefKey.CurrentUserInfo.key) return@OnSharedPreferenceChangeListener else {
            // When the key has been removed, as logout does, getString returns null and
            // parseUserInfoJson publishes Optional.None.
            val json = sharedPreferences.getString(key, null)
            parseUserInfoJson(json)
        }
    }

    init {
        // SharedPreferences keeps only weak references to registered listeners, so the listener
        // has to be held in a field for as long as this instance lives.
        prefs.prefs.registerOnSharedPreferenceChangeListener(changeListener)
        // Seeds the relay at construction time. The parse runs on the io scheduler, so the relay
        // can still be empty for a short while after the constructor returns.
        parseUserInfoJson(prefs.prefs.getString(AppPrefKey.CurrentUserInfo.key, null))
    }

    override fun getLoggedInUser(): Single<User> {
        // Reads the relay's last value. If the relay is still empty or holds None, this fails with
        // NoLoggedInUserFound, and it fails the same way if the user's row is missing from the DB.
        return Single.fromCallable { loggedInUserInfo ?: throw AppError.NoLoggedInUserFound }
            .flatMap { Single.fromCallable { db.userDao().getByUUID(it.userUUID) ?: throw AppError.NoLoggedInUserFound } }
    }

    override fun login(loginInfo: LoginInfo): Completable {
        // Runs the login request chain and the Firebase token fetch concurrently. A failed login
        // errors the whole Completable, while a failed token fetch only yields None.
        return Single.zip(
            api.login(LoginRequestDto(loginInfo.email, loginInfo.password))
                .map { it.data }
                .flatMap { loginResponse ->
                    Single.fromCallable {
                        // Upsert: an existing row keeps its other fields, createdAt included, and
                        // only email and names are overwritten. A new row gets the current
                        // timestamp as createdAt.
                        db.userDao().getByUUID(loginResponse.userUUID)?.let { dbUser ->
                            db.userDao().update(
                                dbUser.copy(
                                    email = loginResponse.email,
                                    firstName = loginResponse.firstName,
                                    lastName = loginResponse.lastName
                                )
                            )
                        } ?: run {
                            db.userDao().insert(
                                User(
                                    uuid = loginResponse.userUUID,
                                    email = loginResponse.email,
                                    firstName = loginResponse.firstName,
                                    lastName = loginResponse.lastName,
                                    createdAt = timestamp()
                                )
                            )[0]
                        }

                        // Built only after the DB write succeeds, so any later parse of this JSON
                        // finds the matching user row.
                        LoggedInUserInfo(
                            userUUID = loginResponse.userUUID,
                            email = loginResponse.email,
                            authToken = LoggedInUserInfo.AuthToken(loginResponse.accessToken)
                        ).also { loggedInUserInfo ->
                            val json = loggedInUserInfoAdapter.toJson(loggedInUserInfo)
                            FirebaseCrashlytics.getInstance().setUserId(loginResponse.userUUID)
                            prefs.set(AppPrefKey.CurrentUserInfo.key, json)
                        }
                    }
                },
            getInstanceIdToken().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
            BiFunction { loggedInUserInfo: LoggedInUserInfo, instanceIdToken: Optional<String> ->
                Pair(loggedInUserInfo, instanceIdToken)
            }
        ).flatMapCompletable { (loggedInUserInfo, instanceIdToken) ->
            val pushToken: String? = instanceIdToken.unwrap()
            // The token is saved locally before the upload. The upload passes the new access token
            // explicitly as a Bearer header.
            if (pushToken != null) {
                prefs.set(AppPrefKey.PushToken.key, pushToken)

                Log.w("Firebase", "✅ LOGIN, sending Token to API: $pushToken")
                api.uploadPushToken(
                    PushTokenRequestDto(pushToken),
                    "Bearer ${loggedInUserInfo.authToken.token}"
                ).ignoreElement()
            } else {
                // With no token, login still completes successfully; nothing is uploaded.
                Log.w("Firebase", "\u274c\ufe0f LOGIN, try sending Token to API, but token is null!")
                Completable.complete()
            }
        }
    }

    /**
     * Never errors: a failed Firebase task is reported as Optional.None. This keeps the zip in
     * login from failing just because the token is unavailable.
     */
    private fun getInstanceIdToken(): Single<Optional<String>> {
        return Single.create<Optional<String>> { emitter ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("Firebase", "❌ getInstanceId failed: ", task.exception)
                    emitter.onSuccess(Optional.None)
                    return@addOnCompleteListener
                }
                emitter.onSuccess(task.result.toOptional())
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun logout() {
        // Fire-and-forget: logout returns at once and the work runs on the io scheduler.
        getInstanceIdToken()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMapCompletable { instanceIdToken ->
                val pushToken = instanceIdToken.unwrap()
                if (pushToken != null) {
                    Log.w("Firebase", "✅ LOGOUT, deleting Token from API: $pushToken")
                    api.deletePushToken(PushTokenRequestDto(pushToken)).ignoreElement()
                } else {
                    Log.w("Firebase", "\u26a0\ufe0f\ufe0f LOGOUT, try deleting Token from API, but token is null!")
                    Completable.complete()
                }
            }
            .doOnError { logWarning("Issue while observing", it) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Because onErrorComplete turns a failed token deletion into completion, this
                    // local clean-up runs even when the backend call failed.
                    FirebaseCrashlytics.getInstance().setUserId("")

                    // Preferences that survive a logout
                    val keysExcludedFromClear = AppPrefKey.values()
                        .filterNot { it.isClearedOnLogOut }
                        .map(AppPrefKey::key)
                        .toSet()

                    // Iterates every stored key, so keys that are unknown to AppPrefKey are
                    // removed as well. Removing CurrentUserInfo fires the change listener, which
                    // pushes None to the relay.
                    with(prefs.prefs.edit()) {
                        prefs.prefs.all.keys.forEach { key ->
                            if (!keysExcludedFromClear.contains(key)) remove(key)
                        }

                        apply()
                    }

                    // Started on an IO coroutine and not awaited; the prefs are already cleared by
                    // then.
                    GlobalScope.launch(Dispatchers.IO) { FirebaseInstallations.getInstance().delete() }
                },
                { logWarning("Issue while observing", it) }
            )
    }

    /**
     * Being a BehaviorRelay, it replays the last session state to each new subscriber, but it
     * emits nothing until the first parse finishes.
     */
    override fun observeLoggedInUserInfo(): Observable<Optional<LoggedInUserInfo>> {
        return loggedInUserInfoRelay
    }

    override fun roboTestLogin(loginInfo: LoginInfo): Completable {
        return Completable.fromAction {
            // Creates a session without calling the API. It inserts the user row rather than
            // upserting it and skips the push-token upload.
            LoggedInUserInfo(userUUID = "XXX", email = loginInfo.email, authToken = LoggedInUserInfo.AuthToken("XXX")).also { loggedInUserInfo ->
                db.userDao().insert(
                    User(
                        uuid = loggedInUserInfo.userUUID,
                        email = loggedInUserInfo.email,
                        firstName = "Klaus",
                        lastName = "Roboter",
                        createdAt = timestamp()
                    )
                )[0]

                val json = loggedInUserInfoAdapter.toJson(loggedInUserInfo)
                prefs.set(AppPrefKey.CurrentUserInfo.key, json)
            }
        }

    }

    override fun signup(signupInfo: SignupInfo): Completable {
        // Locale.language yields a language code. For example, "de" is kept as is, while "pt" is
        // not in the list and falls back to "en".
        val locale = Locale.getDefault().language.also { Log.i(TAG, "System language is set to '$it'") }
        val supportedLocales = listOf("da", "de", "en", "fi", "fr", "it", "es")

        return SignupRequestDto(
            email = signupInfo.email,
            password = signupInfo.password,
            locale = (if (locale in supportedLocales) locale else "en").also { Log.i(TAG, "Signing up user with language '$it'") }
        ).let { api.signup(it) }
            .ignoreElement()
    }

    /**
     * The old token is deleted first. If that request fails, the new token is not uploaded.
     * Without a stored session, getLoggedInUser fails and neither call is made.
     */
    override fun updatePushToken(oldToken: String?, newToken: String): Completable {
        return getLoggedInUser()
            .flatMap { loggedInUser ->
                if (oldToken != null) {
                    api.deletePushToken(PushTokenRequestDto(oldToken))
                        .map { loggedInUser }
                } else {
                    Single.fromCallable { loggedInUser }
                }
            }
            .flatMapCompletable {
                api.uploadPushToken(PushTokenRequestDto(newToken))
                    .ignoreElement()
            }
    }

    @SuppressLint("CheckResult")
    private fun parseUserInfoJson(json: String?) {
        Single.fromCallable {
            // Throwing here routes a missing session into the error branch, which publishes None.
            if (json.isNullOrBlank()) throw IllegalStateException("parseUserInfoJson: User info JSON stored in Prefs is null or blank, JSON: $json . That usually just means that the user is not logged in.")

            val loggedInUserInfo = loggedInUserInfoAdapter.fromJson(json) ?: throw IllegalStateException("parseUserInfoJson: LoggedInUserInfo parsed from JSON stored in Prefs is null")

            // A session whose user row no longer exists is treated the same as being logged out.
            if (db.userDao().getByUUID(loggedInUserInfo.userUUID) == null) throw IllegalStateException("parseUserInfoJson: User for stored LoggedInUserInfo in Prefs cannot be found in DB: $loggedInUserInfo")

            loggedInUserInfo.toOptional()
        }.subscribeOn(Schedulers.io()).subscribe(
            loggedInUserInfoRelay::accept,
            {
                logWarning("parseUserInfoJson", it)
                // Every parse failure still emits a value, so subscribers always learn that no one
                // is logged in.
                loggedInUserInfoRelay.accept(Optional.None)
            }
        )
    }

    // Logs a warning and, outside of unit tests, reports it to Crashlytics
    private fun logWarning(message: String, throwable: Throwable) {
        Log.w(TAG, message, throwable)
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("W/$TAG: $message")
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    companion object {
        /**
         * Null both while the relay is still empty and while it holds None.
         */
        val loggedInUserInfo: LoggedInUserInfo? get() = loggedInUserInfoRelay.value?.unwrap()
        private val loggedInUserInfoRelay = BehaviorRelay.create<Optional<LoggedInUserInfo>>()
    }

}
