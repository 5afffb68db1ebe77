/*
 * Uploads every training the repository marks as pending for the logged-in user, as a WorkManager
 * job. The chain loads the user and then that user's pending trainings. For each training it loads
 * the stored result, connection params and device params, builds an UploadTraining, sends it and
 * flags the training as uploaded. Each outcome becomes a Resource, and the outcomes are counted
 * into the worker's output Data. Errors that escape the per-training handling end the whole run,
 * and only a missing login is mapped to success.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.app_cps.app.BuildValuesProvider
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LogEntry
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.UploadConnectionInterval
import com.dalvirel.app_cps.domain.models.UploadDeviceHardwareParams
import com.dalvirel.app_cps.domain.models.UploadLinkQuality
import com.dalvirel.app_cps.domain.models.UploadTraining
import com.dalvirel.app_cps.domain.models.UploadTrainingAppParams
import com.dalvirel.app_cps.domain.models.UploadTrainingDeviceParams
import com.dalvirel.app_cps.domain.models.UploadTrainingResult
import com.dalvirel.app_cps.domain.models.User
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.timestamp
import com.dalvirel.lib_ui.extensions.toIsoTimestamp
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.util.Resource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Runs as an RxWorker whose dependencies come from Koin through KoinComponent rather than the
 * constructor.
 */
class UploadTrainingsWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : RxWorker(appContext, workerParameters), KoinComponent {

    /**
     * The returned Single is the whole job: one Result is emitted after every training has been
     * tried, or after the first error outside the per-training upload step.
     */
    override fun createWork(): Single<Result> {

        // Start marker; like every log here, it goes to Logcat and also to Crashlytics
        // breadcrumbs.
        val v = "\uD83D\uDD25\uD83D\uDD25 $className @Thread ${Thread.currentThread().name} createWork"
        Log.i("Dalvirel", v)
        // Crashlytics is skipped under unit tests, where its instance would not be available.
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("I/Dalvirel: $v")
        }

        // The delegates are lazy, so each dependency is resolved on first use inside the lambdas,
        // not when createWork is called.
        val uploadApi: UploadApi by inject()
        val trainingRepo: TrainingsRepository by inject()
        val loginRepo: LoginRepository by inject()
        val db: AppDatabase by inject()
        val buildValuesProvider: BuildValuesProvider by inject()

        // If no user is logged in, the error raised here skips everything below and is handled at
        // the end as a success.
        return loginRepo.getLoggedInUser()
            .flatMap { user: User ->

                val v = "\uD83D\uDD25\uD83D\uDD25 $className @Thread ${Thread.currentThread().name} found logged in User, getting Trainings for upload ..."
                Log.v("Dalvirel", v)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("V/Dalvirel: $v")
                }

