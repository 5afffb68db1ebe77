package com.dalvirel.app_cps.app.result

import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.app_cps.presentation.models.TrainingResultUiModel
import com.dalvirel.lib_ui.util.ResourceProvider

/**
 * A ResultListItem wrapper for the ViewPager that delegates to [wrapped]
 * and uses [c] as its item id.
 */
data class ViewPagerDisplayItem(
    val wrapped: ResultListItem,
    val c: Int,
) : ResultListItem {
    /**
     * The id comes from [c], never from [wrapped], so wrappers around the same item differ by [c].
     * All other members read through to [wrapped].
     */
    override val itemId: Long = c.toLong()

    override val displayText: String
        get() = wrapped.displayText

    override val resourceProvider: ResourceProvider
        get() = wrapped.resourceProvider

    override val result: TrainingResultUiModel
        get() = wrapped.result

    override val resultConfig: AppConfig.ResultConfig
        get() = wrapped.resultConfig
}
