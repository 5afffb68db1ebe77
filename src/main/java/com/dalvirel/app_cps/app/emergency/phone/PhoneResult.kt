/*
 * Result of number selection: either a number to dial or the reason why none is available.
 */
package com.dalvirel.app_cps.app.emergency.phone

sealed class PhoneResult {
    class Success(val number: String) : PhoneResult()
    class Failure(val errorCode: ErrorCode) : PhoneResult() {
        enum class ErrorCode {
            UnsupportedCountry,
            NoCellularService,
        }
    }
}
