/*
 * Carries the single required navigation argument of the emergency state screen, a
 * BaseEmergencyStateParcel, and moves it into and out of a Bundle or a SavedStateHandle under the
 * key "baseEmergencyParcel". The writers choose Parcelable or Serializable storage from the
 * declared type of the parcel class. The readers take the value back under the same key, so a
 * value written by toBundle, or by the sibling directions class, can be read by fromBundle.
 * Readers throw IllegalArgumentException when the key is absent or holds null, because the
 * argument has no default.
 */
package com.dalvirel.app_cps.app.emergency.states

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalvirel.app_cps.app.emergency.BaseEmergencyStateParcel
import java.io.Serializable

data class Emergency_BaseStateFragmentArgs(
        val baseEmergencyParcel: BaseEmergencyStateParcel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the declared class, not the runtime object, so every call takes the
        // same branch; Parcelable wins when the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
            result.putParcelable("baseEmergencyParcel", this.baseEmergencyParcel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
            result.putSerializable("baseEmergencyParcel", this.baseEmergencyParcel as Serializable)
        } else {
            // Reached only when the parcel class implements neither interface, in which case
            // nothing is stored.
            throw UnsupportedOperationException(BaseEmergencyStateParcel::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
            // Stored under the same key as in toBundle so that fromSavedStateHandle finds it.
            result.set("baseEmergencyParcel", this.baseEmergencyParcel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
            result.set("baseEmergencyParcel", this.baseEmergencyParcel as Serializable)
        } else {
            throw UnsupportedOperationException(BaseEmergencyStateParcel::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): Emergency_BaseStateFragmentArgs {
            // Lets the bundle resolve the parcel class with the app's class loader when it unpacks
            // the stored value.
            bundle.classLoader = Emergency_BaseStateFragmentArgs::class.java.classLoader
            val __baseEmergencyParcel : BaseEmergencyStateParcel?
            if (bundle.containsKey("baseEmergencyParcel")) {
                if (Parcelable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java) ||
                        Serializable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
                    // The type check only guards the branch; the stored value is cast back to the
                    // parcel type, and a key mapped to null yields null here.
                    __baseEmergencyParcel = bundle.get("baseEmergencyParcel") as BaseEmergencyStateParcel?
                } else {
                    throw UnsupportedOperationException(BaseEmergencyStateParcel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key with a null value is rejected just like a missing key, which keeps
                // the property non-null.
                if (__baseEmergencyParcel == null) {
                    throw IllegalArgumentException("Argument \"baseEmergencyParcel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"baseEmergencyParcel\" is missing and does not have an android:defaultValue")
            }
            return Emergency_BaseStateFragmentArgs(__baseEmergencyParcel)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Emergency_BaseStateFragmentArgs {
            val __baseEmergencyParcel : BaseEmergencyStateParcel?
            if (savedStateHandle.contains("baseEmergencyParcel")) {
                if (Parcelable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java) ||
                        Serializable::class.java.isAssignableFrom(BaseEmergencyStateParcel::class.java)) {
                    // Reads with the same key and the same null and missing-key rules as
                    // fromBundle.
                    __baseEmergencyParcel = savedStateHandle.get<BaseEmergencyStateParcel?>("baseEmergencyParcel")
                } else {
                    throw UnsupportedOperationException(BaseEmergencyStateParcel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__baseEmergencyParcel == null) {
                    throw IllegalArgumentException("Argument \"baseEmergencyParcel\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"baseEmergencyParcel\" is missing and does not have an android:defaultValue")
            }
            return Emergency_BaseStateFragmentArgs(__baseEmergencyParcel)
        }
    }
}
