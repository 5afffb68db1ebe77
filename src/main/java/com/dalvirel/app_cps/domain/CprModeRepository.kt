/*
 * Holds the current EmergencyMode, with one setter and a LiveData to observe it.
 */
package com.dalvirel.app_cps.domain

import androidx.lifecycle.LiveData
import com.dalvirel.app_cps.domain.models.EmergencyMode

interface CprModeRepository {
    fun setCprMode(cprMode: EmergencyMode)
    fun getCprMode(): LiveData<EmergencyMode>
}
