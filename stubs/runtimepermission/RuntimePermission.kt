// Stand-in for the runtime-permission library PreconditionsActivity builds its request with (no
// registry here serves it). Written from that caller: the permissions and callback lists it fills,
// the Kotlin wrapper that starts the request, and the result that can ask again. The request goes
// through the platform's permission request (ActivityResultContracts.RequestMultiplePermissions on
// the activity's result registry).
package runtimepermission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import runtimepermission.callbacks.AcceptedCallback
import runtimepermission.callbacks.DeniedCallback

class RuntimePermission(val activity: FragmentActivity) {

    val permissions: MutableList<String> = mutableListOf()
    val acceptedCallbacks: MutableList<AcceptedCallback> = mutableListOf()
    val deniedCallbacks: MutableList<DeniedCallback> = mutableListOf()

    internal var requestCode = 0

    /**
     * Asks for the permissions not yet granted. When none is missing, or all are granted after the
     * answer, the accepted callbacks run; otherwise the denied callbacks get the result.
     */
    fun ask() {
        if (missingPermissions().isEmpty()) {
            acceptedCallbacks.toList().forEach { it.onAccepted() }
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "runtimepermission_$requestCode", ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            if (missingPermissions().isEmpty()) acceptedCallbacks.toList().forEach { it.onAccepted() }
            else deniedCallbacks.toList().forEach { it.onDenied(PermissionResult(this)) }
        }
        launcher.launch(missingPermissions().toTypedArray())
    }

    private fun missingPermissions() = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
}

/** The Kotlin front of a request: building it starts the request under the given request code. */
class KotlinRuntimePermission(val runtimePermission: RuntimePermission, requestCode: Int) {
    init {
        runtimePermission.requestCode = requestCode
        runtimePermission.ask()
    }
}

/** What the denied callbacks get: the request, to ask again. */
class PermissionResult(val runtimePermission: RuntimePermission)
