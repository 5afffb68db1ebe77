package com.dalvirel.app_cps.app.main

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host, with the part of a process start it leaves out by default: the
 * manifest's content providers (FirebaseInitProvider, androidx.startup) are installed before
 * Application.onCreate, as the system does.
 */
class HostTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/**
 * The host's part of binding: a bind to one of these services returns the binder of the service
 * created here, as the system would return it. Call at the start of a test, before the main looper
 * runs what App's start posted (Firebase Sessions binds its service there).
 */
object Host {
    /** Runs the main looper until the condition holds, for 10 s at most. */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1000) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun bindServices(app: android.app.Application, vararg services: Class<out android.app.Service>): List<android.app.Service> {
        // Firebase Sessions binds its service while App starts, before a test can hand Robolectric a binder, so
        // its client sends to a null Messenger on a background thread; only that error is set aside.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (e is NullPointerException && e.stackTrace.any { it.className.startsWith("com.google.firebase.sessions.SessionLifecycleClient") }) return@setDefaultUncaughtExceptionHandler
            previous?.uncaughtException(thread, e)
        }
        // Its binder answers any later bind not named here.
        val sessions = create(app, Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<out android.app.Service>)
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(sessions.first, sessions.second)
        return services.map {
            val (component, binder, service) = create(app, it)
            org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(android.content.Intent().setComponent(component), component, binder)
            service
        }
    }

    private fun create(app: android.app.Application, type: Class<out android.app.Service>): Triple<android.content.ComponentName, android.os.IBinder, android.app.Service> {
        val service = org.robolectric.Robolectric.buildService(type).create().get()
        val component = android.content.ComponentName(app, type)
        return Triple(component, service.onBind(android.content.Intent().setComponent(component))!!, service)
    }
}
