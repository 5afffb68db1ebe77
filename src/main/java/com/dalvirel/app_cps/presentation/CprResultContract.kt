/*
 * Defines the parcelable request that tells the result screen which training to show, and the list
 * item that pairs a training with its result and result config.
 */
package com.dalvirel.app_cps.presentation

import android.os.Parcelable
import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.app_cps.presentation.models.TrainingResultUiModel
import com.dalvirel.app_cps.presentation.models.TrainingUiModel
import com.dalvirel.lib_ui.util.ResourceProvider
import kotlinx.parcelize.Parcelize

interface CprResultContract {

    @Parcelize
    data class RequestData(
        val trainingId: Int,
        val resultType: ResultType,
        val shouldShowBanner: Boolean = true
    ) : Parcelable

    data class TrainingResultItem(
        val training: TrainingUiModel,
        override val resultConfig: AppConfig.ResultConfig,
        override val resourceProvider: ResourceProvider
    ) : ResultListItem {

        /**
         * The id comes from the training uuid's hash, so the same uuid always gives the same item
         * id.
         */
        override val itemId: Long = training.training.uuid.hashCode().toLong()
        override val displayText: String = training.displayText
        /**
         * This throws if the training has no result, so build the item only for trainings whose
         * result is set.
         */
        override val result: TrainingResultUiModel = training.result!!
    }
}
