/*
 * Binds each TrainingInfo to a row showing its date, and on tap starts TrainingListResultActivity
 * with that training's id and result type. Rows are inflated from one layout whose root must be a
 * RelativeLayout.
 */
package com.dalvirel.app_cps.app.traininglist

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.result.TrainingListResultActivity
import com.dalvirel.app_cps.presentation.CprResultContract

class TrainingListAdapter(private val context: TrainingListActivity,
                          private val trainings: List<TrainingInfo>) :
    RecyclerView.Adapter<TrainingListAdapter.TrainingListViewHolder>() {


    class TrainingListViewHolder(val trainingListItem: RelativeLayout) : RecyclerView.ViewHolder(trainingListItem)

    override fun onBindViewHolder(holder: TrainingListViewHolder, position: Int) {
        holder.trainingListItem.findViewById<TextView>(R.id.itemview_training_list_date).text = trainings[position].date

        /**
         * The listener is set on every bind, so a recycled row replaces its old listener; the
         * position captured at bind time picks the entry from trainings when tapped.
         */
        holder.trainingListItem.setOnClickListener {
            val intent = Intent(context, TrainingListResultActivity::class.java)
            // The request is sent under the key "intent_request" as a
            // CprResultContract.RequestData built from the training's id and result type.
            intent.putExtra("intent_request", CprResultContract.RequestData(trainings[position].id, trainings[position].resultType))
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingListViewHolder {

        // attachToRoot is false because RecyclerView adds the view itself; the cast throws if the
        // layout root is not a RelativeLayout.
        val trainingListItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.itemview_training_list_item, parent, false) as RelativeLayout

        return TrainingListViewHolder(trainingListItem)
    }

    /**
     * This count also decides, in TrainingListActivity, whether the list or the no-records text is
     * shown.
     */
    override fun getItemCount() = trainings.size
}
