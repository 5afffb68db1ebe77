package crashlog

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The crash log: every Firebase Crashlytics call of the tree (log lines, custom keys, recorded exceptions).
 * The tree names it in many ways (PreferenceAccessor, CrashReporter, Logger, RemoteLog, ...): all point here.
 */
object CrashLog {
    fun log(message: String) = FirebaseCrashlytics.getInstance().log(message)

    fun log(prefix: String, message: String) = log(prefix + message)

    fun record(throwable: Throwable) = FirebaseCrashlytics.getInstance().recordException(throwable)

    /** Records an exception made of the message. */
    fun record(message: String) = record(Exception(message))

    /** Logs the message, then records the throwable. */
    fun log(message: String, throwable: Throwable) {
        log(message)
        record(throwable)
    }

    fun setKey(key: String, value: String) = FirebaseCrashlytics.getInstance().setCustomKey(key, value)
}
