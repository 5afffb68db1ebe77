/*
 * Drives the on-screen and audio feedback for a CPR session: it plays recommendation cues and
 * metronome beeps, and hands all view work to one display strategy picked in prepare. Callers must
 * call prepare first, which inflates the layout for the chosen type, and then startFeedback;
 * startFeedback does nothing without a strategy, and the update methods are ignored while not
 * running. Ventilation changes pass through a subject that is observed on the main thread and
 * update the shared isVentilating flag, which silences beeps and recommendation cues.
 * Recommendation audio goes through playSoundFeedback, which throttles repeats using the last cue
 * and its timestamp; once the SoundManager callback fires, the recommendation text is updated.
 * Expert also animates depth and recoil bars, while Metronome reuses Simple but overrides most
 * members so it leaves alone the views it never binds.
 */
package com.dalvirel.lib_ui.ui.feedback

import android.content.Context
import android.content.res.ColorStateList
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.extensions.dip
import com.dalvirel.lib_ui.extensions.isSameAs
import com.dalvirel.lib_ui.extensions.playSample
import com.dalvirel.lib_ui.ui.feedback.professional.FeedbackBarTextureView
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationFrameSources
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationTextureView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * FrameLayout host whose children come only from the layout that the chosen DisplayStrategy
 * inflates in prepare, so it shows nothing until prepare has run.
 */
class CprFeedbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Disables the audio feedback events that happen in a short time.
     *
     * Default value is 5000ms.
     *
     * In case you don't want this behavior set to 0
     */
    private var audioFeedbackDebounceTimeMs = 5000L

    /**
     * When true, DisplayStrategy.updateRecommendationUi appends the recommendation's urgency to
     * the shown text.
     */
    var debugModeEnabled: Boolean = false

    /**
     * Fed by setIsVentilating from any thread and only observed while disposables holds a live
     * subscription; values sent with no subscriber are dropped, since a PublishSubject does not
     * replay.
     */
    private val ventilationSubject = PublishSubject.create<Boolean>()

    /**
     * Lets the first ventilation event after construction update the UI without a sound. Nothing
     * here resets it, so only the very first event in this view's life is silent.
     */
    private var isFirstVentilation: Boolean = true

    /**
     * Recreated on each startFeedback and disposed on stopFeedback and on detach.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Written only inside the subscription on the main thread. beepSoundAndFrame,
     * updateRecommendationUi and DisplayStrategy.updateRecommendationUi read it to stay quiet
     * during ventilation.
     */
    private var isVentilating: Boolean = false

    /**
     * Null until prepare runs, so every forwarding call before that is a no-op.
     */
    private var displayStrategy: DisplayStrategy? = null

    /**
     * Built in init, used only for the beep sample, and released in onDetachedFromWindow.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Plays recommendation and ventilation cues and maps recommendations to sounds; it is fetched
     * on first use.
     */
    private val soundManager by lazy { SoundManager.getInstance() }

    /**
     * Only ever 0 here, which matches the single slot in beepSampleIds.
     */
    private var sampleIndex = 0

    /**
     * A single thread keeps beep playback off the caller's thread and plays beeps in order.
     */
    private val backgroundSchedulerForBeepSound =
        Schedulers.from(Executors.newSingleThreadScheduledExecutor())

    /**
     * Holds the sound id that SoundPool.load returns for the beep sample.
     */
    private val beepSampleIds = IntArray(1)

    /**
     * Set by startFeedback and cleared by stopFeedback. It guards beeps, seconds, displacement and
     * recommendation updates.
     */
    private var isRunning = false

    /**
     * Keyed by the recommendation's class, so a lookup ignores the data the recommendation
     * carries.
     */
    private val recommendationTextMap = mutableMapOf<KClass<out CpRecommendation>, String>()

    /**
     * With the timestamp below, this is the throttle state that playSoundFeedback reads and
     * writes.
     */
    private var lastAudioFeedback: SoundFeedback? = null
    /**
     * Measured on the SystemClock.elapsedRealtime clock; it starts at 0, so the first cue always
     * passes the time check.
     */
    private var lastAudioFeedbackTimestamp: Long = 0

    /**
     * Sounds and texts are loaded at construction, before any strategy exists.
     */
    init {
        prepareSounds()
        prepareTexts()
    }

    /**
     * Calling it again while running is a no-op. The subscription is made before the strategy
     * starts, so ventilation events are seen from the start.
     */
    fun startFeedback() {
        if (isRunning) return
        if (displayStrategy == null) return
        isRunning = true
        initDisposables()
        displayStrategy?.startFeedback()
    }

    private fun prepareSounds() {
        // Media usage with sonification content type, used for the metronome beep.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        // SoundPool.load returns at once while the sample loads in the background; the id is kept
        // for later play calls.
        beepSampleIds[0] = soundPool.load(context, R.raw.beep2, 1)
    }

    /**
     * Fills the seven recommendation texts once, so updateRecommendationUi needs no resource
     * lookups.
     */
    private fun prepareTexts() {
        with(recommendationTextMap) {
            put(CpRecommendation.KeepIt::class, context.getString(R.string.recommendation_keepit))
            put(CpRecommendation.PumpIt::class, context.getString(R.string.recommendation_pumpit))
            put(CpRecommendation.Deeper::class, context.getString(R.string.recommendation_deeper))
            put(CpRecommendation.Lighter::class, context.getString(R.string.recommendation_lighter))
            put(CpRecommendation.Recoil::class, context.getString(R.string.recommendation_recoil))
            put(CpRecommendation.Faster::class, context.getString(R.string.recommendation_faster))
            put(CpRecommendation.Slower::class, context.getString(R.string.recommendation_slower))
        }
    }

    /**
     * Stops in this order: input is gated first, then the ventilation subscription, the strategy's
     * animation, queued SoundManager cues, and the beep executor.
     */
    fun stopFeedback() {
        isRunning = false
        disposables?.dispose()
        displayStrategy?.stopFeedback()
        soundManager.cancelPendingAudioFeedbacks()
        backgroundSchedulerForBeepSound.shutdown()
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, because the handler touches
     * views through the strategy.
     */
    private fun initDisposables() {
        disposables = CompositeDisposable(
            ventilationSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isVentilating ->
                        this.isVentilating = isVentilating
                        // The strategy updates the ventilation view before any sound is chosen,
                        // including on the silent first event.
                        this.displayStrategy?.setIsVentilating(isVentilating)

                        // Once past the first event, each change plays a forced cue: VentilateNow
                        // on entering ventilation and CompressAgain on leaving it.
                        if (isFirstVentilation) {
                            isFirstVentilation = false
                        } else {
                            if (isVentilating) {
                                playSoundFeedback(SoundFeedback.VentilateNow, force = true)
                            } else {
                                playSoundFeedback(SoundFeedback.CompressAgain, force = true)
                            }
                        }
                    }, { error ->
                        Log.w("CprFeedbackView", "Issue while observing", error)
                        // Crash reporting is skipped under unit tests, where Crashlytics is not
                        // set up.
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/CprFeedbackView: Issue while observing")
                            FirebaseCrashlytics.getInstance().recordException(error)
                        }
                    }
                )
        )
    }

    /**
     * Plays a cue if force is set, if it passes the canPlay check, or if the debounce time has
     * passed. canPlay needs the cue to differ from the last one per isSameAs, and it blocks
     * PumpIt_1 right after CompressAgain. Example with debounce 5000: Deeper plays at 10000 ms; a
     * second Deeper at 12000 fails canPlay and only 2000 ms have passed, so it is dropped; at
     * 15000 it plays. A Faster at 12000 plays at once. With debounce 0 every call passes.
     */
    private fun playSoundFeedback(audioFeedback: SoundFeedback?, recommendation: CpRecommendation? = null, force: Boolean = false) {
        val canPlay = audioFeedback.isSameAs(lastAudioFeedback).not() &&
                (lastAudioFeedback != SoundFeedback.CompressAgain || audioFeedback != SoundFeedback.PumpIt_1)
        if (force || canPlay || SystemClock.elapsedRealtime() - lastAudioFeedbackTimestamp >= audioFeedbackDebounceTimeMs) {
            if (audioFeedback != null) {
                try {
                    // The callback runs when SoundManager invokes it and updates the UI only if a
                    // recommendation was passed in, so forced cues change no text.
                    soundManager.play(audioFeedback, force) {
                        recommendation?.let {
                            displayStrategy?.updateRecommendationUi(it, true)
                        }
                    }
                } catch (error: Exception) {
                    Log.w("CprFeedbackView", "Could not play sound", error)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/CprFeedbackView: Could not play sound")
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                }
            } else {
                // A null cue means getSound found no sound for the recommendation; it is logged
                // and reported instead of played.
                Log.w("CprFeedbackView", "Sound not found")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/CprFeedbackView: Sound not found")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("Sound not found"))
                }
            }
            // Updated even when the cue was null or playing it threw, so a failed attempt still
            // counts for the throttle.
            lastAudioFeedbackTimestamp = SystemClock.elapsedRealtime()
            lastAudioFeedback = audioFeedback
        }
    }

    /**
     * May be called from any thread: the sample plays on the beep executor, and the flash is
     * posted to the main looper because it animates a view.
     */
    fun beepSoundAndFrame() {
        if (!isVentilating && isRunning) {

            soundPool.playSample(
                backgroundSchedulerForBeepSound,
                beepSampleIds[sampleIndex]
            )

            // Let's ensure infrequent flash actions are performed on UI thread
            Handler(Looper.getMainLooper()).post { displayStrategy?.beepFrame() }
        }
    }

    /**
     * Passes the timer on to the strategy only while running; each strategy decides how to show
     * it.
     */
    fun updateSeconds(remainingSeconds: Int, targetSeconds: Int) {
        if (isRunning.not()) return

        displayStrategy?.updateSeconds(remainingSeconds, targetSeconds)
    }

    /**
     * This and the next two calls have no isRunning check, so they act whenever a strategy exists,
     * even before startFeedback.
     */
    fun showErcRoutine(durationMilliseconds: Long) {
        displayStrategy?.showErcRoutine(durationMilliseconds)
    }

    fun hideErcRoutine() {
        displayStrategy?.hideErcRoutine()
    }

    fun setIsAutopilot(enabled: Boolean) {
        displayStrategy?.setIsAutopilot(enabled)
    }

    fun updateDisplacement(displacement: CpRealtimeData) {
        if (isRunning.not()) return
        displayStrategy?.updateDisplacement(displacement)
    }

    /**
     * Changes nothing on screen directly; the text and colour change only when SoundManager calls
     * back after playing the cue, and a throttled cue leaves the UI as it was.
     */
    fun updateRecommendationUi(recommendation: CpRecommendation) {
        if (isRunning.not()) return
        if (isVentilating) return

        // getSound can give null, which playSoundFeedback logs instead of playing.
        playSoundFeedback(soundManager.getSound(recommendation), recommendation, force = false)
    }

    /**
     * Safe to call from any thread, because the subscription moves delivery to the main thread.
     */
    fun setIsVentilating(isVentilating: Boolean) {
        ventilationSubject.onNext(isVentilating)
    }

    /**
     * Stops the ventilation subscription and frees the SoundPool's native resources when the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables?.dispose()
        Log.d("SOUND", "Release soundpool")
        soundPool.release()
    }

    /**
     * Bypasses the throttle and passes no recommendation, so only the sound plays and the text
     * stays as it is.
     */
    fun playForcedRecommendationFeedback(recommendation: CpRecommendation) {
        playSoundFeedback(soundManager.getSound(recommendation), force = true)
    }

    /**
     * Replaces the default debounce, builds the strategy for the type and lets it inflate its
     * layout into this view and bind its views. It must run before startFeedback, which refuses to
     * start while displayStrategy is null.
     */
    fun prepare(feedbackViewType: Type, config: CpFeedbackConfig, debounceTimeMs: Long) {
        this.audioFeedbackDebounceTimeMs = debounceTimeMs
        displayStrategy = when (feedbackViewType) {
            Type.Metronome -> Metronome()
            Type.Simple -> Simple()
            Type.Expert -> Expert(config)
        }.also { strategy ->
            strategy.prepare()
        }
    }

    /**
     * Picks the display strategy in prepare: Expert takes the feedback config, the other two take
     * none.
     */
    enum class Type {
        Metronome,
        Simple,
        Expert,
    }

    /**
     * Inner class, so it uses the outer view's context, findViewById, isVentilating,
     * recommendationTextMap and debugModeEnabled directly.
     */
    abstract inner class DisplayStrategy {
        /**
         * Kept so setIsAutopilot can cancel a running pop-in before hiding the text.
         */
        private var recommendationTextFlashAnimator: ViewPropertyAnimator? = null

        /**
         * These lateinit views are bound in onPrepared; using one before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var recommendationText: AppCompatTextView
        lateinit var ercView: ErcView
        lateinit var guidanceGroup: Group

        lateinit var ventilationView: View
        lateinit var autoPilotView: View

        lateinit var tintColorGreen: ColorStateList
        lateinit var tintColorYellow: ColorStateList
        lateinit var tintColorRed: ColorStateList

        /**
         * Each subclass inflates its layout into the outer view here, then calls onPrepared to
         * bind the shared views.
         */
        abstract fun prepare()

        /**
         * Finds the shared views in the layout that prepare just inflated, so it must run after
         * inflation.
         */
        open fun onPrepared() {
            tintColorGreen =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.feedback_tint_default))
            tintColorYellow =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.feedback_tint_escalation_1))
            tintColorRed =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.feedback_tint_escalation_2))

            recommendationText = findViewById(R.id.feedback_recommendation_text)
            ercView = findViewById(R.id.feedback_guidance_erc_view)
            ventilationView = findViewById(R.id.feedback_guidance_ventilate)
            autoPilotView = findViewById(R.id.feedback_autopilot)
            guidanceGroup = findViewById(R.id.feedback_guidance_group)
        }

        open fun beepFrame() {}

        open fun updateDisplacement(displacement: CpRealtimeData) {}

        /**
         * Does nothing while ventilating. Otherwise it picks a colour, and unless autopilot is on,
         * it sets the text and plays a pop-in that may fade out again.
         */
        open fun updateRecommendationUi(recommendation: CpRecommendation, flashText: Boolean = true) {
            if (isVentilating) return

            // Compares names with a KeepIt built from zero data, so any KeepIt shows green
            // whatever its data; every other recommendation shows red, and yellow is not used
            // here.
            val finalColor = if (recommendation.name == CpRecommendation.KeepIt(CpRecommendation.Data(0, 0, 0, 0)).name)
                tintColorGreen
            else
                tintColorRed

            // In autopilot the text is neither changed nor animated, but its colour is still set
            // below.
            if (getIsAutopilot().not()) {
                // A recommendation class missing from the map shows empty text.
                val recommendationTextValue = recommendationTextMap[recommendation::class] ?: ""

                recommendationText.text =
                    if (debugModeEnabled) {
                        "${recommendationTextValue} ${recommendation.urgency}"
                    } else {
                        recommendationTextValue
                    }

                // Starts at half size and invisible, then grows to full size over 500 ms with an
                // overshoot, and after that runs the fade chosen by flashEndAction.
                recommendationText.apply {
                    alpha = 0f
                    scaleX = 0.5f
                    scaleY = 0.5f
                }.animate().apply {
                    startDelay = 0
                    duration = 500
                    alpha(1f)
                    scaleX(1f)
                    scaleY(1f)
                    interpolator = OvershootInterpolator()
                    withEndAction(flashEndAction(flashText, recommendationText, true))
                    start()
                }.also { animator ->
                    recommendationTextFlashAnimator = animator
                }
            }

            // The colour is applied in every branch, so it matches the latest recommendation even
            // when the text was not animated.
            recommendationText.setTextColor(finalColor)
        }

        /**
         * With flashText true, it returns an action that waits 200 ms and then fades the view out
         * over 500 ms, first forcing alpha to 1 if asked. With flashText false, the action does
         * nothing and the view stays visible.
         */
        private fun flashEndAction(
            flashText: Boolean,
            textView: View,
            setAlphaTo1: Boolean
        ): () -> Unit {
            return if (flashText) {
                ({
                    if (setAlphaTo1) {
                        textView.alpha = 1f
                    }
                    textView.animate().apply {
                        startDelay = 200
                        duration = 500
                        alpha(0f)
                        start()
                    }
                })
            } else {
                {}
            }
        }

        /**
         * Autopilot state is read from the autopilot view's visibility, not kept in a separate
         * field.
         */
        open fun getIsAutopilot(): Boolean = autoPilotView.visibility == View.VISIBLE

        open fun startFeedback() {}
        open fun stopFeedback() {}

        /**
         * Cancelling keeps the pop-in's end action from running, since a ViewPropertyAnimator runs
         * end actions only when an animation finishes normally; then the text is hidden at once.
         */
        open fun setIsAutopilot(enabled: Boolean) {
            if (enabled) {
                recommendationTextFlashAnimator?.cancel()
                recommendationText.alpha = 0f
            }
            autoPilotView.visibility = if (enabled) View.VISIBLE else View.GONE
        }

        open fun updateSeconds(remainingSeconds: Int, targetSeconds: Int) {

        }

        /**
         * The ERC view takes the guidance group's place while its routine runs; hideErcRoutine
         * swaps them back.
         */
        open fun showErcRoutine(durationMilliseconds: Long) {
            ercView.visibility = View.VISIBLE
            ercView.startRoutine(durationMilliseconds)
            guidanceGroup.visibility = View.GONE
        }

        open fun hideErcRoutine() {
            ercView.stopRoutine()
            ercView.visibility = View.GONE
            guidanceGroup.visibility = View.VISIBLE
        }

        /**
         * On entering ventilation, the prompt pops in like the recommendation text and then fades
         * out, without forcing alpha first. On leaving, it is hidden at once.
         */
        open fun setIsVentilating(isVentilating: Boolean) {
            if (isVentilating) {
                ventilationView.apply {
                    visibility = View.VISIBLE
                    alpha = 0f
                    scaleX = 0.5f
                    scaleY = 0.5f
                }.animate().apply {
                    startDelay = 0
                    duration = 500
                    alpha(1f)
                    scaleX(1f)
                    scaleY(1f)
                    interpolator = OvershootInterpolator()
                    withEndAction(flashEndAction(true, ventilationView, false))
                    start()
                }
            } else {
                ventilationView.visibility = View.GONE
            }
        }
    }

    /**
     * Inflates the metronome layout and binds only beepFrame, animationView and the shared text
     * and colours. Many inherited members are overridden to do nothing, so the views they use are
     * never touched.
     */
    inner class Metronome : Simple() {

        override fun prepare() {
            LayoutInflater.from(context).inflate(R.layout.customview_feedback_metronome, this@CprFeedbackView, true)
            beepFrame = findViewById(R.id.feedback_beep_flash_frame)
            // Stays invisible, and unlike Simple it is never connected to a frame source or
            // resumed here.
            animationView = findViewById<CustomAnimationTextureView>(R.id.feedback_simple_animation_view).apply {
                visibility = View.INVISIBLE
            }
            onPrepared()
        }

        /**
         * Always false, so the recommendation text is always shown.
         */
        override fun getIsAutopilot(): Boolean = false

        override fun startFeedback() {
            // intentionally left empty
        }

        override fun stopFeedback() {
            // intentionally left empty
        }

        /**
         * Always passes flashText false, so the text stays visible after the pop-in. Its super is
         * Simple's, which also switches the hidden animation view's frame source.
         */
        override fun updateRecommendationUi(recommendation: CpRecommendation, flashText: Boolean) {
            super.updateRecommendationUi(recommendation, false)
        }

        /**
         * Only the colours and recommendationText are bound. The other DisplayStrategy views stay
         * uninitialized, which is why getIsAutopilot, hideErcRoutine and the other members that use
         * them are overridden so they do not touch them.
         */
        override fun onPrepared() {
            tintColorGreen =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.feedback_tint_default))
            tintColorYellow =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.feedback_tint_escalation_1))
            tintColorRed =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.feedback_tint_escalation_2))

            recommendationText = findViewById(R.id.feedback_recommendation_text)
        }

        override fun hideErcRoutine() {
            // intentionally left empty
        }

        override fun showErcRoutine(durationMilliseconds: Long) {
            // intentionally left empty
        }

        override fun setIsAutopilot(enabled: Boolean) {
            // intentionally left empty
        }

        override fun setIsVentilating(isVentilating: Boolean) {
            // intentionally left empty
        }

        override fun updateDisplacement(displacement: CpRealtimeData) {
            // intentionally left empty
        }
    }

    /**
     * Shows an animation driven by frame sources, a beep flash, a calibration indicator and an
     * elapsed-time progress bar.
     */
    open inner class Simple : DisplayStrategy() {
        /**
         * Reads animationView's size once, on first access; in Simple that first access happens in
         * doOnPreDraw, after layout has set the size.
         */
        val frameSource by lazy {
            CustomAnimationFrameSources(
                context = context,
                width = animationView.width,
                height = animationView.height
            )
        }
        lateinit var animationView: CustomAnimationTextureView
        lateinit var beepFrame: View
        lateinit var debugCalibratingIndicator: View

        /**
         * Starts as true, so the indicator changes only on a transition, and the first
         * uncalibrated sample shows it.
         */
        private var lastIsCalibrated = true

        override fun prepare() {
            LayoutInflater.from(context).inflate(R.layout.customview_feedback_simple, this@CprFeedbackView, true)

            beepFrame = findViewById(R.id.feedback_beep_flash_frame)
            debugCalibratingIndicator = findViewById(R.id.debug_calibrating_indicator)

            animationView = findViewById<CustomAnimationTextureView>(R.id.feedback_simple_animation_view).apply {
                // Runs once before the first draw, when widths are known. The view is scaled to
                // fill the parent's width: a 1080 px parent and a 540 px view give a scale of 2.
                doOnPreDraw {
                    val scale = (this@CprFeedbackView.width * 1f) / animationView.width
                    scaleX = scale
                    scaleY = scale

                    frameSource.switchSource(CustomAnimationFrameSources.Source.Idle)
                    // Connects at 60 fps starting from the Idle source, then starts drawing.
                    connect(frameSource, fps = 60)
                    resume()
                }
            }

            onPrepared()
        }

        /**
         * Shows the flash frame at full opacity, then fades it out over 500 ms.
         */
        override fun beepFrame() {
            beepFrame.run {
                alpha = 1f
                animate()
                    .setDuration(500)
                    .alpha(0f)
                    .start()
            }
        }

        /**
         * Start and stop only resume and pause the animation view; the view stays connected to its
         * frame source.
         */
        override fun startFeedback() {
            animationView.resume()
        }

        override fun stopFeedback() {
            animationView.pause()
        }

        /**
         * Shows the calibrating indicator while displacement is uncalibrated and hides it again
         * once calibrated.
         */
        override fun updateDisplacement(displacement: CpRealtimeData) {
            if (lastIsCalibrated != displacement.isCalibrated) {
                if (displacement.isCalibrated) {
                    debugCalibratingIndicator.visibility = View.GONE
                } else {
                    debugCalibratingIndicator.visibility = View.VISIBLE
                }
                lastIsCalibrated = displacement.isCalibrated
            }
        }

        override fun updateRecommendationUi(recommendation: CpRecommendation, flashText: Boolean) {
            super.updateRecommendationUi(recommendation, flashText)

            // If a recommendation has no frames, the animation keeps its current source.
            val source = frameSource.getRecommendationFrames(recommendation)
            if (source != null) {
                frameSource.switchSource(source)
            }
        }

        override fun updateSeconds(remainingSeconds: Int, targetSeconds: Int) {
            // For a target of 300 and 75 remaining, elapsed is 225. That gives "03" and "45" here,
            // "05" and "00" for the target, and progress 225/300 × max (75 when max is 100), so
            // the bar fills up.
            val elapsedTime = targetSeconds - remainingSeconds
            val minutesText = (elapsedTime / 60).toString().padStart(2, '0')
            val secondsText = (elapsedTime % 60).toString().padStart(2, '0')

            val progressText = findViewById<TextView>(R.id.feedback_simple_progress_text)
            val progressBar = findViewById<ProgressBar>(R.id.feedback_simple_progress_bar)

            // Int.MAX_VALUE counts as no target: only elapsed time is shown, and the bar stays at
            // 0.
            if (targetSeconds != Int.MAX_VALUE) {
                progressText.text = context.getString(
                    R.string.progress_text_finite,
                    minutesText,
                    secondsText,
                    targetSeconds.div(60).toString().padStart(2, '0'),
                    targetSeconds.rem(60).toString().padStart(2, '0')
                )

                // Dividing as a double avoids integer truncation. With targetSeconds 0 and nothing
                // elapsed, 0/0 is NaN and toInt gives 0.
                progressBar.progress = ((elapsedTime.toDouble() / targetSeconds) * progressBar.max).toInt()
            } else {
                progressText.text = context.getString(R.string.progress_text_infinite, minutesText, secondsText)

                progressBar.progress = 0
            }

        }
    }

    /**
     * Shows a realtime displacement view plus depth and recoil bars whose position, tint and
     * arrows follow the recommendation's escalation values.
     */
    inner class Expert(val feedbackConfig: CpFeedbackConfig) : DisplayStrategy() {
        /**
         * The pixel values are set in prepare from dp, and they bound the bar translations.
         */
        private var maxDepthPx = 0f
        private var depthOffset = 0f
        private var maxRecoilPx = 0f
        /**
         * Kept so each recommendation can cancel the previous bar animation before it starts a new
         * one.
         */
        private var depthBarAnimator: ViewPropertyAnimator? = null
        private var recoilBarAnimator: ViewPropertyAnimator? = null
        private var lastIsCalibrated = true

        lateinit var realtimeDataView: FeedbackBarTextureView
        lateinit var debugCalibratingIndicator: View
        lateinit var depthBar: View
        lateinit var recoilBar: View
        lateinit var beepFrame: View
        lateinit var recoilArrowUp: AppCompatImageView
        lateinit var depthArrowUp: AppCompatImageView
        lateinit var depthArrowDown: AppCompatImageView

        override fun prepare() {
            LayoutInflater.from(context).inflate(R.layout.customview_feedback_professional, this@CprFeedbackView, true)

            // Inside with(context), dip resolves against the context, while findViewById still
            // resolves to the outer view.
            with(context) {
                realtimeDataView = findViewById(R.id.feedback_professional_texture_view)
                depthBar = findViewById<View>(R.id.feedback_professional_depth_bar).apply {
                    // Clears any tint on the bar backgrounds; the tint is set again on each
                    // recommendation.
                    background.setTintList(null)
                }
                recoilBar = findViewById<View>(R.id.feedback_professional_recoil_bar).apply {
                    background.setTintList(null)
                }
                guidanceGroup = findViewById(R.id.feedback_guidance_group)
                beepFrame = findViewById(R.id.feedback_beep_flash_frame)
                debugCalibratingIndicator = findViewById(R.id.debug_calibrating_indicator)
                recoilArrowUp = findViewById(R.id.feedback_professional_arrow_recoil_up)
                depthArrowUp = findViewById(R.id.feedback_professional_arrow_depth_up)
                depthArrowDown = findViewById(R.id.feedback_professional_arrow_depth_down)
                // dip turns these dp values into pixels for the current screen density.
                maxDepthPx = dip(90).toFloat()
                depthOffset = dip(10).toFloat()
                maxRecoilPx = dip(80).toFloat()

                val guideline = findViewById<Guideline>(R.id.guide_bottom)

                // Waits for the first pre-draw, when the guideline and texture view have
                // positions, then sizes the realtime view to the space between them.
                this@CprFeedbackView.doOnPreDraw {
                    realtimeDataView.feedbackConfig = feedbackConfig

                    realtimeDataView.setOptimalHeight(guideline.y - realtimeDataView.y)
                }
            }

            onPrepared()
        }

        override fun beepFrame() {
            beepFrame.run {
                alpha = 1f
                animate()
                    .setDuration(500)
                    .alpha(0f)
                    .start()
            }
        }

        /**
         * In autopilot the realtime view is hidden as well as the recommendation text.
         */
        override fun setIsAutopilot(enabled: Boolean) {
            super.setIsAutopilot(enabled)

            realtimeDataView.visibility =
                if (enabled) View.GONE else View.VISIBLE
        }

        /**
         * Start and stop only resume and pause the realtime view's drawing.
         */
        override fun startFeedback() {
            realtimeDataView.resume()
        }

        override fun stopFeedback() {
            realtimeDataView.pause()
        }

        /**
         * Each sample's displacement goes to the realtime view; the calibration indicator changes
         * only on a transition.
         */
        override fun updateDisplacement(displacement: CpRealtimeData) {
            realtimeDataView.setDisplacement(displacement.displacement)

            if (lastIsCalibrated != displacement.isCalibrated) {
                if (displacement.isCalibrated) {
                    debugCalibratingIndicator.visibility = View.GONE
                } else {
                    debugCalibratingIndicator.visibility = View.VISIBLE
                }
                lastIsCalibrated = displacement.isCalibrated
            }
        }

        /**
         * Same timer logic as Simple, using the professional layout's text and bar.
         */
        override fun updateSeconds(remainingSeconds: Int, targetSeconds: Int) {
            val elapsedTime = targetSeconds - remainingSeconds
            val minutesText = (elapsedTime / 60).toString().padStart(2, '0')
            val secondsText = (elapsedTime % 60).toString().padStart(2, '0')

            val progressText = findViewById<TextView>(R.id.feedback_professional_progress_text)
            val progressBar = findViewById<ProgressBar>(R.id.feedback_professional_progress_bar)

            if (targetSeconds != Int.MAX_VALUE) {
                progressText.text = context.getString(
                    R.string.progress_text_finite,
                    minutesText,
                    secondsText,
                    targetSeconds.div(60).toString().padStart(2, '0'),
                    targetSeconds.rem(60).toString().padStart(2, '0')
                )

                progressBar.progress = ((elapsedTime.toDouble() / targetSeconds) * progressBar.max).toInt()
            } else {
                progressText.text = context.getString(R.string.progress_text_infinite, minutesText, secondsText)

                progressBar.progress = 0
            }
        }

        override fun updateRecommendationUi(recommendation: CpRecommendation, flashText: Boolean) {
            super.updateRecommendationUi(recommendation, flashText)

            // Scales a proportion or direction by a pixel range.
            val toTransformerSpace = fun(proportion: Float, range: Float): Float {
                return proportion * range
            }

            // Recoil is all or nothing: any positive escalation moves the bar the full maxRecoilPx
            // (80 dp) and shows the arrow.
            val recoilProportion = if (recommendation.recoilEscalation > 0) 1f else 0f
            val recoilBarTranslationY = toTransformerSpace(recoilProportion, maxRecoilPx)

            // Cancelling first lets the new animation start from wherever the bar is now, instead
            // of fighting the old one.
            recoilBarAnimator?.cancel()

            recoilBarAnimator = recoilBar.animate()
                .translationY(recoilBarTranslationY)
                .also { it.start() }

            // Recoil escalation below 1 is green, 1 or 2 is yellow, and 3 or more is red. For
            // example, an escalation of 2 gives a yellow bar moved 80 dp with its arrow visible.
            val recoilTintList = when {
                recommendation.recoilEscalation.let { it < 1 } -> {
                    tintColorGreen
                }
                recommendation.recoilEscalation.let { it >= 1 && it < 3 } -> {
                    tintColorYellow
                }
                else -> {
                    tintColorRed
                }
            }
            recoilArrowUp.imageTintList = recoilTintList
            recoilBar.background.setTintList(recoilTintList)
            // The arrow fades to the same 0 or 1 as the bar's proportion.
            recoilArrowUp.animate().alpha(recoilProportion).start()

            // depthDirection holds the sign of depthEscalation (-1, 0 or 1). With the dip values from
            // prepare (90 and 10), a negative escalation moves the bar up by 80 dp, zero returns
            // it to 0, and a positive one moves it down by 100 dp, all converted to px.
            val depthDirection = when {
                recommendation.depthEscalation.let { it < 0 } -> {
                    -1f
                }
                recommendation.depthEscalation.let { it == 0 } -> {
                    0f
                }
                else -> {
                    1f
                }
            }

            val depthBarTranslationY = toTransformerSpace(depthDirection, maxDepthPx) +
                    toTransformerSpace(abs(depthDirection), depthOffset)

            depthBarAnimator?.cancel()

            depthBarAnimator = depthBar.animate().translationY(depthBarTranslationY).also { it.start() }

            // Uses the size of depthEscalation: 0 is green, ±1 or ±2 is yellow, and ±3 or more is
            // red. So -3 gives a red bar moved up by 80 dp.
            val depthTintList = when {
                abs(recommendation.depthEscalation) < 1 -> {
                    tintColorGreen
                }
                abs(recommendation.depthEscalation) in 1..2 -> {
                    tintColorYellow
                }
                else -> {
                    tintColorRed
                }
            }

            depthArrowUp.imageTintList = depthTintList
            depthArrowDown.imageTintList = depthTintList
            depthBar.background.setTintList(depthTintList)

            // A negative escalation shows the down arrow, a positive one shows the up arrow, and
            // zero hides both.
            when {
                recommendation.depthEscalation.let { it < 0 } -> {
                    depthArrowDown.animate().alpha(1f).start()
                    depthArrowUp.animate().alpha(0f).start()
                }
                recommendation.depthEscalation.let { it > 0 } -> {
                    depthArrowDown.animate().alpha(0f).start()
                    depthArrowUp.animate().alpha(1f).start()
                }
                else -> {
                    depthArrowDown.animate().alpha(0f).start()
                    depthArrowUp.animate().alpha(0f).start()
                }
            }
        }
    }

}
