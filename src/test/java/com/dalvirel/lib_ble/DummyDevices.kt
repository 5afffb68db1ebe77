package com.dalvirel.lib_ble

import android.app.Application
import com.dalvirel.lib_ble.config.CpDeviceConfig
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.config.CpPriorityConfig
import com.dalvirel.lib_ble.config.CpSessionType
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import org.robolectric.RuntimeEnvironment

/** Test set-up: dummy devices as the app gets them (Scanner list, Device.createDevice), in a session. */
object DummyDevices {
    /** Depth 50-60 mm (limits 40/70), rate 100-120/min (80/140), recoil 90-100 % (70), 3 averaged, no-flow 3 s. */
    val config = CpDeviceConfig(CpFeedbackConfig(40, 50, 60, 70, 3, 80, 100, 120, 140, 3, 70, 90, 100, 3, 3, 10), CpPriorityConfig())

    fun discovered(name: String): DiscoveredDevice =
        Scanner().apply { start(true); stop() }.devices.value!!.first { it.name == name }

    /** A dummy for a recording the scanner does not list, built by hand like the onboarding robo test does. */
    fun recording(resId: Int) = DiscoveredDevice(DummyDeviceRaw::class.java, DeviceModel.CPTv1, "Dummy", resId,
        "01:00:00:00:00:99", StateOfCharge(42, false), StateOfHealth.good, -50)

    fun create(discovered: DiscoveredDevice): DummyDeviceRaw =
        Device.createDevice(discovered, RuntimeEnvironment.getApplication() as Application, false) as DummyDeviceRaw

    /** A device in an initialised session, as the CPR session starts it (initSession, reset Initial). */
    class Session(discovered: DiscoveredDevice, type: CpSessionType = CpSessionType.CompressionOnly) {
        constructor(name: String, type: CpSessionType = CpSessionType.CompressionOnly) : this(discovered(name), type)

        val device = create(discovered)
        val feedback = ArrayList<CpFeedback>()
        val recommendations = ArrayList<CpRecommendation>()

        init {
            device.initSession(config, type)
            device.reset(ManualResetReason.Initial)
            device.feedback().subscribe { synchronized(feedback) { feedback.add(it) } }
            device.recommendation().subscribe { synchronized(recommendations) { recommendations.add(it) } }
        }

        /** Feedback computed from the data, without the status rows logSyntheticFeedbackIfNeeded adds. */
        val measured get() = synchronized(feedback) { feedback.filter { it.recommendation != "NOTVALID" } }

        /** One pass through the device's recording, packet by packet, the way its replay timer sends it. */
        fun replay(packets: Int): Session {
            val task = device.createDummyTimerTask()
            repeat(packets) { task.run() }
            return this
        }
    }
}
