/*
 * Opens the defect dialog for a user and device pair, filling it with the user's full name and
 * email and the device's address and soh value.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.app.dialog.DefectDialog
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.User

internal class DefectReportAction(
    private val fragment: DashboardFragment
) : (Pair<*, *>) -> Unit {
    /**
     * The casts throw ClassCastException unless the pair holds a User first and a
     * CpxDeviceStatusFull second, which is the order the zip in LoggedInDeviceStatusSubscription
     * builds.
     */
    override fun invoke(pair: Pair<*, *>) {
        val user = pair.first as User
        val deviceStatus = pair.second as CpxDeviceStatusFull

        DefectDialog.show(
            fragment.requireContext(),
            "${user.firstName} ${user.lastName}",
            user.email,
            deviceStatus.address,
            deviceStatus.soh
        )
    }
}
