/*
 * Holds the current emergency mode in memory as LiveData, starting at Emergency. Nothing is
 * persisted, so a new instance always starts over at that value.
 */
package com.dalvirel.app_cps.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode

class CprModeRepositoryImpl(
    val context: Context,
) : CprModeRepository {
    private val _cprMode: MutableLiveData<EmergencyMode> = MutableLiveData(EmergencyMode.Emergency)
    override fun getCprMode(): LiveData<EmergencyMode> = _cprMode

    override fun setCprMode(mode: EmergencyMode) {
        // LiveData's value setter must be called on the main thread.
        _cprMode.value = mode
    }
}
