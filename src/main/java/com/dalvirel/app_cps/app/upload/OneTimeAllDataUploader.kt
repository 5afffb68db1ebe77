/*
 * Schedules four upload workers together as one uniquely named job, each waiting for the given
 * delay and a connected network. A second call while that job is still pending or running adds
 * nothing.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object OneTimeAllDataUploader {

    fun uploadAll(context: Context, delay: Long, timeUnit: TimeUnit) {
        // Only a connected network is required; the three false flags leave the other device
        // conditions unrequired.
        val constraints = Constraints(
            NetworkType.CONNECTED,
            false,
            false,
            false,
        )
        val workers = listOf(
            OneTimeWorkRequestBuilder<UploadAppStatusWorker>()
                .setConstraints(constraints)
                .setInitialDelay(delay, timeUnit)
                .build(),

            OneTimeWorkRequestBuilder<UploadCpxStatusWorker>()
                .setConstraints(constraints)
                .setInitialDelay(delay, timeUnit)
                .build(),

            OneTimeWorkRequestBuilder<UploadAllTrainingsDataWorker>()
                .setConstraints(constraints)
                .setInitialDelay(delay, timeUnit)
                .build(),

            OneTimeWorkRequestBuilder<UploadOnboardingProgressWorker>()
                .setConstraints(constraints)
                .setInitialDelay(delay, timeUnit)
                .build()
        )
        // A list passed to beginUniqueWork forms one parallel step, so all four workers become
        // eligible together once their delays pass. KEEP drops the new requests if unfinished work
        // under this name already exists.
        WorkManager.getInstance(context)
            .beginUniqueWork(
                UNIQUE_UPLOAD_WORK_NAME,
                ExistingWorkPolicy.KEEP, workers
            )
            .enqueue()
    }

    private const val UNIQUE_UPLOAD_WORK_NAME = "UNIQUE_UPLOAD_WORK_NAME"
}