                // A user without an id throws here; that ends the run through the outer error
                // handlers as a failure.
                trainingRepo.getTrainingsForUpload(user.id!!)
            }
            .flatMapObservable { trainings: List<Training> ->
                if (trainings.isEmpty())  {
                    // An empty list only logs; fromIterable then completes at once and toList
                    // yields an empty list, so the run reports 0 uploaded and 0 failed.
                    val v = "\uD83D\uDD25\uD83D\uDD25 \u26A0\uFE0F $className No Trainings found for Uploading, skipping ..."
                    Log.v("Dalvirel", v)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("V/Dalvirel: $v")
                    }
                } else  {
                    val v = "\uD83D\uDD25\uD83D\uDD25 $className ${trainings.size} Trainings found for Uploading, generating Upload Data ..."
                    Log.v("Dalvirel", v)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("V/Dalvirel: $v")
                    }
                }
                // Single.zip waits for all three lookups per training. A failing lookup or a null
                // resultId or id is not caught per training: it fails the whole run, since only
                // the upload step below has onErrorReturn. flatMap merges the inner streams, so
                // results are counted, not matched to trainings by position.
                Observable.fromIterable(trainings)
                    .flatMap { training: Training ->
                        Single.zip(
                            trainingRepo.getResult(training.resultId!!),
                            trainingRepo.getConnectionParamsForTraining(training.id!!),
                            trainingRepo.getDeviceParamsForTraining(training.id!!),
                        ) { optionalResult, optionalConnectionParams, optionalDeviceParams ->
                            TrainingResultTransfer(
                                training = training,
                                result = optionalResult,
                                connectionParams = optionalConnectionParams,
                                deviceParams = optionalDeviceParams,
                            )
                        }.toObservable()
                    }
                    .map { (training, resultOpt, connectionParamsOpt, deviceParamsOpt) ->

                        val result = UploadTrainingResult.fromTrainingResult(resultOpt.unwrap())
                        // Device params may be missing (null after unwrap), which decides the
                        // fallbacks and null sections below.
                        val deviceParams = deviceParamsOpt.unwrap()

                        // without stored device params a full, healthy battery is reported
                        val bat = deviceParams?.stateOfCharge ?: StateOfCharge(100, false)
                        val soh = deviceParams?.stateOfHealth ?: StateOfHealth.good

                        // The server id is the training's uuid, not the database id. The type is
                        // "emergency" when isEmergency is set and "singleTraining" otherwise, and
                        // createdAt is sent as an ISO timestamp.
                        val trainingUploadObject = UploadTraining(
                            _id = training.uuid,
                            date = training.createdAt.toIsoTimestamp(),
                            type = if (training.isEmergency) "emergency" else "singleTraining",
                            sessionDuration = training.sessionDuration,
                            feedbackMode = training.feedbackType.value,
                            sessionType = training.sessionType.value,
                            frequency = training.frequency,
                            resultType = training.resultType.value,
                            result = result,
                            deviceParams = UploadTrainingDeviceParams(
                                connectionIntervals = connectionParamsOpt.connectionIntervals.map { interval ->
                                    UploadConnectionInterval(
                                        elapsedMillis = interval.elapsedTime,
                                        intervalMillis = interval.intervalMs
                                    )
                                },
                                linkQualities = connectionParamsOpt.linkQualities.map { quality ->
                                    UploadLinkQuality(
                                        elapsedMillis = quality.elapsedTime,
                                        quality = quality.quality
                                    )
                                },
                                hardwareParams = deviceParams?.let {
                                    // This is only built when device params exist, so the charge
                                    // and health fallbacks above only apply to a stored record
                                    // that lacks those values. With no params, hardwareParams and
                                    // appParams are both null.
                                    UploadDeviceHardwareParams(
                                        name = it.name,
                                        address = it.address,
                                        manufacturerName = it.manufacturerName,
                                        modelNumber = it.modelNumber,
                                        firmwareVersion = it.firmwareVersion,
                                        hardwareVersion = it.hardwareVersion,
                                        serialNumber = it.serialNumber,
                                        firmwareUpdates = it.firmwareUpdates,
                                        stateOfHealth = soh,
                                        stateOfCharge = bat,
                                        odrSampleTime = it.odrSampleTime,
                                        buttonCount = it.buttonCount,
                                    )
                                }
                            ),
                            appParams = deviceParams?.let {
                                // OS version and app version/build come from the stored record
                                // made at training time, while manufacturer, model, device and
                                // build type come from the current build values.
                                UploadTrainingAppParams(
                                    os = "android",
                                    osVersion = it.osVersion,
                                    manufacturer = buildValuesProvider.manufacturer,
                                    model = buildValuesProvider.model,
                                    device = buildValuesProvider.device,
                                    appVersion = it.appVersion,
                                    appBuild = it.appBuild.toString(),
                                    appVariant = buildValuesProvider.buildType,
                                )
                            },
                        )


                        // The Training is kept next to the payload because marking it uploaded
                        // needs its database id, which the payload lacks.
                        Pair(training, trainingUploadObject)
                    }
                    .flatMap { (training, uploadTraining) ->
                        uploadApi.uploadTraining(uploadTraining)
                            .flatMap {

                                // Reached only after the API call succeeds. The substring calls
                                // here and in the log entries need an _id of at least 5 and 8
                                // characters.
                                val v = "\t\uD83D\uDD25 $className Uploading Training: ${uploadTraining._id.substring(0, 5)}... SUCCESS, setting training.isUploaded to true!"
                                Log.i("Dalvirel", v)
                                if (!LibHelper.isUnitTest()) {
                                    FirebaseCrashlytics.getInstance().log("I/Dalvirel: $v")
                                }

                                // The Completable is turned into a Single of Success once the flag
                                // is stored. If storing fails, the training counts as a failure
                                // even though the server accepted it, and it stays pending for the
                                // next run.
                                trainingRepo.setTrainingIsUploaded(training.id!!, true)
                                    .toSingle<Resource<Unit>> { Resource.Success(Unit) }
                            }
                            .doOnSuccess {
                                // A success entry is written to the local log table only after
                                // both the upload and the flag update succeeded.
                                db.loggingDao().insert(
                                    LogEntry(type = "trainings_upload", "\u2705 Upload Training SUCCESS, uuid: ${uploadTraining._id.substring(0, 8)}..., DB-id: ${training.id}", timestamp())
                                )
                            }
                            .doOnError { error ->
                                db.loggingDao().insert(
                                    LogEntry(type = "trainings_upload", "\u274C Upload Training FAILURE, uuid: ${uploadTraining._id.substring(0, 8)}..., DB-id: ${training.id}. Reason: ${error.message}", timestamp())
                                )
                            }
                            .onErrorReturn { error ->

                                val v = "\t\u274C $className Uploading Training: uuid: ${uploadTraining._id.substring(0, 8)}..., DB-id: ${training.id} ... FAILURE, error: ${error.localizedMessage}"
                                // Only the per-training errors from upload or flag update reach
                                // here.
                                Log.v("Dalvirel", v)
                                if (!LibHelper.isUnitTest()) {
                                    FirebaseCrashlytics.getInstance().log("V/Dalvirel: $v")
                                }

                                // Returning an Error item keeps the merged stream alive, so one
                                // failed training does not stop the others.
                                Resource.Error(error)
                            }
                            .toObservable()
                    }
            }
            .toList()
            .map { results ->
                val successes = results.filterIsInstance<Resource.Success<*>>()
                // Any non-Success item, i.e. each Resource.Error from above, counts as a failure.
                val failures = results.filter { it !is Resource.Success<*> }

                // Example: 3 pending trainings with 2 uploads accepted and 1 rejected give
                // successes.size 2 and failures.size 1.
                val d = "\uD83D\uDD25\uD83D\uDD25 ✅✅ $className Uploading ${successes.size} Trainings done!"
                Log.d("Dalvirel", d)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/Dalvirel: $d")
                }

                // The failure summary is only logged when at least one training failed.
                if (failures.isNotEmpty()) {
                    val d = "\uD83D\uDD25\uD83D\uDD25 ❌❌ $className Uploading Failed for ${failures.size} Trainings!"
                    Log.d("Dalvirel", d)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("D/Dalvirel: $d")
                    }
                }

                // For that example the "data" value reads "Uploading 2 Trainings, Uploading failed
                // for 1 Trainings."
                val output = Data.Builder()
                    .putString("data", "Uploading ${successes.size} Trainings, Uploading failed for ${failures.size} Trainings.")
                    .build()

                // The work succeeds even if every upload failed, because per-training failures
                // were turned into Error items and do not reach the error path.
                Result.success(output)
            }
            .doOnError { e ->
                val m = "\uD83D\uDD25\uD83D\uDD25 $className Upload failed"
                // Handles errors that ended the chain: a missing user, a failing repository
                // lookup, or a null id.
                Log.w("Dalvirel", m, e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/Dalvirel: $m")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                // A missing login is sent to Crashlytics but not written to the local upload log.
                if (e !is AppError.NoLoggedInUserFound) {
                    db.loggingDao().insert(LogEntry(type = "trainings_upload", "\u274C Upload $className FAILURE. Reason: ${e.message}", timestamp()))
                }
            }
            .onErrorReturn { e ->
                if (e is AppError.NoLoggedInUserFound) {
                    // No logged-in user is treated as nothing to do, and the result carries no
                    // output data.
                    Result.success()
                } else {
                    // Every other error is logged and recorded again here before being turned into
                    // a failure.
                    val m = "\uD83D\uDD25\uD83D\uDD25 $className error uploading: ${e.message}"
                    Log.w("Dalvirel", m, e)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/Dalvirel: $m")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                    val output = Data.Builder()
                        .putString("data", "Uploading error: ${e.message}")
                        .build()

                    // The failure output carries the error message under the same "data" key used
                    // by the success summary.
                    Result.failure(output)
                }
            }


    }

}
