/*
 * Holds the single required argument of the title/text onboarding step and converts it to and from
 * a Bundle or SavedStateHandle under the key "baseOnboardingParcel". Each conversion first checks
 * by reflection whether BaseOnboardingStepParcel is Parcelable or Serializable, prefers
 * Parcelable, and throws UnsupportedOperationException when it is neither. The readers also throw
 * IllegalArgumentException when the key is absent or holds null, so a fragment never runs without
 * a step. The navArgs delegate in the fragment creates this class through fromBundle.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel

import java.io.Serializable

data class Onboarding_BaseTitleTextFragmentArgs(
    val baseOnboardingParcel: BaseOnboardingStepParcel,
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a parcel type implementing both interfaces is always
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
            result.putParcelable("baseOnboardingParcel", this.baseOnboardingParcel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
            result.putSerializable("baseOnboardingParcel", this.baseOnboardingParcel as Serializable)
        } else {
            throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
            // Same key and type order as toBundle, so either reader finds the value written by
            // either writer.
            result.set("baseOnboardingParcel", this.baseOnboardingParcel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
            result.set("baseOnboardingParcel", this.baseOnboardingParcel as Serializable)
        } else {
            throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): Onboarding_BaseTitleTextFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's parcel class instead of
            // failing with the default loader.
            bundle.classLoader = Onboarding_BaseTitleTextFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("baseOnboardingParcel")) {
                throw IllegalArgumentException("Required argument \"baseOnboardingParcel\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java) &&
                !Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)
            ) {
                throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The nullable cast turns a stored null into null instead of an exception; a value of
            // another type still throws ClassCastException.
            val baseOnboardingParcel = bundle.get("baseOnboardingParcel") as BaseOnboardingStepParcel?
            if (baseOnboardingParcel == null) {
                throw IllegalArgumentException("Argument \"baseOnboardingParcel\" is marked as non-null but was passed a null value.")
            }
            return Onboarding_BaseTitleTextFragmentArgs(baseOnboardingParcel)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Onboarding_BaseTitleTextFragmentArgs {
            // A key present with a null value passes this check and is rejected below with a
            // different message.
            if (!savedStateHandle.contains("baseOnboardingParcel")) {
                throw IllegalArgumentException("Required argument \"baseOnboardingParcel\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java) &&
                !Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)
            ) {
                throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val baseOnboardingParcel = savedStateHandle.get<BaseOnboardingStepParcel?>("baseOnboardingParcel")
            if (baseOnboardingParcel == null) {
                throw IllegalArgumentException("Argument \"baseOnboardingParcel\" is marked as non-null but was passed a null value")
            }
            return Onboarding_BaseTitleTextFragmentArgs(baseOnboardingParcel)
        }
    }
}
