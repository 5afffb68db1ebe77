/*
 * Shows AdapterItem values in a RecyclerView and routes presses through a small state machine. In
 * StateNormal, clicks reach the click handler. A long press with a multi-selection listener enters
 * StateSelection, where clicks toggle ids in selectedItemIds until the set empties. submitList
 * records the full list for filter and resetFilter, and it toggles the optional empty view.
 */
package com.dalvirel.lib_ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class SimpleItemAdapter<T: AdapterItem>(
    private val viewholderFactory: ViewHolderFactory<T>,
    private var itemClickHandler: ItemClickHandler<T>? = null,
    private var multiSelectionListener: MultiSelectionListener<T>? = null,
    private var hasEmptyView: HasEmptyView? = null
) : ListAdapter<T, MyViewHolder<T>>(object : DiffUtil.ItemCallback<T>(){
        /**
         * Rows rebind only when == reports a change for the same itemId.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.itemId == newItem.itemId
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }) {

    interface MultiSelectionListener<T> {
        fun multiSelectionBegun()
        fun multiSelectionEnd()
        fun multiSelectionUpdate(selectionCount : Int)
        fun isSelectionAllowed(item : T) : Boolean
    }

    override fun onViewDetachedFromWindow(holder: MyViewHolder<T>) {
        holder.onDetachedFromWindow()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder<T> {
        val holder =  viewholderFactory.createViewHolder(parent, viewType)
        // Listeners are attached only if a click handler exists when the holder is created, so a
        // multi-selection listener alone never receives presses.
        if ( itemClickHandler != null ) {
            holder.itemView.setOnClickListener {
                val pos = holder.adapterPosition
                if ( pos < 0 ) return@setOnClickListener
                val t = getItem(pos)
                state.handleClick(Subject(t, pos, holder.itemView))
            }
            holder.itemView.setOnLongClickListener{
                val pos = holder.adapterPosition
                if ( pos < 0 ) return@setOnLongClickListener false
                val t = getItem(pos)
                state.handleLongClick(Subject(t, pos, holder.itemView))
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return viewholderFactory.getItemViewType(getItem(position))
    }

    override fun onBindViewHolder(holder: MyViewHolder<T>, position: Int) {
        holder.bind(getItem(position))
    }

    data class Subject<T> (val item : T, val position : Int, val itemView : View )

    // Entering this state clears the selection and redraws every row.
    inner class StateNormal : AdapterState() {
        override fun execute() {
            selectedItemIds.clear()
            notifyDataSetChanged()
        }

        override fun handleLongClick(subject : Subject<T>) : Boolean {
            // A multi-selection listener takes priority: the long press starts selection instead
            // of reaching the click handler, which otherwise gets it with isLong true.
            return if ( multiSelectionListener != null ) {
                setState(StateTransitionToSelection(subject))
                return true
            } else if ( itemClickHandler != null ) {
                itemClickHandler?.itemClicked(subject.item, true, subject.itemView, subject.position)
                return true
            } else {
                false
            }
        }

        override fun handleClick(subject : Subject<T>) {
            itemClickHandler?.itemClicked(subject.item, false, subject.itemView, subject.position)
        }
    }

    inner class StateTransitionToSelection(val subject : Subject<T>) : AdapterState() {
        override fun execute() {
            val mls = multiSelectionListener
            if ( mls != null ) {
                // Selection begins only if the listener allows the pressed item, whose id the
                // first toggle then adds.
                if ( mls.isSelectionAllowed(subject.item)) {
                    multiSelectionListener?.multiSelectionBegun()
                    toggleSelection(subject)
                    setState(StateSelection())
                }
            }
        }
    }

    inner class StateTransitionToNormal : AdapterState() {
        override fun execute() {
            multiSelectionListener?.multiSelectionEnd()
            setState(StateNormal())
        }
    }

    // Long presses use the base handler and return false; each click toggles the item.
    inner class StateSelection : AdapterState() {
        override fun execute() {
            // nothing
        }

        override fun handleClick(subject : Subject<T>) {
            toggleSelection(subject)
        }
    }

    abstract inner class AdapterState {
        open fun handleLongClick(subject : Subject<T>) : Boolean {
            return false
        }

        open fun handleClick(subject : Subject<T>) {
        }

        abstract fun execute()
    }

    // Stores itemId values, not positions, and is not cleared by submitList.
    var selectedItemIds : MutableSet<Long> = mutableSetOf()
    private var state: AdapterState = StateNormal()
    // Last non-null list passed to submitList; filter and resetFilter always start from it.
    var lastList : List<T> = listOf()

    // Calls multiSelectionEnd on the listener even when no selection was active.
    fun clearSelectionState() {
        setState(StateTransitionToNormal())
    }

    fun destroy() {
        multiSelectionListener = null
        itemClickHandler = null
    }


    // execute may call setState again, so transitions chain; for example, StateTransitionToNormal
    // immediately switches to StateNormal.
    private fun setState(v: AdapterState) {
        state = v
        state.execute()
    }

    private fun toggleSelection(subject : Subject<T>) {
        synchronized(this) {
            // Removing an id needs no check, but adding one also needs isSelectionAllowed to
            // return true.
            if (selectedItemIds.contains(subject.item.itemId)) {
                selectedItemIds.remove(subject.item.itemId)
            } else if (multiSelectionListener?.isSelectionAllowed(subject.item) == true) {
                selectedItemIds.add(subject.item.itemId)
            }
            multiSelectionListener?.multiSelectionUpdate(selectedItemIds.size)
            notifyItemChanged(subject.position)

            // Deselecting the last item leaves selection mode automatically.
            if ( selectedItemIds.isEmpty() ) {
                setState(StateTransitionToNormal())
            }
        }
    }

    // Filters lastList rather than the shown list, so filters don't stack; calling
    // super.submitList leaves lastList and the empty view untouched.
    fun filter(filterFunc : (T) -> Boolean) {
        val list : MutableList<T> = mutableListOf()
        lastList.forEach {
            if ( filterFunc(it) ) {
                list.add(it)
            }
        }
        super.submitList(list)
    }

    fun resetFilter() {
        super.submitList(lastList)
    }

    // A null list empties the adapter and shows the empty view but keeps lastList, so resetFilter
    // brings the earlier items back.
    override fun submitList(list: List<T>?) {
        super.submitList(list)
        val emptyView = hasEmptyView
        if ( emptyView != null ) {
            if ( list.isNullOrEmpty() ) {
                emptyView.showEmptyView()
            } else {
                emptyView.hideEmptyView()
            }
        }
        if ( list != null ) {
            lastList = list
        }
    }
}
