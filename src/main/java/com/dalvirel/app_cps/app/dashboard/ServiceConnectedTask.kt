/*
 * Follows the service's current device and, while one is present, feeds its charge and health
 * readings to the dashboard. Each device starts a combineLatest subscription stored in the
 * fragment's observables field. An empty value disposes that subscription, and so does an error in
 * the device stream, which also clears the device.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.lib_ui.util.Optional
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

internal class ServiceConnectedTask(
    private val service: CPService,
    private val fragment: DashboardFragment
) : () -> Disposable {
    override fun invoke(): Disposable =
        service.observeCurrentDevice()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ optionalDevice ->
                when (optionalDevice) {
                    is Optional.Some -> {
                        with(fragment) {
                            val device = optionalDevice.wrapped
                            // combineLatest emits only after both streams have emitted once, then
                            // again on each change of either stream.
                            observables = Observable.combineLatest(
                                device.stateOfCharge(),
                                device.stateOfHealth(),
                                { soc, soh -> Pair(soc, soh) })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ (soc, soh) ->
                                    updateDashboardFrom(soc, soh)
                                }, DashboardErrorLogger(fragment))
                        }
                    }

                    is Optional.None -> {
                        fragment.observables?.dispose()
                    }
                }
            }, {
                // An error ends the device stream, so the fragment is told the device is gone.
                DashboardErrorLogger(fragment).invoke(it)
                fragment.observables?.dispose()
                fragment.onDeviceChanged(null)
            })
}
