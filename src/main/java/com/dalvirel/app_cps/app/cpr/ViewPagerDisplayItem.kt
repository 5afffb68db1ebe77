package com.dalvirel.app_cps.app.cpr

import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.app_cps.presentation.models.TrainingResultUiModel
import com.dalvirel.lib_ui.util.ResourceProvider

/**
 * Presents one result as a single page, where pageIndex is the page index.
 */
data class ViewPagerDisplayItem(val wrapped: ResultListItem, val pageIndex: Int) : ResultListItem {
    /**
     * Using pageIndex as the itemId keeps the wrappers of one result distinct. For example, page 2 gets id
     * 2L.
     */
    override val itemId: Long = pageIndex.toLong()
    override val displayText: String
        get() = wrapped.displayText
    override val resourceProvider: ResourceProvider
        get() = wrapped.resourceProvider
    override val result: TrainingResultUiModel
        get() = wrapped.result
    override val resultConfig: AppConfig.ResultConfig
        get() = wrapped.resultConfig
}
