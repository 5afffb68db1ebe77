/*
 * Pairs the logged-in user with the last connected device status and opens the defect dialog with
 * them, logging any failure; the returned Disposable cancels the work.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

internal class LoggedInDeviceStatusSubscription(
    private val fragment: DashboardFragment
) : () -> Disposable {
    override fun invoke(): Disposable {
        val loggedInUser: Single<User> = fragment.loginRepository.getLoggedInUser()
        // Reduce the last connected device pair to its status
        val cpxStatus = fragment.cpxStatusRepository.getLastConnectedDeviceStati().map(DeviceStatusMapper::invoke)

        // zip waits for both values; an error from either one reaches the handler, and no dialog
        // opens.
        return Single.zip(
            loggedInUser,
            cpxStatus
        ) { user, status -> Pair(user, status) }.compose(fragment.applySingleSchedulers()).subscribe(
            DefectReportAction(fragment)::invoke,
            LoggingErrorHandler(fragment)::invoke
        )
    }
}
