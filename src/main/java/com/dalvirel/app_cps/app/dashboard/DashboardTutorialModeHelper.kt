/*
 * Holds the tutorial state for the dashboard and the view helpers that show it. The current step
 * lives in a BehaviorSubject that starts at STEP_0. It moves forward one step with goToNextStep or
 * jumps to COMPLETED with skipTutorial, and subscribers get the latest step as soon as they
 * subscribe. One inflated step card is reused across steps. getRawCardView detaches it so it can
 * be re-added at a new spot by the ConstraintLayout helper. The companion's extension functions
 * dim or blur the toolbar, menu, main button, title and cards, and build the looping hand
 * animations while tutorial mode is on.
 */
package com.dalvirel.app_cps.app.dashboard

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlurMaskFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import androidx.core.view.MenuItemCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DashboardTutorialModeHelper(context: Context) {

    /**
     * One card instance for the helper's whole life, inflated without a root; it is moved between
     * parents rather than re-inflated for each step.
     */
    private val _cardView = View.inflate(context, R.layout.cardview_dashboard_tutorial_step, null) as View
    private val _currentStep = BehaviorSubject.createDefault(TutorialMode.STEP_0)


    /**
     * Exposed as a plain Observable so callers can read steps but can only change them through
     * goToNextStep or skipTutorial.
     */
    fun currentStep(): Observable<TutorialMode> = _currentStep

    fun getRawCardView(): View {
        // The card must have no parent before it is added again, because ViewGroup.addView throws
        // for a child that already has one.
        removeCardViewFromParentView()
        if (_cardView.width != -1 || _cardView.width != -2)
            // setWidth only writes to existing layout params, so this has no effect while the card
            // has none.
            _cardView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        return _cardView
    }

    fun goToNextStep() {
        // From COMPLETED getNext returns null, so nothing is emitted and the step stays COMPLETED.
        _currentStep.value?.getNext()?.let { _currentStep.onNext(it) }
    }

    fun removeCardViewFromParentView() {
        val parent = _cardView.parent
        if (parent != null)
            (parent as ViewGroup).removeView(_cardView)
    }

    fun skipTutorial() {
        _currentStep.onNext(TutorialMode.COMPLETED)
    }


    companion object {
        private val TAG = DashboardTutorialModeHelper::class.simpleName


        /**
         * Builds a looping animator that scales the icon from its current scale to 1.15 over 1000
         * ms, then snaps back and repeats; the caller must start it. Any running
         * ViewPropertyAnimator on the icon is cancelled first so it does not fight this animator.
         */
        fun ImageView.getSingleTapAnimator(): ObjectAnimator {
            this.animate().cancel()
            return ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("scaleX", 1.15f),
                PropertyValuesHolder.ofFloat("scaleY", 1.15f)
            ).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = FastOutSlowInInterpolator()
            }
        }


        /**
         * Builds an animator that moves the icon down to a translationY of 250 px over 1200 ms and
         * back, repeating forever in reverse mode; the caller must start it.
         */
        fun ImageView.getVerticalSwipeAnimator(): ObjectAnimator {
            this.animate().cancel()
            return ObjectAnimator.ofFloat(this, "translationY", 250f).apply {
                duration = 1200
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = FastOutSlowInInterpolator()
            }
        }


        fun ImageView.resetViewPropertyAnimator() {
            // Animates the icon back to rest (no offset, scale 1) with the default duration,
            // undoing either animator above.
            animate().translationY(0F).scaleX(1F).scaleY(1F)
        }


        fun BigEmergencyFab.makeBlurry(value: Boolean) {
            alpha = if (value) 0.1F else 1F
        }


        fun View.makeTextBlurry(state: Boolean) {
            when (this) {
                is TextView -> {
                    // Blurred text is also faded to 30% opacity.
                    alpha = if (state) 0.3F else 1F
                    paint.maskFilter =
                        if (state)
                            // The blur radius follows the text size, e.g. 48 px text gives a 16 px
                            // radius.
                            BlurMaskFilter(textSize / 3, BlurMaskFilter.Blur.NORMAL)
                        else null
                    // Setting the same text again makes the view redraw with the changed paint.
                    setText(text)
                }

                is ScrollView -> {
                    // Each container branch recurses into its children, so every TextView at any
                    // depth is blurred; other leaf views are left unchanged.
                    children.forEach { it.makeTextBlurry(state) }
                }

                is MaterialCardView -> {
                    children.forEach { it.makeTextBlurry(state) }
                }

                is ViewGroup -> {
                    children.forEach { it.makeTextBlurry(state) }
                }
            }
        }


        fun Toolbar.makeNavigationIconBlurry(value: Boolean) {
            // The drawable alpha runs from 0 to 255, so 20 leaves the icon almost invisible.
            navigationIcon?.alpha = if (value) 20 else 255
        }


        fun Menu.makeMenuItemsBlurry(value: Boolean) {

            // Semi-transparent light tint for the visible menu icons
            val tintColor =
                if (value)
                    ColorStateList.valueOf(0x80F0F1F5.toInt())
                else null


            // Hidden items are skipped, so items that become visible later keep their previous
            // tint.
            children.forEach {
                if (it.isVisible)
                    MenuItemCompat.setIconTintList(it, tintColor)
            }
        }


        fun Menu.makeMenuItemsBlurryWithDelay(value: Boolean, delay: Boolean) {


            if (delay) {

                // Runs the change on the main thread 300 ms later instead of at once.
                Handler(Looper.getMainLooper()).postDelayed(
                    { makeMenuItemsBlurry(value) }, 300
                )
            }

            else
                makeMenuItemsBlurry(value)
        }


        /**
         * Switches the dashboard into or out of tutorial mode. It shows or hides the overlay and
         * the spacer, hides the three hand icons and resets them, then dims or blurs the chrome
         * and content. Menu items are tinted 300 ms later when turning on, but at once when
         * turning off.
         */
        fun DashboardFragment.setTutorialModeView(
            toolbar: MaterialToolbar, menu: Menu?,
            mainButton: BigEmergencyFab, mainTitle: TextView, dashboardCards: ScrollView,
            isTutorialModeActive: Boolean
        ) {

            with(binding) {

                framelayoutTutorialOverlay.visibility = if (isTutorialModeActive) View.VISIBLE else View.GONE

                spaceTutorialSeparatorForLastDashboardCard.visibility =
                    if (isTutorialModeActive)
                        View.VISIBLE
                    else
                        View.GONE

                ivTutorialIntroductoryTrainingHandTapIcon.resetViewPropertyAnimator()
                ivTutorialIntroductoryTrainingHandTapIcon.visibility = View.GONE

                ivTutorialTrainingStatusHandTapIcon.resetViewPropertyAnimator()
                ivTutorialTrainingStatusHandTapIcon.visibility = View.GONE

                ivTutorialScrollviewHandSlideIcon.resetViewPropertyAnimator()
                ivTutorialScrollviewHandSlideIcon.visibility = View.GONE
            }

            // Gives every view in the fragment's tree an id, which the ConstraintSet connections
            // below need, because constraints are keyed by view id.
            view?.provideIdIfNoId()
            toolbar.makeNavigationIconBlurry(isTutorialModeActive)
            menu?.makeMenuItemsBlurryWithDelay(isTutorialModeActive, isTutorialModeActive)
            mainButton.makeBlurry(isTutorialModeActive)
            mainTitle.makeTextBlurry(isTutorialModeActive)
            dashboardCards.makeTextBlurry(isTutorialModeActive)
        }


        private fun View.provideIdIfNoId() {

            // Views that already have an id keep it; only views with NO_ID get a generated one.
            if (id == View.NO_ID) {

                id = View.generateViewId()
            }

            if (this is ViewGroup) {

                children.forEach { it.provideIdIfNoId() }
            }
        }


        /**
         * Adds this view to the layout and pins it to an anchor. The anchor is the target child
         * when that is a direct child of the layout, and otherwise the layout itself. The vertical
         * and horizontal choices each add one or two connections, and the result is applied to the
         * whole layout. This view must not already have a parent.
         */
        fun View.addToConstraintLayoutRelativeToItsFirstLevelChildView(
            constraintLayout: ConstraintLayout,
            targetChildView: View?,
            verticalPos: VerticalPosition,
            horizontalPos: HorizontalPosition,
        ) {

            constraintLayout.addView(this)


            val constraintSet = ConstraintSet().apply {
                // Cloning copies the constraints of every current child, so applying the set keeps
                // the existing layout and changes only this view.
                clone(constraintLayout)

                // Any constraints this view kept from an earlier placement are cleared, so only
                // the connections made below apply.
                clear(this@addToConstraintLayoutRelativeToItsFirstLevelChildView.id, ConstraintSet.TOP)
                clear(this@addToConstraintLayoutRelativeToItsFirstLevelChildView.id, ConstraintSet.BOTTOM)
                clear(this@addToConstraintLayoutRelativeToItsFirstLevelChildView.id, ConstraintSet.LEFT)
                clear(this@addToConstraintLayoutRelativeToItsFirstLevelChildView.id, ConstraintSet.RIGHT)
            }

            // Determine the anchor view (either the target view passed or the constraintLayout)
            val anchor =
                if (targetChildView != null) {
                    // indexOfChild only finds direct children, so a view nested deeper falls back
                    // to the layout as anchor.
                    if (constraintLayout.indexOfChild(targetChildView) == -1) {
                        Log.w(TAG, "addToConstraintLayoutRelativeToItsFirstLevelChildView() => The provided child view isn't a first-level view of the constraint layout!")
                        constraintLayout
                    }
                    else
                        targetChildView
                }
                else constraintLayout


            when (verticalPos) {

                // Links this view's bottom to the anchor's top, so it sits just above the anchor.
                VerticalPosition.ABOVE_TOP -> constraintSet.connect(id, ConstraintSet.BOTTOM, anchor.id, ConstraintSet.TOP)

                VerticalPosition.TOP -> constraintSet.connect(id, ConstraintSet.TOP, anchor.id, ConstraintSet.TOP)

                VerticalPosition.CENTER -> {
                    // With both edges linked to the anchor's matching edges, the view is centred
                    // vertically on the anchor.
                    constraintSet.connect(id, ConstraintSet.TOP, anchor.id, ConstraintSet.TOP)
                    constraintSet.connect(id, ConstraintSet.BOTTOM, anchor.id, ConstraintSet.BOTTOM)
                }

                VerticalPosition.BOTTOM -> constraintSet.connect(id, ConstraintSet.BOTTOM, anchor.id, ConstraintSet.BOTTOM)

                // Links this view's top to the anchor's bottom, so it sits just below the anchor.
                VerticalPosition.BELOW_BOTTOM -> constraintSet.connect(id, ConstraintSet.TOP, anchor.id, ConstraintSet.BOTTOM)
            }

            when (horizontalPos) {

                HorizontalPosition.LEFT -> constraintSet.connect(id, ConstraintSet.LEFT, anchor.id, ConstraintSet.LEFT)

                HorizontalPosition.CENTER -> {
                    // Linking both sides centres the view horizontally on the anchor.
                    constraintSet.connect(id, ConstraintSet.LEFT, anchor.id, ConstraintSet.LEFT)
                    constraintSet.connect(id, ConstraintSet.RIGHT, anchor.id, ConstraintSet.RIGHT)
                }

                HorizontalPosition.RIGHT -> constraintSet.connect(id, ConstraintSet.RIGHT, anchor.id, ConstraintSet.RIGHT)
            }

            // Writes the new constraints back to the layout.
            constraintSet.applyTo(constraintLayout)
        }


        /**
         * The form TutorialModeHandler calls: adds cardView relative to targetView.
         */
        @JvmName("addCardViewToConstraintLayoutRelativeToItsFirstLevelChildView")
        fun addToConstraintLayoutRelativeToItsFirstLevelChildView(
            cardView: View, constraintLayout: ConstraintLayout, targetView: View?,
            vPos: VerticalPosition, hPos: HorizontalPosition
        ) = cardView.addToConstraintLayoutRelativeToItsFirstLevelChildView(constraintLayout, targetView, vPos, hPos)


        fun View.setWidth(value: Int) {
            // Does nothing when the view has no layout params yet.
            layoutParams?.width = value
        }
    }
}
