/*
 * Adapts a training, with its optional result, into a list item whose HTML-style text is built
 * once from localized strings at construction. The shown code reads the resource provider only in
 * that step, so strings resolved later need a new instance.
 */
package com.dalvirel.app_cps.presentation.models

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.extensions.toMinutesSeconds
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.lib_ui.adapter.SimplestListItem
import com.dalvirel.lib_ui.util.ResourceProvider

data class TrainingUiModel(val training: Training,
                           val result: TrainingResultUiModel?,
                           val resourceProvider: ResourceProvider
                             ) : SimplestListItem {
  /**
   * Throws NullPointerException if the training has no id, so the training must carry an id before
   * it becomes a list item.
   */
  override val itemId = training.id!!.toLong()
  /**
   * Uses big, b and br markup, so the text must be rendered as HTML; the tabs only space each
   * label from its value.
   */
  override val displayText = buildString {
    append("<big><b>")
    append(resourceProvider.getString(R.string.display_text_training))
    append(" ")
    append(training.id)
    append("</b><br></big><b>")
    append(
      if(training.showErcRoutine)
        resourceProvider.getString(R.string.display_text_check_for_vital_signs)
      else
        resourceProvider.getString(R.string.display_text_no_check_for_vital_signs))
    append("</b><br>")
    append(resourceProvider.getString(R.string.display_text_duration))
    append(" (min:sec):\t\t")
    append(training.sessionDuration.toMinutesSeconds())
    append("<br>")
    append(resourceProvider.getString(R.string.display_text_session_type))
    append(":\t\t")
    append(resourceProvider.getString(training.sessionType.labelResId))
    append("<br>")
    append(resourceProvider.getString(R.string.display_text_feedback_mode))
    append(":\t\t")
    append(resourceProvider.getString(training.feedbackType.labelResId))
    append("<br>")
    append(resourceProvider.getString(R.string.display_text_result_type))
    append(":\t\t")
    append(resourceProvider.getString(training.resultType.labelResId))
    append("<br>")
    // For example, a frequency of 110 ends the text with the frequency label, a colon, two tabs
    // and "110 bpm".
    append(resourceProvider.getString(R.string.display_text_frequency))
    append(":\t\t")
    append(training.frequency)
    append(" bpm")
  }

  val titleText = "Training ${training.id}"
}
