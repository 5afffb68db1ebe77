/*
 * Converts between the app's training models (TrainingResult, Feedback, SessionType) and the BLE
 * library's types (CpResult, CpFeedback, CpSessionType), and merges training results. Merging runs
 * TrainingResult through toCpResult, lets CpResult.and compute the merged metrics with a
 * CpFeedbackConfig, then maps back with fromCpResult. combine folds a list pairwise through `and`.
 * Results built by fromCpResult or empty get a fresh timestamp rather than inheriting one.
 * toCpResult needs every metric to be non-null, so a result made by empty cannot be merged.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.CpResult
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.config.CpSessionType
import com.dalvirel.lib_ui.extensions.timestamp

/**
 * Add another TrainingResult to this
 */
fun TrainingResult.and(other: TrainingResult, config: CpFeedbackConfig, from: TrainingResult.Type): TrainingResult {
    // toCpResult throws NullPointerException if any metric on either side is null, for example on
    // a result made by empty.
    val thisResult = toCpResult()
    val otherResult = other.toCpResult()

    // The merged metrics come entirely from the library's CpResult.and. The output takes type
    // `from` and a new createdAt, not either input's date.
    return thisResult.and(otherResult, config).let { res ->
        TrainingResult.fromCpResult(res, from)
    }
}

/**
 * Combine an arbitrary number of TrainingResults. If no `type` is given, the type of the accumulated result is used.
 * @throws IllegalStateException if the list is empty
 */
fun List<TrainingResult>.combine(cpFeedbackConfig: CpFeedbackConfig, type: TrainingResult.Type?) = check(this.isNotEmpty()) { "Results should not be empty!" }.let {
    // A single result keeps its own date and metrics, and may still hold null
    // metrics.
    if (this.size == 1) {
        // The trailing copy still replaces this result's type when `type` is non-null, so type is
        // the only thing that can change here.
        first()
    } else {
        // reduce folds from the left, so for [a, b, c] it computes (a and b) and c. With no
        // `type`, each step keeps the accumulator's type, which starts as a's type.
        this.reduce { acc, trainingResult ->
            acc.and(trainingResult, cpFeedbackConfig, type ?: acc.type)
        }
    }
}.let { it.copy(type = type ?: it.type) }

/**
 * Separates lines with `<br>` for HTML-style display. A null metric prints as "null" through the
 * string templates.
 */
fun TrainingResult.debugInfo(): String {
    return "type: ${type.name}" +
            "<br>duration: ${duration}s" +
            "<br>frequency: ${frequency}Hz" +
            "<br>frequencyPercent: ${frequencyPercent}%" +
            "<br>depth: ${depth}" +
            "<br>depthPercent: ${depthPercent}%" +
            "<br>flow: ${flow}" +
            "<br>flowPercent: ${flowPercent}%" +
            "<br>cprTotalPresses: ${cprTotalPresses}" +
            "<br>cprCorrectDepth: ${cprCorrectDepth}" +
            "<br>cprCorrectDepthPercent: ${cprCorrectDepthPercent}%" +
            "<br>cprCorrectFrequency: ${cprCorrectFrequency}" +
            "<br>cprCorrectFrequencyPercent: ${cprCorrectFrequencyPercent}%" +
            "<br>cprCorrectRecoil: ${cprCorrectRecoil}" +
            "<br>cprCorrectRecoilPercent: ${cprCorrectRecoilPercent}%"
}

/**
 * Sets only type and the current timestamp; every other property keeps its constructor default.
 */
fun TrainingResult.Companion.empty(type: TrainingResult.Type) = TrainingResult(
    type = type,
    createdAt = timestamp()
)

/**
 * Copies the library feedback field by field and tags it with the session UUID as trainingUUID.
 */
