/*
 * An enum with two fixed values, Emergency and Training.
 */
package com.dalvirel.app_cps.domain.models

enum class EmergencyMode { Emergency, Training }
