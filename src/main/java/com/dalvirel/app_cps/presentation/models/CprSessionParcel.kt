/*
 * Carries a training id and two mode flags between Android components by flattening them into a
 * Parcel and rebuilding them through CREATOR.
 */
package com.dalvirel.app_cps.presentation.models

import android.os.Parcel
import android.os.Parcelable

data class CprSessionParcel(val trainingId: Int,
                            val isEmergency: Boolean,
                            val isMetronomeOnly: Boolean) : Parcelable {
  /**
   * Reads the fields in the exact order writeToParcel writes them, and any nonzero int becomes
   * true.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readInt() != 0,
    parcel.readInt() != 0
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(trainingId)
    // Booleans travel as ints, with 1 for true and 0 for false.
    parcel.writeInt(if (isEmergency) 1 else 0)
    parcel.writeInt(if (isMetronomeOnly) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<CprSessionParcel> {
      override fun createFromParcel(parcel: Parcel): CprSessionParcel {
        return CprSessionParcel(parcel)
      }

      override fun newArray(size: Int): Array<CprSessionParcel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
