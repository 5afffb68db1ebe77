package com.dalvirel.app_cps.data

import android.content.Context
import androidx.lifecycle.f0_2
import androidx.lifecycle.h0_2
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode

class CprModeRepositoryImpl(
    val context: Context,
) : CprModeRepository {
    /**
     * Each new instance starts in Emergency mode until setCprMode replaces the value.
     */
    private val _cprMode: h0_2<EmergencyMode> = h0_2(EmergencyMode.Emergency)
    override val cprMode: f0_2<EmergencyMode> = _cprMode

    override fun setCprMode(mode: EmergencyMode) {
        _cprMode.h(mode)
    }
}
