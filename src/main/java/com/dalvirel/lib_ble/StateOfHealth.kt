package com.dalvirel.lib_ble

data class StateOfHealth(val defects: List<Defect>) {

    companion object {
        /**
         * Because equality compares the defects list, any StateOfHealth(emptyList()) equals good.
         */
        val good = StateOfHealth(emptyList())
    }

    /**
     * The codes do not follow declaration order. Reordering entries changes their ordinals but not
     * their codes.
     */
    enum class Defect(private val code: String) {
        Unknown("Error 0.0"),
        MemsStatusError("Error 2.1"),
        TemperatureTooHigh("Error 1.1"),
        TemperatureTooLow("Error 1.2"),
        SpiCommunicationIssue("Error 2.2"),
        SensorIdentificationIssue("Error 2.3"),
        FlashFifoIntegrityError("Error 1.3"),
        SensorRegisterResetError("Error 2.4"),
        SensorIntConnectionError("Error 2.5"),
        LibCpOdrNotSet("Error 5.1"),
        LibCpCalibrationNotSet("Error 5.2"),
        MaxButtonPressesReached("Error 3.1"),
        ButtonDebounceError("Error 3.2"),
        VoltageCriticalError("Error 4.1");

        fun toErrorCodeString(): String {
            return code
        }

        fun toErrorCodeWithNameString(): String {
            return "$code ($name)"
        }

        fun getStringToDisplay(isDebug: Boolean): String {
            return if (isDebug) toErrorCodeWithNameString() else toErrorCodeString()
        }

        /**
         * Overridden so that List.toString of defects prints codes instead of enum names.
         */
        override fun toString(): String {
            return toErrorCodeString()
        }
    }

    /**
     * Shall return comma separated list of errors, same as `toString()` for now
     */
    fun toErrorCodesString(): String {
        // Brackets plus comma and space, e.g. [MemsStatusError, TemperatureTooHigh] gives "[Error
        // 2.1, Error 1.1]", and no defects gives "[]".
        return defects.toString()
    }

    /**
     * Shall return comma separated list of errors and their clear names, used for debug display
     */
    fun toErrorCodesWithNamesString(): String {
        // e.g. [MemsStatusError] gives "[Error 2.1 (MemsStatusError)]".
        return defects.map { it.toErrorCodeWithNameString() }.toString()
    }

    fun getStringToDisplay(isDebug: Boolean): String {
        return if (isDebug) toErrorCodesWithNamesString() else toErrorCodesString()
    }

    override fun toString(): String {
        return toErrorCodesString()
    }

    /**
     * Checks whether the only defect is a voltage critical error and the battery level is at most 10%
     */
    fun isVoltageCriticalErrorSingleDefectAndBatteryLevelLtOrEqTo10(soc: StateOfCharge): Boolean {
        // The size check runs first, so first() is never called on an empty list, where it would
        // throw. A batteryLevel of 10 passes and 11 fails.
        return defects.size == 1 && defects.first() == Defect.VoltageCriticalError && soc.batteryLevel <= 10
    }
}
