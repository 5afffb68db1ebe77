// Stand-in for the runtime-permission library's callbacks (see runtimepermission/RuntimePermission.kt).
package runtimepermission.callbacks

import runtimepermission.PermissionResult

fun interface AcceptedCallback {
    fun onAccepted()
}

fun interface DeniedCallback {
    fun onDenied(result: PermissionResult)
}
