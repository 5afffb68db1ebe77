/*
 * Renders the detailed result card by rebuilding its table rows on every bind. The rows come from
 * one shared TableLayout. First come the in-range percentages for depth, frequency and recoil,
 * then an empty spacer row, then absolute statistics with divider rows between entries. Each row
 * is inflated from an include layout by one of four private helpers, which fill its text fields
 * and append it to the group. Row order depends only on the order of calls in bind.
 */
package com.dalvirel.app_cps.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.extensions.toMinutesSeconds
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.lib_ui.adapter.MyViewHolder

class ExpertResultItemViewHolder(view: View) : MyViewHolder<ResultListItem>(view) {
    /**
     * Builds the full table from item.result.result. Missing optional values show as blank cells
     * rather than failing.
     */
    override fun bind(item: ResultListItem) {
        val inflater = LayoutInflater.from(itemView.context)

        val result = item.result.result

        // The holder is recycled for other items, so old rows are cleared first. Without this,
        // each bind would append another full set of rows.
        itemView.findViewById<TableLayout>(R.id.item_trainingresult_tablelayout).removeAllViews()

        addRowHeader(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater, R.string.training_result_item_label_in_range)
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //CPR Correct Depth
        addRowPercent(
            itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_depth,
            result.cprCorrectDepth.toString(),
            itemView.context.getString(R.string.training_result_unit),
            result.cprCorrectDepthPercent.toString()
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)



        //CPR Correct Frequency
        addRowPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_frequency,
            result.cprCorrectFrequency.toString(),
            itemView.context.getString(R.string.training_result_unit),
            result.cprCorrectFrequencyPercent.toString()
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //CPR Correct Recoil
        addRowPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_recoil,
            result.cprCorrectRecoil.toString(),
            itemView.context.getString(R.string.training_result_unit),
            result.cprCorrectRecoilPercent.toString()
        )

        // This acts as a spacer between the two sections: the header layout is reused with no
        // title set.
        addEmptyRow(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //STATISTICS
        addRowHeader(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater, R.string.training_result_item_label_statistics)
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //Duration
        addRowNoPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_duration,
            (result.duration)?.toMinutesSeconds(),
            "min:sec"
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //Frequency
        addRowNoPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_frequency,
            result.frequency.toString(),
            itemView.context.getString(R.string.training_result_per_minute_unit)
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //Depth
        addRowNoPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_depth,
            result.depth.toString(),
            "mm"
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //Flow
        addRowNoPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_flow,
            result.flow?.toString(),
            "sec"
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //No Flow
        addRowNoPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_no_flow,
            (result.duration?.minus(result.flow ?: 0))?.toString(),
            "sec"
        )
        addDividerLine(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater)

        //Total Presses
        addRowNoPercent(itemView.findViewById(R.id.item_trainingresult_tablelayout), inflater,
            R.string.training_result_item_label_total,
            result.cprTotalPresses.toString(),
            itemView.context.getString(R.string.training_result_item_label_presses)
        )

    }

    /**
     * The row is inflated with attachToRoot false and then added explicitly, so the group's layout
     * params apply and the view is attached only once.
     */
    private fun addDividerLine(group: ViewGroup, inflater: LayoutInflater) {
        group.addView(inflater.inflate(R.layout.inc_dividerline, group, false))
    }

    /**
     * This inflates the header row layout but leaves its title untouched.
     */
    private fun addEmptyRow(group: ViewGroup, inflater: LayoutInflater) {
        group.addView(inflater.inflate(R.layout.inc_result_item_expert_tablerow_header, group, false))
    }

    /**
     * The label comes from a string resource id, so the text follows the current locale.
     */
    private fun addRowHeader(group: ViewGroup, inflater: LayoutInflater, labelResourceId: Int) {
        val rowView = inflater.inflate(R.layout.inc_result_item_expert_tablerow_header, group, false)
        rowView.findViewById<TextView>(R.id.inc_item_row_header_title).setText(labelResourceId)
        group.addView(rowView)
    }

    /**
     * Null value or unit strings become empty text, so no cell shows "null".
     */
    private fun addRowNoPercent(
        group: ViewGroup,
        inflater: LayoutInflater,
        labelResourceId: Int,
        valueAbsolute: String? = null,
        valueUnit: String? = null
    ) {
        val rowView = inflater.inflate(R.layout.inc_result_item_expert_tablerow, group, false)

        rowView.findViewById<TextView>(R.id.inc_item_row_title).setText(labelResourceId)
        rowView.findViewById<TextView>(R.id.inc_item_row_value_absolute).setText(valueAbsolute ?: "")
        rowView.findViewById<TextView>(R.id.inc_item_row_value_unit).setText(valueUnit ?: "")

        group.addView(rowView)
    }

    /**
     * All values are required here. The percent is shown with a trailing sign, so "85" displays as
     * "85 %".
     */
    private fun addRowPercent(
        group: ViewGroup,
        inflater: LayoutInflater,
        labelResourceId: Int,
        valueAbsolute: String,
        valueUnit: String,
        valuePercent: String
    ) {
        val rowView = inflater.inflate(R.layout.inc_result_item_expert_tablerow_percent, group, false)
        rowView.findViewById<TextView>(R.id.inc_item_row_percent_title).setText(labelResourceId)
        rowView.findViewById<TextView>(R.id.inc_item_row_percent_value_absolute).setText(valueAbsolute)
        rowView.findViewById<TextView>(R.id.inc_item_row_percent_value_unit).setText(valueUnit)
        rowView.findViewById<TextView>(R.id.inc_item_row_percent_value).setText("%s %%".format(valuePercent))
        group.addView(rowView)
    }
}
