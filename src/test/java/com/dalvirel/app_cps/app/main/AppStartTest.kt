/*
 * Checks that App's start, which Robolectric runs before each test, leaves exactly one work under
 * each of four unique work names.
 */
package com.dalvirel.app_cps.app.main

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.dalvirel.app_cps.app.App
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith

@RunWith(HostTestRunner::class)
class AppStartTest {
    private val app: App = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    @Test
    fun appStartEnqueuesTheFourPeriodicWorks() {
        val wm = WorkManager.getInstance(app)
        for (name in listOf("UploadAppStatusWorker", "UploadCpxStatusWorker", "UploadAllTrainingsDataWorker", "ScanDevicesInProximityPendingIntentWorker")) {
            // The work name is the assertion message, so a failure names the missing or doubled
            // work; get() blocks on WorkManager's future.
            assertEquals(name, 1, wm.getWorkInfosForUniqueWork(name).get().size)
        }
    }
}
