/*
 * Runs one CPR training session. It loads the training and app config, then derives the countdown
 * length and the metronome interval from them. It forwards the connected device's streams to a
 * swappable `State` object, which makes the session decisions. `serviceConnected` follows the
 * service's current device, and `startTrainingTimer` and `startFeedback` drive the countdown and
 * the metronome. `onCleared` releases the subscriptions, the timer and the executor.
 */
package com.dalvirel.app_cps.presentation

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.app_cps.presentation.cpr.states.State
import com.dalvirel.app_cps.presentation.cpr.states.StateContext
import com.dalvirel.app_cps.presentation.cpr.states.StateInit
import com.dalvirel.app_cps.presentation.models.CprSessionParcel
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.util.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CprSessionViewModel(override val trainingsRepository: TrainingsRepository,
                          val loginRepository: LoginRepository,
                          override val debugDataRepository: DebugDataRepository,
                          override val feedbackDataRepository: FeedbackDataRepository,
                          override val onboardingProgressRepository: OnboardingProgressRepository,
                          private val appConfigRepository: AppConfigRepository,
                          override val params: CprSessionParcel)
  : BasePresenterViewModel<CprSessionContract.View>(), CprSessionContract.Presenter<CprSessionContract.View>,
  StateContext {

  /**
   * Assigning a state first calls `cleanUp` on the old one and then `execute` on the new one. The
   * initializer writes the backing field directly, so `StateInit` is not cleaned up or executed
   * here.
   */
  override var currentState: State = StateInit(this, params.isMetronomeOnly)
    set(value) {
      field.cleanUp()
      field = value
      field.execute()
    }

  private var sessionsDisposable: CompositeDisposable? = null

  private var recommendationDisposable: Disposable? = null
  private var feedbackDisposable: Disposable? = null
  private var realtimeDataDisposable: Disposable? = null
  private var debugDataDisposable: Disposable? = null
  private var deviceDisposable: Disposable? = null

  /**
   * This needs a Looper on the constructing thread, or `!!` throws. All timer ticks then run on
   * that thread.
   */
  private val timerHandler = Handler(Looper.myLooper()!!)
  internal var totalSeconds: Int = 0
  internal var currentSeconds: Int = 0
  /**
   * The countdown is self-rescheduling. It shows the value, reposts itself after one second while
   * the value is above 0, then decrements. Example: with 3, it shows 3, 2, 1 and 0, calls
   * `handleTrainingTimerComplete` on the 0 tick, and leaves `currentSeconds` at -1.
   */
  private val timerRunnable = object : Runnable {
    override fun run() {
      view?.updateSeconds(currentSeconds, totalSeconds)
      if (currentSeconds > 0) {
        timerHandler.postDelayed(this, 1000L)
      } else {
        currentState.handleTrainingTimerComplete()
      }
      currentSeconds--
    }
  }

  /**
   * This stays at -1 until the training loads. While it is not positive, `startFeedback` schedules
   * no beeps.
   */
  internal var metronomeTickDelay: Long = -1L
  private var metronomeRunning = false
  private val metronomeExecutor = Executors.newSingleThreadScheduledExecutor()
  private var metronomeFuture: ScheduledFuture<*>? = null
  /**
   * This runs on the metronome executor thread, not the main thread. Errors are caught because
   * `scheduleAtFixedRate` suppresses later runs once a run throws.
   */
  private val metronomeRunnable = Runnable {
    try {
      view?.beep()
    } catch (error: Throwable) {
      val tag = CprSessionViewModel::class.simpleName!!
      Log.w(tag, "Error while running metronome:", error)
      if (!LibHelper.isUnitTest()) {
        FirebaseCrashlytics.getInstance().log("W/$tag: Error while running metronome:\nException: ${error.message}")
      }
    }
  }

  private var device: Device? = null

  init {
    // The zip waits for the training and the first app config. An error from either goes to
    // `showError`, and no timing values are set.
    autoDispose {
      Singles
        .zip(
          trainingsRepository.getTraining(params.trainingId),
          appConfigRepository
            .observeAppConfig()
            .firstOrError()
        )
        .compose(applySingleSchedulers())
        .subscribe({ (training, appConfig) ->
          // A session duration of -1 means the session has no time limit.
          totalSeconds = if (training.sessionDuration == -1)
            // `Int.MAX_VALUE` makes the countdown effectively endless, since it only completes on
            // reaching 0.
            Int.MAX_VALUE else training.sessionDuration
          currentSeconds = totalSeconds
          // This is milliseconds per beat. For example, a frequency of 110 gives 60 / 110 * 1000 =
          // 545.45, truncated to 545 ms.
          metronomeTickDelay = (60.0f / training.frequency * 1000).toLong()
          // `blockingGet` runs on the IO dispatcher to keep the main thread free. The result is
          // handed to the state back on Main.
          viewModelScope.launch(Dispatchers.IO) {
            val user = loginRepository.getLoggedInUser().blockingGet()
            withContext(Dispatchers.Main) {
              currentState.setTrainingData(TrainingData(appConfig, training, user))
            }
          }
        }, { e: Throwable -> view?.showError(e) })
    }
  }

  /**
   * Each stream's previous subscription is disposed before resubscribing, so repeated emissions of
   * a device don't stack subscriptions. Feedback is observed on an IO thread, so `storeFeedback`
   * runs off the main thread.
   */
  private fun connectToDevice(device: Device) {
    this.device = device
    currentState.setDevice(device)
    feedbackDisposable?.dispose()
    feedbackDisposable = device
      .feedback()
      .observeOn(Schedulers.io())
      .subscribe({ feedback: CpFeedback -> currentState.storeFeedback(feedback) },
        { e: Throwable -> view?.showError(e) })
    recommendationDisposable?.dispose()
    recommendationDisposable = device
      .recommendation()
      .compose(applyObservableSchedulers())
      .subscribe({ recommendation: CpRecommendation -> currentState.updateRecommendation(recommendation) },
        { e: Throwable -> view?.showError(e) })
    realtimeDataDisposable?.dispose()
    realtimeDataDisposable = device
      .realtimeData()
      .compose(applyObservableSchedulers())
      .subscribe({ datas: Array<CpRealtimeData> ->
        view?.showDebugDisplacementInfo(datas)
        // The view gets the whole array, but the state gets only the element at index 2.
        currentState.updateDisplacement(datas[2])
      }, { e: Throwable -> view?.showError(e) })
    debugDataDisposable?.dispose()
    debugDataDisposable = device
      .debugData()
      .compose(applyObservableSchedulers())
      .subscribe({ datas: Array<CpDebugData> ->
        if (device.debug) {
          currentState.storeDebugData(datas)
        }
      }, { e: Throwable ->
        Log.w("Debug", "Debug Data Observable error", e)
        if (!LibHelper.isUnitTest()) {
          FirebaseCrashlytics.getInstance().log("W/Debug: Debug Data Observable error")
          FirebaseCrashlytics.getInstance().recordException(e)
        }
      })
  }

  /**
   * The state is told about the disconnect before `device` is cleared. `deviceDisposable` stays
   * active, so a later `Some` reconnects.
   */
  private fun disconnectFromDevice() {
    realtimeDataDisposable?.dispose()
    debugDataDisposable?.dispose()
    recommendationDisposable?.dispose()
    feedbackDisposable?.dispose()
    currentState.handleDeviceDisconnect()
    this.device = null
  }

  override fun serviceConnected(service: CPService) {
    deviceDisposable?.dispose()
    deviceDisposable = service
      .observeCurrentDevice()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ device: Optional<out Device> ->
        when (device) {
          is Optional.Some -> connectToDevice(device.wrapped)
          // `None` means the service has no current device.
          Optional.None -> disconnectFromDevice()
        }
      },
        { e: Throwable -> view?.showError(e) })
  }

  /**
   * This also disposes the device subscription, so no further devices are followed until
   * `serviceConnected` runs again. Unlike `disconnectFromDevice`, it leaves `device` set.
   */
  override fun serviceDisconnected() {
    realtimeDataDisposable?.dispose()
    debugDataDisposable?.dispose()
    recommendationDisposable?.dispose()
    feedbackDisposable?.dispose()
    deviceDisposable?.dispose()
    currentState.handleDeviceDisconnect()
  }

  override fun startFeedback() {
    // The guard prevents a second schedule. If the delay was never positive, `metronomeRunning`
    // stays false, so `view.startFeedback` is called again on each call.
    if (metronomeRunning) return
    view?.startFeedback()
    if (metronomeTickDelay > 0) {
      // The initial delay of 0 makes the first beep play immediately.
      metronomeFuture = metronomeExecutor.scheduleAtFixedRate(metronomeRunnable, 0L, metronomeTickDelay, TimeUnit.MILLISECONDS)
      metronomeRunning = true
    }
  }

  override fun stopFeedback() {
    view?.stopFeedback()
    // `cancel(true)` may interrupt a beep in progress. Clearing the flag lets `startFeedback`
    // schedule again.
    metronomeFuture?.cancel(true)
    metronomeFuture = null
    metronomeRunning = false
  }

  override fun handleBackPress(okCallback: () -> Unit, askCallback: () -> Unit) {
    currentState.handleBackPress(okCallback, askCallback)
  }

  fun handleFinish(callback: () -> Unit) {
    currentState.handleFinish(callback)
  }

  override fun shouldAskBeforeFinish(): Boolean = currentState.shouldAskBeforeFinish()

  override fun startTrainingTimer() {
    // A second call before `stopTrainingTimer` posts the runnable twice, so the count then drops
    // twice per second.
    timerHandler.post(timerRunnable)
  }

  override fun stopTrainingTimer() {
    timerHandler.removeCallbacks(timerRunnable)
  }

  /**
   * The metronome is stopped and its executor shut down first. `device?.stopRealtimeData()` runs
   * before the stream subscriptions are disposed, and the state is cleaned up last.
   */
  override fun onCleared() {
    stopFeedback()
    metronomeExecutor.shutdownNow()
    timerHandler.removeCallbacks(timerRunnable)
    sessionsDisposable?.dispose()
    device?.stopRealtimeData()
    realtimeDataDisposable?.dispose()
    debugDataDisposable?.dispose()
    recommendationDisposable?.dispose()
    feedbackDisposable?.dispose()
    deviceDisposable?.dispose()
    currentState.cleanUp()
    super.onCleared()
  }
}
