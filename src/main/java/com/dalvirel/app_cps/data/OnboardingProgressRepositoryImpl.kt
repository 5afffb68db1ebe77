/*
 * Keeps onboarding milestones as one JSON-encoded OnboardingProgress in app preferences and uses
 * them to drive a periodic upload job. Every read goes through getProgress, which falls back to a
 * fresh default object when nothing is stored or decoding fails, so callers never get an error
 * from it. Each track method sets one flag with a read, copy, write cycle. Creating the repository
 * schedules the upload worker while progress is incomplete. setUploadSuccessful cancels that
 * worker once an uploaded progress reports complete.
 */
package com.dalvirel.app_cps.data

import android.app.Application
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.upload.UploadOnboardingProgressWorker
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.models.OnboardingProgress
import com.dalvirel.lib_ble.internal.LibHelper
import com.squareup.moshi.Moshi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class OnboardingProgressRepositoryImpl(
    private val prefs: AppPreferences,
    private val application: Application,
    moshi: Moshi
) : OnboardingProgressRepository {
    /**
     * One adapter serves both decoding in getProgress and encoding in storeProgress, so the stored
     * format is whatever Moshi produces for OnboardingProgress.
     */
    private val adapter = moshi.adapter(OnboardingProgress::class.java)

    init {
        // Runs on every construction; enqueueing with KEEP under a fixed name means a job already
        // queued stays in place instead of a second one being added.
        val progress = getProgress()

        if (!progress.isComplete()) {
            scheduleWorker()
        }
    }

    private fun getProgress(): OnboardingProgress {
        // A missing key gives null here, which the trailing elvis turns into a default object.
        val json = prefs.get<String?>(AppPrefKey.OnboardingProgress.key)

        // Process the stored onboarding progress, if there was none, return a default object
        return json?.let {
            try {
                // fromJson can return null, for example for a stored JSON null, and that also
                // becomes a default object.
                adapter.fromJson(it) ?: OnboardingProgress()
            } catch (e: Exception) {
                Log.w("OnboardingProgress", "Something went wrong", e)
                // Under unit tests only the log line is written; the crash log report is
                // skipped.
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/OnboardingProgress: Something went wrong")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                // The unreadable value stays in preferences until the next storeProgress
                // overwrites it.
                OnboardingProgress()
            }
        } ?: OnboardingProgress()
    }

    private fun storeProgress(progress: OnboardingProgress) {
        val json = adapter.toJson(progress)

        // The whole object is written each time, replacing the previous JSON.
        prefs[AppPrefKey.OnboardingProgress.key] = json
    }

    private fun scheduleWorker() {
        // Requires a connected network; the other boolean flags in this call are false.
        val workConstraints =
            Constraints(NetworkType.CONNECTED, false, false, false, false, -1, -1, LinkedHashSet<Constraints.ContentUriTrigger>().toSet())
        Log.i("Heartline", "Scheduling OnboardingProgressWorker")
        // The unique name must match the one in unscheduleWorker, or cancelling would miss this
        // job.
        WorkManager.getInstance(application).enqueueUniquePeriodicWork(
            "UploadOnboardingProgressWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UploadOnboardingProgressWorker>(15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES)
                .setConstraints(workConstraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .build()
        )
    }

    private fun unscheduleWorker() {
        WorkManager.getInstance(application).cancelUniqueWork("UploadOnboardingProgressWorker")
    }

    override fun getCurrentProgress(): Single<OnboardingProgress> {
        // Deferred, so preferences are read at subscription time on the subscriber's thread.
        return Single.fromCallable { getProgress() }
    }

    override fun setUploadSuccessful(onboardingProgress: OnboardingProgress): Completable {
        return Completable.fromAction {
            // If any flag is still false, the worker keeps running and the next periodic run
            // uploads again.
            if (onboardingProgress.isComplete()) {
                unscheduleWorker()
            }
        }
    }

    override fun trackCpsConnected() {
        val oldState = getProgress()

        // Writes only on the first change, so later calls leave preferences untouched.
        if (!oldState.cpsConnected) {
            val newState = oldState.copy(cpsConnected = true)
            storeProgress(newState)
        }
    }

    override fun trackLegalConditionsAccepted() {
        val oldState = getProgress()

        if (!oldState.legalConditionsAccepted) {
            val newState = oldState.copy(legalConditionsAccepted = true)
            storeProgress(newState)
        }
    }

    override fun trackSelfAssessmentCompleted() {
        val oldState = getProgress()

        if (!oldState.selfAssessmentCompleted) {
            val newState = oldState.copy(selfAssessmentCompleted = true)
            storeProgress(newState)
        }
    }

    override fun trackTestTrainingCompleted() {
        val oldState = getProgress()

        if (!oldState.testTrainingCompleted) {
            val newState = oldState.copy(testTrainingCompleted = true)
            storeProgress(newState)
        }
    }

    override fun trackTutorialCompleted() {
        val oldState = getProgress()

        if (!oldState.tutorialCompleted) {
            val newState = oldState.copy(tutorialCompleted = true)
            storeProgress(newState)
        }
    }

    override fun trackUserLoggedIn() {
        val oldState = getProgress()

        if (!oldState.userLoggedIn) {
            val newState = oldState.copy(userLoggedIn = true)
            storeProgress(newState)
        }

        // Written on every call, even when the login flag was already set.
        prefs[AppPrefKey.FeedbackTimerTimestamp.key] = Calendar.getInstance().timeInMillis
    }

    override fun resetOnboardingProgress() {
        // The next getProgress returns a default object; scheduling happens only in init, so this
        // call does not enqueue the worker.
        prefs.remove(AppPrefKey.OnboardingProgress.key)
    }
}
