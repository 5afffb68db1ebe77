/*
 * Turns raw BLE packets from a sensor into displacements and feedback through a native Dalvirel
 * instance, and publishes connection, battery, button, feedback, recommendation and link-quality
 * state through RxJava subjects. Subclasses supply hardware access and the Observable getters,
 * while this base class holds the shared session logic. initSession must run before getResult can
 * return a real result: it stores the config, builds a configured Dalvirel and registers a
 * callback that turns each native Feedback into recommendation and feedback emissions. Packets
 * pass through handlePossiblePacketLossAndReturnDisplacements, which fills gaps with copies of the
 * previous packet before parsing. reset clears state in a way that depends on the reason, and
 * updateLinkQuality stamps GOOD/BAD changes with the time since the last reset.
 */
package com.dalvirel.lib_ble

import android.app.Application
import android.os.SystemClock
import android.util.Log

import com.dalvirel.lib_ble.config.CpDeviceConfig
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.config.CpSessionType
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.LinkQualityHelper
import com.dalvirel.lib_ble.internal.Quality

import de.smartrescue.dalvirel.Dalvirel
import de.smartrescue.dalvirel.DalvirelMode
import de.smartrescue.dalvirel.Displacement
import de.smartrescue.dalvirel.DisplacementValidState
import de.smartrescue.dalvirel.Feedback
import de.smartrescue.dalvirel.FeedbackCallback
import de.smartrescue.dalvirel.FeedbackRecommendation
import de.smartrescue.dalvirel.FilterInitState
import de.smartrescue.dalvirel.PackageLostState

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.ArrayList

