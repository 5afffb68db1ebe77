package com.dalvirel.app_cps.domain.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters

@Entity
@TypeConverters(TrainingResult.Converters::class)
data class TrainingResult(
    val type: Type,

    val duration: Int? = null,

    val frequency: Int? = null,
    val frequencyPercent: Int? = null,

    val depth: Int? = null,
    val depthPercent: Int? = null,

    val flow: Int? = null,
    val flowPercent: Int? = null,

    val cprTotalPresses: Int? = null,

    val cprCorrectDepth: Int? = null,
    val cprCorrectDepthPercent: Int? = null,
    val cprCorrectFrequency: Int? = null,
    val cprCorrectFrequencyPercent: Int? = null,
    val cprCorrectRecoil: Int? = null,
    val cprCorrectRecoilPercent: Int? = null,

    override var createdAt: Long,
    @PrimaryKey(autoGenerate = true) override val id: Int? = null
) :
    DatabaseModel {
    enum class Type {
        Emergency,
        Training
    }

    companion object {
    }

    class Converters {
        @TypeConverter
        fun fromType(type: Type): String {
            return type.name
        }

        @TypeConverter
        fun toFrom(value: String): Type {
            // valueOf throws IllegalArgumentException on a string that names no constant, so
            // renaming a constant makes older stored rows unreadable.
            return Type.valueOf(value)
        }
    }
}
