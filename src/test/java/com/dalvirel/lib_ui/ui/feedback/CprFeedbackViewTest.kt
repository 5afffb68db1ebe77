/*
 * Checks the live feedback view against dummy device output. Each test builds a CprFeedbackView in
 * one Robolectric activity, prepares it with the shared feedback config and starts it. Then the
 * test feeds it recommendations or displacement samples and advances the paused main looper to let
 * prompts and animations run. Played prompts are read from PromptPoolShadow, which is set as a
 * shadow on the sound pool. The ERC test measures slide timing with the looper clock. The
 * frame-source test swaps the IO scheduler for trampoline and resets it after.
 */
package com.dalvirel.lib_ui.ui.feedback

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.CpRecommendation.Data
import com.dalvirel.lib_ble.DummyDevices
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.ui.feedback.CprFeedbackView.Type
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationFrameSources
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationFrameSources.Source
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import java.time.Duration

/** The live feedback of a training: each feedback type shows what the device reports and plays its prompt; the ERC routine runs its slides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PromptPoolShadow::class])
class CprFeedbackViewTest {
    /**
     * The theme is set right after setup, before any feedback view inflates, so the views pick up
     * its colours.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.LibUiTheme) }
    private val looper = shadowOf(Looper.getMainLooper())
    // as App.onCreate does it
    private val pool = SoundManager.soundPool.also { SoundManager.create(activity.application, it); SoundManager.getInstance().loadSounds() }
    /**
     * The shadow records each sample id the pool plays, which recommend() reads back.
     */
    private val prompts = Shadow.extract<PromptPoolShadow>(pool)
    /**
     * Expected tints come from the colour resources: default is green, escalation 1 is yellow and
     * escalation 2 is red.
     */
    private fun tint(id: Int) = ColorStateList.valueOf(ContextCompat.getColor(activity, id))
    private val green = tint(R.color.feedback_tint_default)
    private val yellow = tint(R.color.feedback_tint_escalation_1)
    private val red = tint(R.color.feedback_tint_escalation_2)
    /**
     * Translations are in pixels, so expected dp values are multiplied by the density.
     */
    private val dp = activity.resources.displayMetrics.density

    private fun feedbackView(type: Type) = CprFeedbackView(activity).apply {
        activity.setContentView(this)
        // The config field name is used as spelled.
        prepare(type, DummyDevices.config.feedackConfig, 0)
        looper.idle() // laid out and drawn once, as the session screen is before the training starts
        startFeedback()
    }

    /** Hands the recommendation to the view and lets SoundManager's 3 s gap pass; gives the prompt played. */
    private fun CprFeedbackView.recommend(recommendation: CpRecommendation): Int {
        // The count taken before the update makes awaitPlayed wait for this recommendation's
        // prompt, not an older one.
        val before = prompts.played.size
        updateRecommendationUi(recommendation)
        looper.idleFor(Duration.ofSeconds(3))
        return prompts.awaitPlayed(before + 1).last()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun eachTypeShowsTheDeviceRecommendationAndPlaysItsPrompt() {
        // The view's inputs come from the real "too deep" replay, not hand-built values.
        val session = DummyDevices.Session("Dummy x12 (too deep)").replay(768)
        val lighter = session.recommendations.last()
        val realtime = session.device.realtimeData().blockingFirst()
        // remainingPressures is taken from the recording itself, so only the other three Data
        // values are pinned.
        assertEquals(CpRecommendation.Lighter(Data(lighter.remainingPressures, 3, 0, 3)), lighter)
        for (type in Type.values()) {
            val view = feedbackView(type)
            // Samples go in before the recommendation, as during a training.
            realtime.forEach(view::updateDisplacement)
            // The type name is the message, so a failure names the feedback type.
            assertEquals(type.name, SoundFeedback.Lighter_3.sampleId, view.recommend(lighter))
            val text = view.text(R.id.feedback_recommendation_text)
            assertEquals("Lighter", text.text.toString())
            assertEquals(red.defaultColor, text.currentTextColor)
            // The next 2 s let the text animation run before its alpha is read.
            looper.idleFor(Duration.ofSeconds(2))
            // the metronome keeps its text up; the others flash it
            assertEquals(type.name, if (type == Type.Metronome) 1f else 0f, text.alpha)
            if (type == Type.Expert) {
                // too deep: the depth bar drops by 90 + 10 dp, the up arrow shows, both in the red band
                assertEquals(100 * dp, view.findViewById<View>(R.id.feedback_professional_depth_bar).translationY)
                val up = view.findViewById<ImageView>(R.id.feedback_professional_arrow_depth_up)
                assertEquals(1f, up.alpha)
                assertEquals(0f, view.findViewById<View>(R.id.feedback_professional_arrow_depth_down).alpha)
                assertEquals(red, up.imageTintList)
            }
            // The calibrating indicator is shown by every type except the metronome. It turns
            // visible as soon as one uncalibrated sample arrives.
            if (type != Type.Metronome) {
                val calibrating = view.findViewById<View>(R.id.debug_calibrating_indicator)
                assertEquals(View.GONE, calibrating.visibility)
                view.updateDisplacement(realtime.last().copy(isCalibrated = false))
                assertEquals(View.VISIBLE, calibrating.visibility)
            }
            // Feedback is stopped before the next type replaces the content view.
            view.stopFeedback()
        }
    }

    @Test
    fun expertBarsAndTintsFollowTheEscalations() {
        val view = feedbackView(Type.Expert)
        val depthBar = view.findViewById<View>(R.id.feedback_professional_depth_bar)
        val recoilBar = view.findViewById<View>(R.id.feedback_professional_recoil_bar)
        val down = view.findViewById<ImageView>(R.id.feedback_professional_arrow_depth_down)
        val recoilUp = view.findViewById<ImageView>(R.id.feedback_professional_arrow_recoil_up)
        val text = view.text(R.id.feedback_recommendation_text)

        // too shallow: the bar rises 90 - 10 dp, the down arrow shows; escalation 1-2 is yellow; any recoil escalation moves the recoil bar 80 dp
        view.recommend(CpRecommendation.Deeper(Data(0, 2, 1, -2)))
        // One more second lets bar and arrow animations settle before they are read.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(-80 * dp, 80 * dp, 1f, 1f), listOf(depthBar.translationY, recoilBar.translationY, down.alpha, recoilUp.alpha))
        assertEquals(listOf(yellow, yellow), listOf(down.imageTintList, recoilUp.imageTintList))
        // The arrows are yellow here, but the recommendation text is red.
        assertEquals(red.defaultColor, text.currentTextColor)

        // Recoil with no depth escalation puts the depth bar back and hides the down arrow with a
        // green tint, while the recoil arrow turns red.
        view.recommend(CpRecommendation.Recoil(Data(0, 3, 3, 0)))
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(0f, 80 * dp, 0f), listOf(depthBar.translationY, recoilBar.translationY, down.alpha))
        assertEquals(listOf(green, red), listOf(down.imageTintList, recoilUp.imageTintList))

        // KeepIt plays its own prompt and returns every bar and arrow to rest.
        assertEquals(SoundFeedback.KeepIt.sampleId, view.recommend(CpRecommendation.KeepIt(Data(0, -1, 0, 0))))
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(0f, 0f, 0f), listOf(depthBar.translationY, recoilBar.translationY, recoilUp.alpha))
        assertEquals("Keep it up", text.text.toString())
        assertEquals(green.defaultColor, text.currentTextColor)
        view.stopFeedback()
    }

    @Test
    fun ercRoutineShowsItsSlidesInTurn() {
        val view = feedbackView(Type.Simple)
        val erc = view.findViewById<ErcView>(R.id.feedback_guidance_erc_view)
        val guidance = view.findViewById<View>(R.id.feedback_guidance_group)
        // The ERC view is hidden until the routine is shown, but its three slides are already
        // built.
        assertEquals(View.GONE, erc.visibility)
        val slides = (0 until erc.childCount).map { erc.getChildAt(it) }
        assertEquals(listOf("Check response", "Check breathing", "Start CPR"), slides.map { it.text(R.id.inc_erc_textview).text.toString() })
        // each slide shows its GIF's first frame
        slides.forEach { assertEquals(96, (it.findViewById<ImageView>(R.id.inc_erc_imageview).drawable as BitmapDrawable).bitmap.width) }

        // Under the paused looper, uptimeMillis moves only as the test runs tasks, so it measures
        // scheduled delays exactly.
        val start = SystemClock.uptimeMillis()
        // The slide duration is 3000 ms. Showing the routine hides the guidance group and shows
        // only the first slide.
        view.showErcRoutine(3000)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(erc.visibility, guidance.visibility))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), slides.map { it.visibility })
        // each slide pops in one duration after the one before
        while (slides[1].visibility != View.VISIBLE) looper.runOneTask()
        // Slide 2 appears 3000 ms after start, and slide 3 at 6000 ms, each within 20 ms.
        assertEquals(3000.0, (SystemClock.uptimeMillis() - start).toDouble(), 20.0)
        while (slides[2].visibility != View.VISIBLE) looper.runOneTask()
        assertEquals(6000.0, (SystemClock.uptimeMillis() - start).toDouble(), 20.0)
        looper.idle()
        // Once all tasks have run, only the last slide is still a child of the ERC view.
        assertEquals(listOf(slides[2]), (0 until erc.childCount).map { erc.getChildAt(it) })

        // Hiding the routine removes every slide and brings the guidance group back.
        view.hideErcRoutine()
        looper.idle()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(erc.visibility, guidance.visibility))
        assertEquals(0, erc.childCount)
        view.stopFeedback()
    }

    @Test
    fun simpleAnimationTakesTheRecommendationFramesAfterItsLoop() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() } // frames load at once
        try {
            // Frames are decoded at 20 by 20, as the width check shows.
            val frames = CustomAnimationFrameSources(activity, 20, 20)
            frames.switchSource(Source.Idle)
            assertEquals(20, frames.getNextFrame()!!.width)
            // The new source waits for the running Idle loop to end.
            frames.switchSource(frames.getRecommendationFrames(CpRecommendation.Deeper(Data(0, 2, 0, -2)))!!)
            // After one frame before the switch and Idle.count - 2 after it, Idle is still active.
            repeat(Source.Idle.count - 2) { frames.getNextFrame() }
            assertEquals(Source.Idle, frames.activeSource)
            // The next call, the Idle.count-th frame, moves the active source to Deeper_2.
            frames.getNextFrame()
            assertEquals(Source.Deeper_2, frames.activeSource)
            // Faster with urgency 0 maps to Faster_3, PumpIt maps to the KeepIt frames, and Recoil
            // at level 1 maps to Recoil_1.
            assertEquals(listOf(Source.Faster_3, Source.KeepIt, Source.Recoil_1), listOf(
                CpRecommendation.Faster(Data(0, 0, 0, 0)), CpRecommendation.PumpIt(Data(0, 3, 0, 0)), CpRecommendation.Recoil(Data(0, 1, 1, 0))
            ).map { frames.getRecommendationFrames(it) })
        } finally {
            // The reset in finally keeps the trampoline IO scheduler from leaking into other
            // tests, even when an assert fails.
            RxJavaPlugins.reset()
        }
    }
}
