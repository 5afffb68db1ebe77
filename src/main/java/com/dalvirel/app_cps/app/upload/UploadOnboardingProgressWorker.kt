/*
 * Uploads the stored onboarding progress in the background, but only once a logged-in user is
 * found. The chain reads the user, loads the current progress, uploads it, then marks that
 * progress as uploaded, so it is marked only after the upload completes. Every error becomes a
 * success result, and each run ends by saving a background timestamp.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import android.util.Log
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.extensions.timestamp
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.component.inject

class UploadOnboardingProgressWorker(
  appContext: Context,
  workerParameters: WorkerParameters
) : RxWorker(appContext, workerParameters), KoinComponent {

  companion object {
    const val ID = "UploadOnboardingProgressWorker"
  }

  override fun createWork(): Single<Result> {
    val startMessage = "🔥🔥 $className createWork"
    Log.i("Dalvirel", startMessage)
    // The Crashlytics breadcrumb is skipped under unit tests, where Firebase is not set up.
    if (!LibHelper.isUnitTest()) {
      FirebaseCrashlytics.getInstance().log("I/Dalvirel: $startMessage")
    }

    // These delegates are lazy, so Koin resolves each dependency the first time the chain uses it.
    val uploadApi by inject<UploadApi>()
    val prefs by inject<AppPreferences>()
    val onboardingProgressRepository by inject<OnboardingProgressRepository>()
    val loginRepo by inject<LoginRepository>()

    // The user value is not passed on; a failed lookup skips the upload and goes straight to
    // onErrorReturn.
    return loginRepo.getLoggedInUser()
      .flatMap { user ->
        onboardingProgressRepository.getCurrentProgress()
      }
      .flatMapCompletable { progress ->
        uploadApi.uploadOnboardingProgress(progress).ignoreElement()
          .andThen(onboardingProgressRepository.setUploadSuccessful(progress))
      }
      .toSingleDefault(Result.success())
      .onErrorReturn { err ->
        if (err is AppError.NoLoggedInUserFound) {
          // With no logged-in user there is nothing to upload, so this case is not logged as a
          // failure.
          Result.success()
        } else {
          val errorMessage = "🔥🔥 $className error uploading: ${err.message}"
          Log.w("Dalvirel", errorMessage, err)
          if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("W/Dalvirel: $errorMessage")
            FirebaseCrashlytics.getInstance().recordException(err)
          }
          // Other failures are logged and recorded but still return success, so WorkManager does
          // not retry this run.
          Result.success()
        }
      }
      // Record the background run time whether the upload succeeded or not
      .doOnEvent { _, _ ->
        prefs.set(AppPrefKey.LastBackgroundTimestamp.key, timestamp())
      }
  }
}
