package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.User
import s7.s_2
import u7.c_2

internal class LoggedInDeviceStatusSubscription(
    private val fragment: DashboardFragment
) : () -> c_2 {
    override fun invoke(): c_2 {
        val loggedInUser: s_2<User> = fragment.loginRepository.loggedInUser
        // Reduce the last connected device pair to its status
        val cpxStatus = g8.g_2(
            fragment.cpxStatusRepository.lastConnectedDeviceStati,
            DeviceStatusMapper,
            1
        )

        // DefectReportAction casts the first value to User and the second to CpxDeviceStatusFull,
        // so keep loggedInUser before cpxStatus here.
        return s_2.m(
            loggedInUser,
            cpxStatus,
            l8.b_2.c
        ).c(fragment.applySingleSchedulers()).g(
            DefectReportAction(fragment),
            LoggingErrorHandler(fragment)
        )
    }
}
