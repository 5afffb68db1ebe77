/*
 * Builds the navigation directions that lead from the welcome onboarding step to the connection
 * step or the permissions step, each carrying one onboarding parcel. Callers get a NavDirections
 * from the companion factories, and the navigation component then reads the action id and the
 * argument Bundle from it. Both action classes pack the parcel the same way, under the key
 * "baseOnboardingParcel".
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel
import java.io.Serializable

class Onboarding_WelcomeFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal parcels compare equal.
   */
  data class ActionToConnection(
    val baseOnboardingParcel: BaseOnboardingStepParcel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_connection

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not on the instance, so the same branch is
        // taken on every call. Parcelable is tried first, so a type that implements both
        // interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
          // The key string is the only link to whatever reads the argument, and both actions use
          // the same one.
          result.putParcelable("baseOnboardingParcel", this.baseOnboardingParcel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseOnboardingStepParcel::class.java)) {
          result.putSerializable("baseOnboardingParcel", this.baseOnboardingParcel as Serializable)
        } else {
          // This is reached only if the parcel type implements neither interface, so it fails when
          // the arguments are built, not when the direction is created.
          throw UnsupportedOperationException(BaseOnboardingStepParcel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionToPermissions(
    val baseOnboardingParcel: BaseOnboardingStepParcel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_permissions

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
    /**
     * The factories return the NavDirections interface, so callers do not depend on the concrete
     * action classes.
     */
    fun actionToConnection(baseOnboardingParcel: BaseOnboardingStepParcel): NavDirections =
        ActionToConnection(baseOnboardingParcel)

    fun actionToPermissions(baseOnboardingParcel: BaseOnboardingStepParcel): NavDirections =
        ActionToPermissions(baseOnboardingParcel)
  }
}
