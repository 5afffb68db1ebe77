/*
 * Runs signup, login, push-token updates and logout through the LoginRepository from the app's
 * Koin graph, then checks what the server and the app's preferences hold afterwards. The server
 * and the Koin context are fields, so each test instance starts on an empty server, and stop tears
 * both down after every test. awaitOnMain resolves each repository call to its AppError or value,
 * with null meaning success. Its lambda form waits for state that login and logout write
 * asynchronously.
 */
package com.dalvirel.app_cps.app.api

import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.data.LoginRepositoryImpl
import com.dalvirel.app_cps.data.PushTokenShadow
import com.dalvirel.app_cps.data.awaitOnMain
import com.dalvirel.app_cps.data.startAppKoin
import com.dalvirel.app_cps.data.stopAppKoin
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SignupInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer

/** Signup, login, push tokens and logout through the app's LoginRepository against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PushTokenShadow::class])
class LoginRepositoryTest {
    /**
     * The Koin graph on the next line is built from this server's base URL, so this field has to
     * come first.
     */
    private val server = BackendServer.start(0)
    private val koin = startAppKoin(server.baseUrl())
    private val repository = koin.get<LoginRepository>()
    private val email = "trainee@mail.example"

    @After
    fun stop() {
        stopAppKoin(koin)
        server.stop()
    }

    /**
     * Shared precondition: a new account that is logged in. The final wait holds until the static
     * LoginRepositoryImpl.loggedInUserInfo carries this email, which the tests read later.
     */
    private fun signupAndLogin() {
        assertNull(awaitOnMain(repository.signup(SignupInfo(email, "longenough"))))
        assertNull(awaitOnMain(repository.login(LoginInfo(email, "longenough"))))
        awaitOnMain { LoginRepositoryImpl.loggedInUserInfo?.email == email }
    }

    @Test
    fun signupThenLoginStoresTheUserAndRegistersThePushToken() {
        signupAndLogin()
        assertEquals(email, awaitOnMain(repository.getLoggedInUser()).getOrThrow().email)
        // The token from PushTokenShadow must be both stored under the PushToken preference and
        // registered on the server for this email.
        assertEquals(PushTokenShadow.TOKEN, koin.get<AppPreferences>().get<String>(AppPrefKey.PushToken.key))
        assertEquals(setOf(PushTokenShadow.TOKEN), server.pushTokens(email))

        // A new token from Firebase replaces the old one.
        assertNull(awaitOnMain(repository.updatePushToken(PushTokenShadow.TOKEN, "next-token")))
        // A set holding only the new token shows that the old one was removed, not just joined by
        // the new one.
        assertEquals(setOf("next-token"), server.pushTokens(email))
    }

    @Test
    fun logoutReleasesThePushTokenAndForgetsTheUser() {
        signupAndLogin()
        repository.logout()
        // logout returns nothing to await, so the test polls until the server holds no tokens for
        // the email and the static user info is null.
        awaitOnMain { server.pushTokens(email).isEmpty() && LoginRepositoryImpl.loggedInUserInfo == null }
        assertEquals(AppError.NoLoggedInUserFound, awaitOnMain(repository.getLoggedInUser()).exceptionOrNull())
    }

    @Test
    fun wrongPasswordEmptyFieldAndTakenEmailGiveTheAppsErrors() {
        assertNull(awaitOnMain(repository.signup(SignupInfo(email, "longenough"))))

        // A second signup with the same email comes back as InvalidCredentials, carrying the
        // server's schema path for the email field.
        val taken = awaitOnMain(repository.signup(SignupInfo(email, "longenough"))) as AppError.InvalidCredentials
        assertEquals("#/properties/email/isInUse", taken.apiErrorResponse!!.errorData!![0].schemaPath)
        val wrongPassword = awaitOnMain(repository.login(LoginInfo(email, "wrongpassword")))
        assertEquals("Wrong email or password", (wrongPassword as AppError.BadCredentials).message)
        // An empty password fails the server's required-field check, not the password comparison,
        // so it is InvalidCredentials rather than BadCredentials.
        val emptyPassword = awaitOnMain(repository.login(LoginInfo(email, ""))) as AppError.InvalidCredentials
        assertEquals("#/required", emptyPassword.apiErrorResponse!!.errorData!![0].schemaPath)

        // None of the rejected attempts logs anyone in or registers a push token.
        assertEquals(AppError.NoLoggedInUserFound, awaitOnMain(repository.getLoggedInUser()).exceptionOrNull())
        assertEquals(emptySet<String>(), server.pushTokens(email))
    }
}
