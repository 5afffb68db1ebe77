/*
 * Groups connection-interval entries with training link-quality entries into one immutable value.
 */
package com.dalvirel.app_cps.domain.models

data class ConnectionParams(
    val connectionIntervals: List<ConnectionInterval>,
    val linkQualities: List<TrainingLinkQuality>
)
