/*
 * Holds the ordered training items shown in one list.
 */
package com.dalvirel.app_cps.presentation.models

data class TrainingsListUiModel(val trainings: List<TrainingUiModel>)
