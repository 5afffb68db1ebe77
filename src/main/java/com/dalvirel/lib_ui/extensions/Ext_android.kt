/*
 * Android extension helpers cover several areas: dip-to-pixel conversion, keyboard hiding, toasts,
 * main-thread and delayed execution, view visibility and click wiring, spinner adapters,
 * system-service lookups, permission and location checks, theme attributes, background work, HTML
 * text, a one-button dialog and an emulator check. Fragment and View variants delegate to the
 * Context or Activity versions, and a Fragment with no activity yields 0 or null instead of
 * failing. runOnUiThread depends on ContextHelper supplying the main thread and a Handler for it.
 */
package com.dalvirel.lib_ui.extensions

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter

import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

import com.dalvirel.lib_ui.util.AutoReplaceableToast
import com.dalvirel.lib_ui.util.SpinnerItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

inline fun Activity.hideKeyboard() {
    try {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a fresh unattached View supplies the token, and any exception from
        // the lookup or call is swallowed.
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    } catch (ignore: Exception) {
    }
}

/**
 * The density product is truncated toward zero: for example, 10.4 at density 1.5 gives 15.6, which
 * becomes 15.
 */
inline fun Context.dip(value: Float): Int =
    (value * resources.displayMetrics.density).toInt()

/**
 * Given a dip value in an integer returns the number of pixels
 *
 * @return the given value in a number of pixels
 */
inline fun Context.dip(value: Int): Int {
    return (value * resources.displayMetrics.density).toInt()
}

/**
 * Returns 0 while the fragment is not attached to an activity.
 */
inline fun Fragment.dip(value: Int): Int = activity?.dip(value) ?: 0

inline fun Fragment.dip(value: Float): Int = activity?.dip(value) ?: 0

inline fun View.dip(value: Int) = context.dip(value)

inline fun View.dip(value: Float) = context.dip(value)

/**
 * Does nothing unless the view's context is itself an Activity.
 */
inline fun View.hideKeyboard() = (context as? Activity)?.hideKeyboard()

/**
 * A null message shows nothing, and the duration defaults to long.
 */
inline fun Context.toast(message: CharSequence?, isLongDuration: Boolean = true) =
    message?.let {
        AutoReplaceableToast.show(this, it, isLongDuration)
    }

inline fun Fragment.hideKeyboard() = activity?.hideKeyboard()

inline fun Fragment.toast(message: CharSequence?, isLongDuration: Boolean = true) =
    activity?.toast(message, isLongDuration)

inline fun Context.runOnUiThread(crossinline f: Context.() -> Unit) {
    // On the main thread f runs immediately and synchronously; on any other thread it is posted
    // and runs later.
    if (ContextHelper.mainThread == Thread.currentThread()) f()
    else ContextHelper.handler.post { f() }
}

inline fun runAfterDelay(delayMillis: Long, noinline f: () -> Unit) {
    // Posts to the calling thread's Looper, so the calling thread must have one; otherwise `!!`
    // throws.
    Handler(Looper.myLooper()!!).postDelayed(f, delayMillis)
}




// --------------------
// ui
// --------------------
var AppCompatSpinner.items: List<SpinnerItem<*>>
    inline get() = throw NotImplementedError()
    /**
     * Write-only: the adapter renders each item through its toString, and the spinner drops its
     * previous adapter.
     */
    inline set(value) {
        // create Adapter
        val spinnerAdapter = ArrayAdapter(this.context, android.R.layout.simple_spinner_item, value)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // assign it
        this.adapter = spinnerAdapter
    }

/**
 * GONE, the default, frees the view's layout space, while INVISIBLE keeps it.
 */
inline fun View.hide(invisible: Boolean = false) {
    this.visibility = if (invisible) {
        View.INVISIBLE
    } else {
        View.GONE
    }
}

inline fun View.show() {
    this.visibility = View.VISIBLE
}

inline fun View.toggleVisibility() {
    // An INVISIBLE view counts as not visible here, so it becomes VISIBLE; a VISIBLE view becomes
    // GONE.
    this.visibility = if (this.visibility == View.VISIBLE) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

inline fun View.onClick(crossinline l: (v: View?) -> Unit) {
    setOnClickListener { l.invoke(it) }
}

inline fun View.onLongClick(crossinline l: (v: View?) -> Boolean) {
    setOnLongClickListener { l.invoke(it) }
}

/**
 * The view must currently have a ViewGroup parent, or the cast throws.
 */
inline fun View.removeFromSuperview() {
    (parent as ViewGroup).removeView(this)
}


// --------------------
// system services
// --------------------
inline val Context.layoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

inline val Context.powerManager
    get() = getSystemService(Context.POWER_SERVICE) as PowerManager

inline val Context.locationManager
    get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

inline val Context.wifiManager
    get() = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

inline val Context.connectivityManager
    get() = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

inline val Context.batteryManager
    get() = getSystemService(Context.BATTERY_SERVICE) as BatteryManager

inline val Context.notificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


/**
 * Stops at the first permission not granted; an empty argument list returns true.
 */
inline fun Context.isPermissionGranted(vararg permissions: String): Boolean {
    permissions.forEach { permission ->
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        )
            return false
    }
    return true
}

inline fun Context.isLocationEnabled(): Boolean {
    return LocationManagerCompat.isLocationEnabled(locationManager)
}

inline val ViewGroup.views: List<View>
    get(): List<View> {
        // Builds a snapshot in child index order, so later additions or removals are not
        // reflected.
        val views = ArrayList<View>(childCount)
        for (i in 0 until childCount) {
            views.add(getChildAt(i))
        }
        return views
    }

/**
 * Yields the root view passed to setContentView, or null when the content frame has no child.
 */
inline val Activity.contentView
    get() = findViewById<ViewGroup>(android.R.id.content)?.run {
        getChildAt(0)
    }

inline fun Context.getIntValueFromAttr(
    @AttrRes attrRes: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // The Boolean result is ignored, so an unresolved attribute returns whatever data the
    // TypedValue already held, which is 0 for a fresh one.
    theme.resolveAttribute(
        attrRes,
        typedValue,
        resolveRefs
    )
    return typedValue.data
}

inline fun doAsync(
	crossinline work: () -> Unit
) {
    // Runs on the IO dispatcher in GlobalScope, so the work is not cancelled with any screen or
    // lifecycle.
    GlobalScope.launch(Dispatchers.IO) { work() }
}

inline fun String.asHtml(): CharSequence {
	// Trimming strips the leading and trailing whitespace that block tags such as paragraphs add.
	return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).trim()
}

inline fun Context.dialog(
    title: CharSequence? = null,
    message: CharSequence? = null,
    cancelable: Boolean = false,
    noinline onOk: (() -> Unit)? = null
) {
	// Non-cancelable by default, so back presses and outside taps do not dismiss the dialog, and
	// Ok is the only way out.
	AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setCancelable(cancelable)
		.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
			onOk?.invoke()
		}
		.create()
		.show()
}

/**
 * All three build properties must match at once, so other emulator images return false.
 */
inline fun isProbablyAnEmulator(): Boolean {
    return (Build.DEVICE.startsWith("generic")
            && Build.MODEL.contains("Android SDK built for x86")
            && Build.BRAND.startsWith("google"))
}
