/*
 * Builds the navigation actions an onboarding title-text step can take. One repeats the same
 * destination and carries a BaseOnboardingStepParcel. The other goes to self-assessment and takes
 * no arguments. Callers use the companion factories. ActionSelfToSelf packs its parcel into a
 * Bundle only when navigation asks for its arguments.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel
import java.io.Serializable

class Onboarding_BaseTitleTextFragmentDirections private constructor() {
  data class ActionSelfToSelf(
    val baseOnboardingParcel: BaseOnboardingStepParcel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_self_to_self

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, and both branches use the key
        // "baseOnboardingParcel", so the receiving side reads that key.
        if (Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
          result.putParcelable("baseOnboardingParcel", this.baseOnboardingParcel as
              Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
          result.putSerializable("baseOnboardingParcel", this.baseOnboardingParcel as
              Serializable)
        } else {
          // This error is raised when navigation requests the arguments, not when the action is
          // built.
          throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun actionSelfToSelf(baseOnboardingParcel: BaseOnboardingStepParcel): NavDirections =
        ActionSelfToSelf(baseOnboardingParcel)

    public fun actionToSelfAssessment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_self_assessment)
  }
}
