/*
 * Wraps the context's default shared preferences with typed reads and writes, keyed by string or
 * string resource id. Construction writes first-run defaults once, guarded by the Initialized key.
 * Writes accept a fixed set of types. Reads dispatch on the reified type parameter, and getSafe
 * throws on a missing key instead of returning a fallback.
 */
package com.dalvirel.app_cps.app.prefs

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.dalvirel.lib_ui.SessionConnectionType
import com.dalvirel.lib_ui.extensions.uuidString

class AppPreferences(
    val context: Context
) {
    /**
     * The init block's call to setInitialValues reads this, so the preferences are opened during
     * construction.
     */
    val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    init {
        setInitialValues()
    }

    inline fun <reified T> getSafe(@StringRes keyResId: Int): T {
        val keyStr = context.getString(keyResId)
        if (!prefs.contains(keyStr)) {
            throw IllegalStateException("Preferences Key is accessed via getSafe(), but does not exist: $keyStr")
        } else {
            return get<T>(keyStr)
        }
    }

    /**
     * This throws IllegalStateException for a key that has never been written, so the fallback
     * values of get() never reach callers of getSafe.
     */
    inline fun <reified T> getSafe(key: String): T {
        if (!prefs.contains(key)) {
            throw IllegalStateException("Preferences Key is accessed via getSafe(), but does not exist: $key")
        } else {
            return get<T>(key)
        }
    }

    operator fun set(@StringRes keyResId: Int, value: Any) {
        set(context.getString(keyResId), value)
    }

    operator fun set(key: String, value: Any) {
        // Each branch commits in its own edit block, and any other type, such as Double or a set,
        // throws UnsupportedOperationException. SessionConnectionType is stored as its string
        // value, so it must be read back with get<String>.
        when (value) {
            is String -> prefs.edit { putString(key, value) }
            is Int -> prefs.edit { putInt(key, value) }
            is Boolean -> prefs.edit { putBoolean(key, value) }
            is Long -> prefs.edit { putLong(key, value) }
            is Float -> prefs.edit { putFloat(key, value) }
            is SessionConnectionType -> prefs.edit { putString(key, value.value) } // stored as its string value
            else -> throw UnsupportedOperationException("Preferences serialization with GSON not yet implemented for this Type!")
        }
    }

    inline fun <reified T> get(@StringRes keyResId: Int, defaultValue: T? = null): T {
        return get(context.getString(keyResId), defaultValue)
    }

    // The value is read according to T; an absent key gives defaultValue where one is given
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> get(key: String, defaultValue: T? = null): T {
        // A stored value always wins over the default. A null default falls through to the
        // per-type fallbacks below.
        if (defaultValue != null && !prefs.contains(key)) return defaultValue
        // Without a default, absent keys give null, -1, false, -1L and -1f, so a stored -1 cannot be
        // told apart from a missing number.
        return when (T::class) {
            String::class -> prefs.getString(key, null) as T
            Int::class -> getIntPref(key, -1) as T
            Boolean::class -> getBooleanPref(key, false) as T
            Long::class -> getLongPref(key, -1L) as T
            Float::class -> getFloatPref(key, -1f) as T
            else -> throw UnsupportedOperationException("Preferences deserialization with GSON ot yet implemented for this Type!")
        }
    }

    fun getIntPref(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun getBooleanPref(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun getLongPref(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun getFloatPref(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    fun remove(key: String) {
        prefs.edit { remove(key) }
    }

    /**
     * Runs only while Initialized is missing. It stores a fresh UUID and sets both timestamps to
     * -1L. Initialized is written last, so an interrupted run repeats on the next construction.
     */
    private fun setInitialValues() {
        if (!prefs.contains(AppPrefKey.Initialized.key)) {
            set(AppPrefKey.InstallationUuid.key, uuidString())
            set(AppPrefKey.LastForegroundTimestamp.key, -1L)
            set(AppPrefKey.LastBackgroundTimestamp.key, -1L)

            /** Finally, mark as initialized */
            set(AppPrefKey.Initialized.key, true)
        }
    }
}
