/*
 * Lists the tutorial steps in order, each with a string resource for its description. Each
 * constant overrides getNext to return the following step, forming a fixed chain from STEP_0
 * through STEP_13 to COMPLETED. COMPLETED returns null, which ends the chain.
 */
package com.dalvirel.app_cps.app.dashboard

import androidx.annotation.StringRes
import com.dalvirel.app_cps.R

/**
 * The string resource holding this step's description.
 */
enum class TutorialMode(@param:StringRes val descriptionResId: Int) {
    STEP_0(R.string.tutorial_step_00) {
        override fun getNext(): TutorialMode {
            return STEP_1
        }
    },
    STEP_1(R.string.tutorial_step_01) {
        override fun getNext(): TutorialMode {
            return STEP_2
        }
    },
    STEP_2(R.string.tutorial_step_02) {
        override fun getNext(): TutorialMode {
            return STEP_3
        }
    },
    /**
     * STEP_3, STEP_5 and COMPLETED share the same resource, tutorial_step_empty, while the other
     * steps each have their own.
     */
    STEP_3(R.string.tutorial_step_empty) {
        override fun getNext(): TutorialMode {
            return STEP_4
        }
    },
    STEP_4(R.string.tutorial_step_03) {
        override fun getNext(): TutorialMode {
            return STEP_5
        }
    },
    STEP_5(R.string.tutorial_step_empty) {
        override fun getNext(): TutorialMode? {
            return STEP_6
        }
    },
    STEP_6(R.string.tutorial_step_04) {
        override fun getNext(): TutorialMode {
            return STEP_7
        }
    },
    STEP_7(R.string.tutorial_step_05) {
        override fun getNext(): TutorialMode {
            return STEP_8
        }
    },
    STEP_8(R.string.tutorial_step_06) {
        override fun getNext(): TutorialMode {
            return STEP_9
        }
    },
    STEP_9(R.string.tutorial_step_07) {
        override fun getNext(): TutorialMode {
            return STEP_10
        }
    },
    STEP_10(R.string.tutorial_step_08) {
        override fun getNext(): TutorialMode {
            return STEP_11
        }
    },
    STEP_11(R.string.tutorial_step_09) {
        override fun getNext(): TutorialMode {
            return STEP_12
        }
    },
    STEP_12(R.string.tutorial_step_10) {
        override fun getNext(): TutorialMode {
            return STEP_13
        }
    },
    STEP_13(R.string.tutorial_step_11) {
        override fun getNext(): TutorialMode {
            return COMPLETED
        }
    },
    /**
     * The only step with no successor; goToNextStep leaves the tutorial here.
     */
    COMPLETED(R.string.tutorial_step_empty) {
        override fun getNext(): TutorialMode? {
            return null
        }
    };

    /**
     * Returns the following step, or null only from COMPLETED.
     */
    abstract fun getNext(): TutorialMode?
}
