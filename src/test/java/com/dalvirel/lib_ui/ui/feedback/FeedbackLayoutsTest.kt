package com.dalvirel.lib_ui.ui.feedback

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.databinding.CustomviewFeedbackSimpleBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The simple feedback layout inflates through its binding in the state CprFeedbackView expects, and the ERC routine runs its slides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // App joins the build with its own issue
class FeedbackLayoutsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.LibUiTheme) }

    @Test
    fun simpleLayoutStartsWithHintsHiddenAndErcRoutineShowsItsSlides() {
        val binding = CustomviewFeedbackSimpleBinding.inflate(LayoutInflater.from(activity))
        activity.setContentView(binding.root)
        assertEquals(View.GONE, binding.feedbackAutopilot.root.visibility)
        assertEquals(View.GONE, binding.feedbackGuidanceVentilate.root.visibility)
        assertEquals(View.GONE, binding.feedbackGuidanceErcView.visibility)
        assertEquals(0f, binding.feedbackBeepFlashFrame.alpha)

        val erc = binding.feedbackGuidanceErcView
        val slides = (0 until erc.childCount).map { erc.getChildAt(it) }
        assertEquals(listOf("Check response", "Check breathing", "Start CPR"),
            slides.map { it.findViewById<TextView>(R.id.inc_erc_textview).text.toString() })
        slides.forEach { assertEquals(96, (it.findViewById<ImageView>(R.id.inc_erc_imageview).drawable as BitmapDrawable).bitmap.width) }

        erc.visibility = View.VISIBLE
        val start = SystemClock.uptimeMillis()
        erc.startRoutine(3000)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), slides.map { it.visibility })
        // the looper runs the animation frames one by one; each slide pops in one duration after the one before
        val looper = shadowOf(Looper.getMainLooper())
        while (slides[1].visibility != View.VISIBLE) looper.runOneTask()
        assertEquals(3000.0, (SystemClock.uptimeMillis() - start).toDouble(), 20.0)
        while (slides[2].visibility != View.VISIBLE) looper.runOneTask()
        assertEquals(6000.0, (SystemClock.uptimeMillis() - start).toDouble(), 20.0)
        looper.idle()
        assertEquals(listOf(slides[2]), (0 until erc.childCount).map { erc.getChildAt(it) })
    }
}
