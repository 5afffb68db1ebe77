/*
 * Describes the navigation action that re-opens the emergency state screen from itself, with a
 * BaseEmergencyStateParcel in its arguments; callers obtain it through actionSelfToSelf.
 */
package com.dalvirel.app_cps.app.emergency.states

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.emergency.BaseEmergencyStateParcel
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class Emergency_BaseStateFragmentDirections private constructor() {
    data class ActionSelfToSelf(
            val baseEmergencyParcel: BaseEmergencyStateParcel
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_self_to_self

        /**
         * Writes the parcel under "baseEmergencyParcel" with the same Parcelable-then-Serializable
         * choice as Emergency_BaseStateFragmentArgs.toBundle, so fromBundle on the destination can
         * read it back.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
                result.putParcelable("baseEmergencyParcel", this.baseEmergencyParcel as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
                result.putSerializable("baseEmergencyParcel", this.baseEmergencyParcel as Serializable)
            } else {
                throw UnsupportedOperationException(BaseEmergencyStateParcel::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionSelfToSelf(baseEmergencyParcel: BaseEmergencyStateParcel): NavDirections {
            return ActionSelfToSelf(baseEmergencyParcel)
        }
    }
}
