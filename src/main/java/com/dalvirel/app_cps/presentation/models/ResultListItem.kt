/*
 * Contract for list rows that show one training result, bundling the result with its display
 * config and a string source.
 */
package com.dalvirel.app_cps.presentation.models

import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.lib_ui.adapter.SimplestListItem
import com.dalvirel.lib_ui.util.ResourceProvider

interface ResultListItem : SimplestListItem {
  val result: TrainingResultUiModel
  val resultConfig: AppConfig.ResultConfig
  val resourceProvider: ResourceProvider
}