fun Feedback.Companion.fromCpFeedback(sessionUUID: String, cpFeedback: CpFeedback) = Feedback(
    trainingUUID = sessionUUID,
    time = cpFeedback.time,
    depth = cpFeedback.depth,
    frequency = cpFeedback.frequency,
    recoil = cpFeedback.recoil,
    noflow = cpFeedback.noflow,
    recommendation = cpFeedback.recommendation,
    silence = cpFeedback.silence,
    remainingPressures = cpFeedback.remainingPressures,
    remainingVentilations = cpFeedback.remainingVentilations,
    trapezeDepth = cpFeedback.trapezeDepth,
    trapezeFrequency = cpFeedback.trapezeFrequency,
    trapezeRecoil = cpFeedback.trapezeRecoil,
    avgDepth = cpFeedback.avgDepth,
    avgFreq = cpFeedback.avgFreq,
    avgRecoil = cpFeedback.avgRecoil,
    filterInit = cpFeedback.filterInit,
    validFlag = cpFeedback.validFlag,
    disturbanceStatus = cpFeedback.disturbanceStatus
)

/**
 * Renames the library's session-prefixed fields to the domain names. Type comes from the caller,
 * and createdAt is the moment of conversion.
 */
fun TrainingResult.Companion.fromCpResult(cpResult: CpResult, from: TrainingResult.Type) = TrainingResult(
    type = from,
    duration = cpResult.sessionDuration,
    frequency = cpResult.sessionFrequency,
    frequencyPercent = cpResult.sessionFrequencyPercent,
    depth = cpResult.sessionDepth,
    depthPercent = cpResult.sessionDepthPercent,
    flow = cpResult.sessionFlow,
    flowPercent = cpResult.sessionFlowPercent,
    cprTotalPresses = cpResult.cprTotalPresses,
    cprCorrectDepth = cpResult.cprCorrectDepth,
    cprCorrectDepthPercent = cpResult.cprCorrectDepthPercent,
    cprCorrectFrequency = cpResult.cprCorrectFrequency,
    cprCorrectFrequencyPercent = cpResult.cprCorrectFrequencyPercent,
    cprCorrectRecoil = cpResult.cprCorrectRecoil,
    cprCorrectRecoilPercent = cpResult.cprCorrectRecoilPercent,
    createdAt = timestamp()
)

/**
 * The reverse of fromCpFeedback, which drops trainingUUID because CpFeedback takes no such field.
 */
fun Feedback.toCpFeedback() = CpFeedback(
    time = time,
    depth = depth,
    frequency = frequency,
    recoil = recoil,
    noflow = noflow,
    recommendation = recommendation,
    silence = silence,
    remainingPressures = remainingPressures,
    remainingVentilations = remainingVentilations,
    trapezeDepth = trapezeDepth,
    trapezeFrequency = trapezeFrequency,
    trapezeRecoil = trapezeRecoil,
    avgDepth = avgDepth,
    avgFreq = avgFreq,
    avgRecoil = avgRecoil,
    filterInit = filterInit,
    validFlag = validFlag,
    disturbanceStatus = disturbanceStatus
)

/**
 * Each `!!` throws on a null metric, so there is no partial conversion. Type and createdAt are not
 * carried into CpResult.
 */
fun TrainingResult.toCpResult() = CpResult(
    sessionDuration = duration!!,
    sessionFrequency = frequency!!,
    sessionFrequencyPercent = frequencyPercent!!,
    sessionDepth = depth!!,
    sessionDepthPercent = depthPercent!!,
    sessionFlow = flow!!,
    sessionFlowPercent = flowPercent!!,
    cprTotalPresses = cprTotalPresses!!,
    cprCorrectDepth = cprCorrectDepth!!,
    cprCorrectDepthPercent = cprCorrectDepthPercent!!,
    cprCorrectFrequency = cprCorrectFrequency!!,
    cprCorrectFrequencyPercent = cprCorrectFrequencyPercent!!,
    cprCorrectRecoil = cprCorrectRecoil!!,
    cprCorrectRecoilPercent = cprCorrectRecoilPercent!!
)

/**
 * The `when` is an expression and must cover every SessionType, so adding a new value fails to
 * compile until it is mapped here.
 */
fun SessionType.toCpSessionType() = when(this) {
    SessionType.Mode_15_2 -> CpSessionType.FifteenTwo
    SessionType.Mode_Compression_only -> CpSessionType.CompressionOnly
    SessionType.Mode_30_2 -> CpSessionType.ThirtyTwo
}
