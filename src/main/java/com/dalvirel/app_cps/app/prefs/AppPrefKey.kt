/*
 * Enumerates the string keys under which the application keeps its shared preferences, each with a
 * flag saying whether the value is wiped on log-out. Entries are cleared by default; the config
 * cache, installation identifier, foreground/background timestamps and the initialization marker
 * are flagged to survive log-out.
 */
package com.dalvirel.app_cps.app.prefs

import androidx.annotation.Keep

/**
 * List all used preferences keys for the global Application
 */
@Keep
enum class AppPrefKey(
    val key: String,
    val isClearedOnLogOut: Boolean = true
) {
    CurrentUserInfo("loggedin_user_info"),
    LastSessionConnType("session_conn_type"),
    FeedbackTimerTimestamp("pref_feedback_timer_timestamp"),
    IntroductoryTrainingVisited("pref_introductory_training_visited"),

    //
    // General preferences
    //
    AppConfigCache("appconfig_cache", isClearedOnLogOut = false),
    TermsAccepted("terms_accepted"),
    LastForegroundTimestamp("KEY_LAST_FOREGROUND_TIMESTAMP", isClearedOnLogOut = false),
    LastBackgroundTimestamp("KEY_LAST_BACKGROUND_TIMESTAMP", isClearedOnLogOut = false),
    LastCpxDeviceLightScanned("KEY_LAST_CPX_DEVICES_LIGHT_SCANNED"),     // Last CPX device selected from a light scan
    LastCpxDeviceFullConnected("KEY_LAST_CPX_DEVICES_FULL_CONNECTED"),   // Last CPX device fully connected
    InstallationUuid("KEY_INSTALLATION_UUID", isClearedOnLogOut = false),
    PushToken("KEY_PUSH_TOKEN"),

    //
    // Onboarding/introduction preferences
    //
    SelfAssessmentState("KEY_SELF_ASSESSMENT_STATE"),
    SelfAssessmentOptions("KEY_SELF_ASSESSMENT_OPTIONS"),
    OnboardingProgress("KEY_ONBOARDING_PROGRESS"),
    OnboardingCompleted("pref_onboarding_completed"),

    /**
     * This key is flagged to survive log-out; AppPreferences writes its first-run defaults only
     * while this key is absent.
     */
    Initialized("initialized", isClearedOnLogOut = false),

}
