/*
 * Provides the navigation directions out of the self-assessment step. The actionToBeforeTraining
 * factory wraps a BaseOnboardingStepParcel in ActionToBeforeTraining. The navigation component
 * then reads its action id and gets its arguments Bundle, which stores the parcel under the key
 * baseOnboardingParcel.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel
import java.io.Serializable

class Onboarding_SelfAssessmentFragmentDirections private constructor() {
  data class ActionToBeforeTraining(
    val baseOnboardingParcel: BaseOnboardingStepParcel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_before_training

    /**
     * Parcelable is checked before Serializable, so a type that implements both is stored as a
     * Parcelable. A type that implements neither throws UnsupportedOperationException only when
     * the arguments are built.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
          result.putParcelable("baseOnboardingParcel", this.baseOnboardingParcel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
          result.putSerializable("baseOnboardingParcel", this.baseOnboardingParcel as Serializable)
        } else {
          throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun actionToBeforeTraining(baseOnboardingParcel: BaseOnboardingStepParcel): NavDirections =
        ActionToBeforeTraining(baseOnboardingParcel)
  }
}
