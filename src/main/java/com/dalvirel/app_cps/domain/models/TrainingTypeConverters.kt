/*
 * Room type converters that store SessionType, ResultType and FeedbackType as their value strings
 * and rebuild them through each type's fromString. Each pair must stay inverse so stored rows read
 * back as written.
 */
package com.dalvirel.app_cps.domain.models

import androidx.room.TypeConverter

class TrainingTypeConverters {
    @TypeConverter
    fun fromSessionType(type: SessionType): String {
        return type.value
    }

    @TypeConverter
    fun toSessionType(value: String): SessionType {
        return SessionType.fromString(value)
    }

    @TypeConverter
    fun fromResultType(type: ResultType): String {
        return type.value
    }

    @TypeConverter
    fun toResultType(value: String): ResultType {
        return ResultType.fromString(value)
    }

    @TypeConverter
    fun fromFeedbackType(type: FeedbackType): String {
        return type.value
    }

    @TypeConverter
    fun toFeedbackType(value: String): FeedbackType {
        return FeedbackType.fromString(value)
    }
}
