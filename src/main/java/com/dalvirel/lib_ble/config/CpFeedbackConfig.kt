/*
 * Holds sixteen integer limits for depth, frequency, recoil, no-flow and ventilation feedback, and
 * can travel through an Android Parcel. writeToParcel and CREATOR move the values as sixteen ints
 * in declaration order. toNative passes them, in the same order, to FeedbackConfig from
 * de.smartrescue.dalvirel. Because all three places depend on position alone, a new or reordered
 * field has to be changed in all of them together.
 */
package com.dalvirel.lib_ble.config

import android.os.Parcel
import android.os.Parcelable
import de.smartrescue.dalvirel.FeedbackConfig

data class CpFeedbackConfig(
    val minDepthLimit: Int,
    val minDepth: Int,
    val maxDepth: Int,
    val maxDepthLimit: Int,
    val averageCountDepth: Int,
    val minFreqLimit: Int,
    val minFreq: Int,
    val maxFreq: Int,
    val maxFreqLimit: Int,
    val averageCountFreq: Int,
    val minRecoilLimit: Int,
    val minRecoil: Int,
    val maxRecoil: Int,
    val averageCountRecoil: Int,
    val noFlow: Int,
    val ventilationTime: Int
) : Parcelable {

    /**
     * Returns 0 because the parcel carries only ints and no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The parcel stores no field names, so this order must match createFromParcel exactly; if the
     * two sides disagree, swapping minDepth and maxDepth for example, the values move to the wrong
     * fields without any error.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(minDepthLimit)
            writeInt(minDepth)
            writeInt(maxDepth)
            writeInt(maxDepthLimit)
            writeInt(averageCountDepth)
            writeInt(minFreqLimit)
            writeInt(minFreq)
            writeInt(maxFreq)
            writeInt(maxFreqLimit)
            writeInt(averageCountFreq)
            writeInt(minRecoilLimit)
            writeInt(minRecoil)
            writeInt(maxRecoil)
            writeInt(averageCountRecoil)
            writeInt(noFlow)
            writeInt(ventilationTime)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CpFeedbackConfig> =
            object : Parcelable.Creator<CpFeedbackConfig> {
                // Kotlin evaluates the arguments from left to right, so the nth readInt fills the
                // nth constructor parameter, matching the order used in writeToParcel.
                override fun createFromParcel(parcel: Parcel): CpFeedbackConfig {
                    return CpFeedbackConfig(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<CpFeedbackConfig?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * The arguments are positional, so the compiler catches only a wrong count or type; two
         * swapped Int arguments compile without an error and silently change the native
         * configuration.
         */
        fun toNative(config: CpFeedbackConfig) : FeedbackConfig {
            return FeedbackConfig(
                config.minDepthLimit,
                config.minDepth,
                config.maxDepth,
                config.maxDepthLimit,
                config.averageCountDepth,
                config.minFreqLimit,
                config.minFreq,
                config.maxFreq,
                config.maxFreqLimit,
                config.averageCountFreq,
                config.minRecoilLimit,
                config.minRecoil,
                config.maxRecoil,
                config.averageCountRecoil,
                config.noFlow,
                config.ventilationTime,
            )
        }
    }

}