import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class Device {
    companion object {
        /**
         * Scale factors for Dalvirel.resolution, each double the next (0.000598577 × 2 =
         * 0.001197154, × 2 ≈ 0.002394309); createLibDalviRel uses the 4G value.
         */
        private const val RESOLUTION_8G = 0.002394309f
        private const val RESOLUTION_4G = 0.001197154f
        private const val RESOLUTION_2G = 0.000598577f
        const val DEFAULT_ODR_SAMPLE_FREQUENCY = 198.0

        /**
         * Construction is delegated to the callback carried by the discovered device, so whatever
         * produced the DiscoveredDevice decides the concrete subclass.
         */
        fun createDevice(
            discoveredDevice: DiscoveredDevice,
            context: Application,
            debug: Boolean
        ): Device {
            return discoveredDevice.deviceCreationCallback.invoke(context, debug)
        }

        /**
         * Unconfigured instance used as the field default until initSession replaces it.
         */
        fun createLibDalviRel(): Dalvirel {
            return Dalvirel.create()
        }

        fun createLibDalviRel(
            config: CpDeviceConfig,
            sessionType: CpSessionType,
            odrSampleTime: Int
        ): Dalvirel {
            // The sample time is divided by 1,000,000 before it is handed to Dalvirel, so an
            // odrSampleTime of 5000 becomes 0.005.
            val libDalviRel = Dalvirel.create()

            // Each session type selects exactly one native mode: continuous, 15:2 or 30:2.
            when (sessionType) {
                CpSessionType.CompressionOnly -> libDalviRel.mode = DalvirelMode.M_CONT
                CpSessionType.FifteenTwo -> libDalviRel.mode = DalvirelMode.M_15_2
                CpSessionType.ThirtyTwo -> libDalviRel.mode = DalvirelMode.M_30_2
            }

            libDalviRel.feedbackConfig = CpFeedbackConfig.toNative(config.feedackConfig)
            libDalviRel.resolution = RESOLUTION_4G
            libDalviRel.sampleTime = odrSampleTime.toFloat() / 1000000

            return libDalviRel
        }

    }

    enum class DeviceType { Ble, Dummy }

    // Dalvirel + helper
    private lateinit var config: CpDeviceConfig
    /**
     * Stays null until initSession, so a reset before then takes the else branch and sends
     * noFlowRec(1).
     */
    var sessionType: CpSessionType? = null
    /**
     * Replaced on every initSession, so any reference to it held elsewhere stops receiving data
     * from the new session.
     */
    var libDalviRel: Dalvirel = createLibDalviRel()
    /**
     * While false, the feedback callback replaces recommendations with no-flow ones and
     * updateLinkQuality refuses recovery from BAD to GOOD; within this class it is only ever
     * cleared, by reset.
     */
    var gotValidData = false  // Used for "dummy" (synthetic) Feedback
    /**
     * Template for fake packets and the packet before any gap; it holds 20 zero bytes until the
     * first packet arrives, and byte 0 carries the packet index.
     */
    var lastReceivedData = ByteArray(20)
    var lastFeedback: Feedback? = null  // Used for "dummy" (synthetic) Feedback
    /**
     * Base for feedback timestamps; only initSession sets it, so reset does not restart feedback
     * time.
     */
    var initTime = 0L
    /**
     * Tracks packet indices to detect gaps; replaced in initSession so gap counting starts fresh
     * each session.
     */
    var linkQualityHelper = LinkQualityHelper()
    /**
     * These three hold the previous displacement's states for change detection in
     * logSyntheticFeedbackIfNeeded; an Initial reset restores them.
     */
    var lastValidFlag = DisplacementValidState.NOTSET
    var lastFilterInit = FilterInitState.NOTSET
    var lastDisturbanceStatus = PackageLostState.NO_DISTURBANCE

    // Connection state
    val _connectionInterval = BehaviorSubject.createDefault(Pair(0L, 0f))
    val _connectionState = BehaviorSubject.create<ConnectionState>()

    // Flow data from BLE: Debug
    val _debugData = PublishSubject.create<Array<CpDebugData>>()

    // Feedback(s)
    val _feedback = BehaviorSubject.create<CpFeedback>()
    val _recommendation = BehaviorSubject.create<CpRecommendation>()

    // Flow data from BLE: Realtime
    val _realtimeData = BehaviorSubject.create<Array<CpRealtimeData>>()

    val _stateOfHealth = BehaviorSubject.create<StateOfHealth>()
    val _stateOfCharge = BehaviorSubject.create<StateOfCharge>()

    // Buttons etc.
    val _button = BehaviorSubject.createDefault(false)
    val _buttonCount = BehaviorSubject.createDefault(0)
    val _currentTemperature = BehaviorSubject.createDefault(0)

    // Link quality (coverage)
    val _linkQuality = BehaviorSubject.createDefault(Pair(0L, Quality.UNKNOWN))

    // Hardware
    abstract val type: DeviceType
    abstract val debug: Boolean
    abstract fun address(): String
    abstract fun productionWeek(): Int
    abstract fun activationWeek(): Int
    abstract fun serialNumber(): String
    abstract fun name(): String
    abstract fun manufacturerName(): String
    abstract fun modelNumber(): String
    abstract fun firmwareVersion(): String
    abstract fun hardwareVersion(): String
    abstract fun resetReason(): ResetReason
    abstract fun resetErrors()
    abstract fun firmwareUpdates(): Int

    // Connection state
    abstract fun connectionInterval(): Observable<Pair<Long, Float>>
    abstract fun connectionState(): Observable<ConnectionState>

    // Data from BLE: Debug
    abstract fun debugData(): Observable<Array<CpDebugData>>

    // Feedback (starting point for CpResult)
    abstract fun recommendation(): Observable<CpRecommendation>

    // Flow data from BLE: Realtime
    abstract fun realtimeData(): Observable<Array<CpRealtimeData>>

    abstract fun connect(discoveredDevice: DiscoveredDevice)
    abstract fun disconnect()
    abstract fun reconnect()
    abstract fun currentStateOfHealth(): StateOfHealth?
    abstract fun currentStateOfCharge(): StateOfCharge?
    abstract fun currentButtonCount(): Int?
    abstract fun stateOfHealth(): Observable<StateOfHealth>
    abstract fun stateOfCharge(): Observable<StateOfCharge>
    abstract fun button(): Observable<Boolean>
    abstract fun buttonCount(): Observable<Int>
    abstract fun currentTemperature(): Observable<Int>

    // Link quality (coverage)
    abstract fun linkQuality(): Observable<Pair<Long, Quality>>

    abstract fun feedback(): Observable<CpFeedback>

    abstract fun calibrationTemperature(): Int

    abstract fun negativeAcceleration(): Int
    abstract fun positiveAcceleration(): Int
    abstract fun odrSampleTime(): Int

    /**
     * The statistic is read when this is called, but CpResult is built only when the Single is
     * subscribed.
     */
    fun getResult(): Single<CpResult> {
        val statistic = libDalviRel.statistic

        // Before initSession, config is unset and the result is all zero.
        if (statistic == null || !::config.isInitialized) {
            // Outside unit tests the problem is logged and recorded as a non-fatal exception, and
            // an all-zero result with 14 fields is returned instead of an error.
            Log.w(TAG, "Could not get result. libDalviRel is null. Call init() first")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/" + TAG + ": Could not get result. libDalviRel is null. Call init() first")
                FirebaseCrashlytics.getInstance().recordException(Exception("Could not get result. libDalviRel is null. Call init() first"))
            }
            return Single.fromCallable { CpResult(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0) }
        }

        return Single.fromCallable {
            CpResult.fromStatistic(statistic, config.feedackConfig)
        }
    }

    /**
     * Order matters: config and sessionType are stored before the new Dalvirel is built, and
     * building it discards all statistics and feedback of the previous instance.
     */
    open fun initSession(config: CpDeviceConfig, sessionType: CpSessionType) {
        Log.d(TAG, "init() called")
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/" + TAG + ": init() called")

        this.config = config
        this.sessionType = sessionType

        libDalviRel = createLibDalviRel(config, sessionType, odrSampleTime())

        initTime = SystemClock.elapsedRealtime()
        lastFeedback = null
        linkQualityHelper = LinkQualityHelper()

        // Clear and re-subscribe Feedback callback
        libDalviRel.subscribeFeedback(null)
        libDalviRel.subscribeFeedback(object : FeedbackCallback {
            override fun newFeedback(newFeedback: Feedback?) {
                Log.d(TAG, "subscribeFeedback::newFeedback: $newFeedback")
                if (newFeedback != null) {
                    lastFeedback = newFeedback
                    // Until valid data has been seen, any recommendation other than NOFLOW is
                    // swapped for a no-flow recommendation derived from the feedback; once
                    // gotValidData is true, or when the native side already says NOFLOW, the
                    // recommendation passes through unchanged.
                    if (!gotValidData && newFeedback.recomendation != FeedbackRecommendation.NOFLOW) {
                        _recommendation.onNext(CpRecommendation.noFlowRec(newFeedback))
                        Log.d(TAG, "Sending 'fake' Feedback due to invalid data")
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("D/" + TAG + ": Sending 'fake' Feedback due to invalid data")
                        }
                    } else {
                        _recommendation.onNext(CpRecommendation.from(newFeedback))
                    }

                    // Time counts from initSession, so a TraineeChanged reset does not restart
                    // feedback timestamps.
                    val time = SystemClock.elapsedRealtime() - initTime
                    val newCpFeedback = CpFeedback.from(newFeedback, time)
                    _feedback.onNext(newCpFeedback)
                }
            }
        })
    }

    /**
     * For every index the helper reports as lost, a copy of the previous packet with byte 0 set to
     * that index is parsed first, so the native filter sees an unbroken sequence; then the real
     * packet is parsed. Example: if indices 5 and 6 are missing before packet 7, three parses run
     * (fake 5, fake 6, real 7) and their displacements are returned in that order.
     */
    fun handlePossiblePacketLossAndReturnDisplacements(data: ByteArray): ArrayList<Displacement> {
        val lostIndices = linkQualityHelper.getLostPacketIndices(data)

        if (lostIndices.isNotEmpty()) {
            var allDisplacements = ArrayList<Displacement>()
            Log.w(
                TAG,
                "We lost ${lostIndices.size} packets. Trying to mitigate by feeding libDalviRel fake data"
            )
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/" + TAG + ": We lost ${lostIndices.size} packets. Trying to mitigate by feeding libDalviRel fake data")
            }
            lostIndices.forEach {
                // copyOf keeps lastReceivedData untouched, so every fake in one batch starts from
                // the same bytes.
                val fakeData = lastReceivedData.copyOf()
                fakeData[0] = it.toByte()
                Log.w(TAG, "Fake data: 0x${LibHelper.hexNoBlanks(fakeData)}")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/" + TAG + ": Fake data: 0x${LibHelper.hexNoBlanks(fakeData)}")
                }
                val displacements = libDalviRel.parseData(fakeData)
                if (debug) logRealtimeDataOnDebug(fakeData, displacements)
                allDisplacements.addAll(displacements)
            }
            // Updated only after the fakes are built, so they copy the packet from before the gap,
            // not the current one.
            lastReceivedData = data
            val displacements = libDalviRel.parseData(data)
            if (debug) logRealtimeDataOnDebug(data, displacements)
            allDisplacements.addAll(displacements)
            return allDisplacements
        } else {
            lastReceivedData = data
            val displacements = libDalviRel.parseData(data)
            if (debug) logRealtimeDataOnDebug(data, displacements)
            return displacements
        }
    }

    abstract fun logRealtimeDataOnDebug(
        valueData: ByteArray,
        displacements: ArrayList<Displacement>?
    )

    // Used for "dummy" (synthetic) Feedback
    fun logSyntheticFeedbackForNoData() {
        // Time is measured from initSession; unlike logSyntheticFeedbackIfNeeded, this leaves the
        // stored last* states unchanged.
        val measurementTime = SystemClock.elapsedRealtime() - initTime
        val synthetic = CpFeedback.forLoggingOnDisconnect(time = measurementTime)
        Log.i(TAG, "Added synthetic feedback: $synthetic")
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("I/" + TAG + ": Added synthetic feedback: $synthetic")
        _feedback.onNext(synthetic)
    }

    // Emits a synthetic feedback whenever the disturbance, filter or validity state changes
    fun logSyntheticFeedbackIfNeeded(displacement: Displacement) {
        // A change in disturbance status always emits. A change in filter or validity state emits
        // only when the status is not FULL_DISTURBANCE. Example: NO_DISTURBANCE to
        // FULL_DISTURBANCE emits; while it stays FULL, a filterInit change emits nothing, and the
        // later return to NO_DISTURBANCE emits with the current values.
        if (
            (displacement.disturbanceStatus != lastDisturbanceStatus) || (
                (displacement.filterInit != lastFilterInit && displacement.disturbanceStatus != PackageLostState.FULL_DISTURBANCE) ||
                    (displacement.validFlag != lastValidFlag && displacement.disturbanceStatus != PackageLostState.FULL_DISTURBANCE)
                )
        ) {
            val measurementTime = SystemClock.elapsedRealtime() - initTime
            val synthetic = CpFeedback.forLogging(
                displacement.filterInit,
                displacement.validFlag,
                displacement.disturbanceStatus,
                time = measurementTime
            )
            Log.i(TAG, "Added synthetic feedback: $synthetic")
            if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("I/" + TAG + ": Added synthetic feedback: $synthetic")
            _feedback.onNext(synthetic)
        }
        // Stored on every call, including calls that emitted nothing, so a suppressed change is
        // not reported again on its own.
        lastDisturbanceStatus = displacement.disturbanceStatus
        lastFilterInit = displacement.filterInit
        lastValidFlag = displacement.validFlag
    }

    // Starting reading data.
    abstract fun startRealtimeData()

    abstract fun startFastMode()
    abstract fun stopFastMode()
    abstract fun stopRealtimeData()

    abstract fun identify()
    abstract fun deepSleep()
    abstract fun formatFlash()
    abstract fun formatAndEraseFlash()

    /**
     * javaClass is the runtime subclass, so log lines carry the concrete device's class name.
     */
    private val TAG = javaClass.simpleName

    /**
     * Initial clears native statistics, feedback and signal processing plus all local flags, then
     * publishes a no-flow recommendation (15, 30 or 1 by session type). TraineeChanged clears only
     * statistics and feedback and keeps the current link quality. DeviceReconnected leaves native
     * state alone and emits UNKNOWN stamped with the time since the last reset.
     */
    fun reset(reason: ManualResetReason) {
        Log.d(TAG, "reset() called: reason=$reason")
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/" + TAG + ": reset() called: reason=$reason")

        when (reason) {
            is ManualResetReason.Initial -> {
                libDalviRel.resetStatisticAndFeedback()
                libDalviRel.resetSignalProcessing()
                lastFeedback = null
                gotValidData = false
                lastValidFlag = DisplacementValidState.NOTSET
                lastFilterInit = FilterInitState.NOTSET
                lastDisturbanceStatus = PackageLostState.NO_DISTURBANCE
                // Restarts the time base used by link-quality and connection-interval emissions.
                resetTime = SystemClock.elapsedRealtime()
                val recommendation = when (sessionType) {
                    CpSessionType.FifteenTwo -> CpRecommendation.noFlowRec(15)
                    CpSessionType.ThirtyTwo -> CpRecommendation.noFlowRec(30)
                    else -> CpRecommendation.noFlowRec(1)
                }
                _recommendation.onNext(recommendation)
                _linkQuality.onNext(Pair(0L, Quality.UNKNOWN))
                // The interval value is kept and only its time component goes back to 0.
                _connectionInterval.onNext(Pair(0L, _connectionInterval.value?.second ?: 0f))
            }
            is ManualResetReason.TraineeChanged -> {
                libDalviRel.resetStatisticAndFeedback()
                lastFeedback = null
                resetTime = SystemClock.elapsedRealtime()
                // _linkQuality starts with a default, so the run branch only runs if the subject
                // holds no value.
                _linkQuality.value?.apply {
                    _linkQuality.onNext(Pair(0L, this.second))
                } ?: run {
                    _linkQuality.onNext(Pair(0L, Quality.UNKNOWN))
                }
                _connectionInterval.onNext(Pair(0L, _connectionInterval.value?.second ?: 0f))
            }
            is ManualResetReason.DeviceReconnected -> {
                lastFeedback = null
                gotValidData = false
                val time = SystemClock.elapsedRealtime() - resetTime
                _linkQuality.onNext(Pair(time, Quality.UNKNOWN))
            }
        }
    }

    /**
     * Stays 0 until an Initial or TraineeChanged reset, so before that, link-quality times equal
     * elapsedRealtime since boot.
     */
    var resetTime = 0L  // For link quality

    /**
     * NO_DISTURBANCE and both partial disturbances map to GOOD; FULL_DISTURBANCE and NO_DATA map
     * to BAD. A value is emitted only when the quality changes, so UNKNOWN to either one always
     * emits. A change from BAD to GOOD is held back until gotValidData is true; the quality stays
     * BAD and the next call tries again.
     */
    fun updateLinkQuality(packageLossState: PackageLostState) {
        val quality = when (packageLossState) {
            PackageLostState.NO_DISTURBANCE, PackageLostState.IRRELEVANT_DISTURBANCE, PackageLostState.FEEDBACK_RELEVANT_DISTURBANCE -> Quality.GOOD
            PackageLostState.FULL_DISTURBANCE, PackageLostState.NO_DATA -> Quality.BAD
        }
        // The !! relies on the default value given to _linkQuality at construction.
        if (_linkQuality.value!!.second != quality) {
            val time = SystemClock.elapsedRealtime() - resetTime
            if (_linkQuality.value!!.second == Quality.BAD && quality == Quality.GOOD) {
                // Only accept recovery from BAD if gotValidData == true
                if (gotValidData) {
                    _linkQuality.onNext(Pair(time, quality))
                }
            } else {
                _linkQuality.onNext(Pair(time, quality))
            }
        }
    }


}
