package viewbinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The view binding of an activity or a fragment, through the binding class's static bind(View).
 * An activity's binding binds its content view; where the activity set none, the binding is inflated and set.
 * A fragment's binding follows the fragment's current view.
 */
class ViewBindingDelegate<T : ViewBinding>(
    private val bindingClass: Class<T>,
    private val fragment: Fragment? = null,
) : ReadOnlyProperty<Any, T> {
    private var binding: T? = null
    private var boundView: View? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val view = fragment?.requireView()
            ?: binding?.root
            ?: (thisRef as Activity).findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (binding == null || boundView !== view) {
            binding = if (view != null) bind(view) else inflate(thisRef as Activity)
            boundView = binding!!.root
        }
        return binding!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): T = bindingClass.getMethod("bind", View::class.java).invoke(null, view) as T

    @Suppress("UNCHECKED_CAST")
    private fun inflate(activity: Activity): T =
        (bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, activity.layoutInflater) as T)
            .also { activity.setContentView(it.root) }
}
