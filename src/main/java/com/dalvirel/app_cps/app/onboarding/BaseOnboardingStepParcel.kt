/*
 * Describes one onboarding step as a string id plus a title and a body string resource, so it can
 * be passed between Android components as a Parcelable. The companion factories build the four
 * known steps from fixed id constants. The nested Creator rebuilds an instance by reading the
 * fields in the same order writeToParcel writes them: id, then title, then body.
 */
package com.dalvirel.app_cps.app.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.dalvirel.app_cps.R

data class BaseOnboardingStepParcel(
        val id: String,
        @StringRes val titleResId: Int,
        @StringRes val bodyResId: Int
) : Parcelable {

    companion object {

        const val ID_CONNECTION = "connection"
        const val ID_PERMISSIONS = "permissions"
        const val ID_CHECK_FIRMWARE = "check_firmware"
        const val ID_FINAL_SCREEN = "final_screen"

        fun forConnection(): BaseOnboardingStepParcel {
            return BaseOnboardingStepParcel(ID_CONNECTION, R.string.onboarding_connection_title, R.string.onboarding_connection_body)
        }

        fun forPermissions(): BaseOnboardingStepParcel {
            return BaseOnboardingStepParcel(ID_PERMISSIONS, R.string.onboarding_permissions_title, R.string.onboarding_permissions_body)
        }

        fun forAfterConnection(): BaseOnboardingStepParcel {
            return BaseOnboardingStepParcel(ID_CHECK_FIRMWARE, R.string.onboarding_check_firmware_title, R.string.onboarding_check_firmware_body)
        }

        fun forBeforeTraining(): BaseOnboardingStepParcel {
            return BaseOnboardingStepParcel(ID_FINAL_SCREEN, R.string.onboarding_before_training_title, R.string.onboarding_before_training_body)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BaseOnboardingStepParcel> = Creator()
    }

    class Creator : Parcelable.Creator<BaseOnboardingStepParcel> {
        /**
         * The readString result is forced non-null because writeToParcel always writes the
         * non-null id; the two readInt calls must keep the title-then-body order of the writes.
         */
        override fun createFromParcel(parcel: Parcel) = BaseOnboardingStepParcel(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<BaseOnboardingStepParcel>(size)
    }

    /**
     * Returns 0 because the parcel holds only a string and two ints and no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(titleResId)
        out.writeInt(bodyResId)
    }

}
