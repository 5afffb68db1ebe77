/*
 * Lists the result levels. Each level pairs a wire string with a label resource, and each can be
 * passed through an Android Parcel.
 */
package com.dalvirel.app_cps.domain.models

import android.os.Parcel
import android.os.Parcelable
import com.dalvirel.app_cps.R
import com.dalvirel.lib_ui.util.HasResourceLabel

enum class ResultType(val value: String, override val labelResId: Int): Parcelable, HasResourceLabel {
    None("none", R.string.result_type_none_label),
    Simple("simple", R.string.result_type_simple_label),
    Standard("standard", R.string.result_type_standard_label),
    Expert("expert", R.string.result_type_expert_label);

    companion object {
        private val map = entries.associateBy { it.value }
        /**
         * Lookup is by the lowercase value, so "expert" gives Expert. "Expert" or any unknown
         * string throws IllegalStateException.
         */
        fun fromString(type: String): ResultType =
            map[type] ?: error("ResultType type not found: $type")

        @JvmField
        val CREATOR: Parcelable.Creator<ResultType> = Creator()
    }

    class Creator : Parcelable.Creator<ResultType> {
        /**
         * Reads the constant name that writeToParcel wrote, not value, so valueOf("Standard")
         * matches. A null string throws.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ResultType>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
