/*
 * Bundles a training with its optional result, its connection parameters and optional device
 * parameters into one value.
 */
package com.dalvirel.app_cps.app.upload

import com.dalvirel.app_cps.domain.models.ConnectionParams
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.lib_ui.util.Optional

internal data class TrainingResultTransfer(
    val training: Training, val result: Optional<TrainingResult>,
    val connectionParams: ConnectionParams, val deviceParams: Optional<DeviceParams>
)
