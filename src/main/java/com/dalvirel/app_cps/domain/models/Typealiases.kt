/*
 * Aliases for model lists, and ReportEvent pairing an optional Mode with a Boolean.
 */
package com.dalvirel.app_cps.domain.models

typealias SensorDataList = List<SensorData>
typealias ReportResultDataList = List<ReportResultData>
typealias ReportResultDataInDbList = List<ReportResultDataInDb>
typealias ReportEvent = Pair<Mode?, Boolean>
