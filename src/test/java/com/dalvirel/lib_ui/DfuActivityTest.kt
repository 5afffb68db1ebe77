package com.dalvirel.lib_ui

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The firmware-update screen opens and hands the device to the update service, which goes to the foreground; the device itself is not here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DfuActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(fw: String, model: String, hw: String) = Robolectric.buildActivity(DfuActivity::class.java,
        Intent(app, DfuActivity::class.java)
            .putExtra(DfuActivity.EXTRAS_NAME, "CPS 1").putExtra(DfuActivity.EXTRAS_ADDRESS, "0C:11:22:33:44:FF")
            .putExtra(DfuActivity.EXTRAS_VARIANT, "release").putExtra(DfuActivity.EXTRAS_FW_VERSION, fw)
            .putExtra(DfuActivity.EXTRAS_HW_VERSION, hw).putExtra(DfuActivity.EXTRAS_MODEL_NUMBER, model)
    ).create().get()

    @Test
    fun outdatedFirmwareStartsTheUpdateService() {
        // the connection would go on to the device through CPManager, whose UUIDs are blank in this tree
        shadowOf(app).declareComponentUnbindable(ComponentName(app, DfuRunningService::class.java))
        val activity = open("4300", "CPS-1", "AC12")
        val command = shadowOf(activity).nextStartedService
        assertEquals(DfuRunningService::class.java.name, command.component!!.className)
        assertEquals(listOf("0C:11:22:33:44:FF", "CPS 1", "release", "AC12"),
            listOf("address", "name", "variant", "hw_version").map { command.getStringExtra(it) })
        assertFalse(activity.isFinishing)

        val service = Robolectric.buildService(DfuRunningService::class.java, command).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.dfu_notification_body), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("default_1", NotificationCompat.getChannelId(notification))
    }

    @Test
    fun upToDateOrUnsupportedFirmwareClosesWithoutAnUpdate() {
        // up to date: says so and closes after 2 s
        val upToDate = open(DfuHelper.CPT_INCLUDED_FW_VERSION, "CPT-1", "BA01")
        assertEquals(app.getString(R.string.dfu_up_to_date), upToDate.findViewById<android.widget.TextView>(R.id.progress_text).text.toString())
        assertFalse(upToDate.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(upToDate.isFinishing)
        // no image for this hardware: closes at once
        val unsupported = open("3900", "CPT-1", "BG01")
        assertTrue(unsupported.isFinishing)
        for (activity in listOf(upToDate, unsupported)) assertNull(shadowOf(activity).nextStartedService)
        // a model of neither kind counts as up to date; only the exact bundled version is current
        assertEquals(listOf(true, false, true, false), listOf("4400" to "CPS-2", "4401" to "CPS-2", "1" to "XYZ", "3954" to "CPS-1")
            .map { (fw, model) -> DfuActivity.firmwareIsUpToDate(fw, model) })
    }
}
