package com.dalvirel.app_cps.data

import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ui.extensions.`Ext_rxKt$17`
import com.dalvirel.lib_ui.extensions.`Ext_rxKt$18`
import com.squareup.moshi.Moshi
import b8.b_2
import g8.e_2
import s7.a_2
import s7.s_2

class SelfAssessmentRepositoryImpl(
    val prefs: AppPreferences,
    val moshi: Moshi
) : SelfAssessmentRepository {
    private val assessmentOptionsAdapter = moshi.adapter(SelfAssessmentState.Options::class.java)

    override fun getSelfAssessment(): s_2<SelfAssessmentState> {
        return e_2(`Ext_rxKt$18` {
            // A missing state key surfaces as an IllegalStateException in the returned stream.
            val assessmentState = prefs.get<String>(AppPrefKey.SelfAssessmentState.key)
                ?.let(SelfAssessmentState.State::fromString)
                ?: throw IllegalStateException("No Self Assessment stored!")

            val assessmentOptions =
                when (assessmentState) {
                    // Options are kept only for Amateur; missing or unreadable options become null
                    // rather than an error.
                    SelfAssessmentState.State.Amateur -> {
                        val storedOptions = prefs.get<String>(AppPrefKey.SelfAssessmentOptions.key)
                        if (storedOptions != null) {
                            try {
                                assessmentOptionsAdapter.fromJson(storedOptions)
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }

            SelfAssessmentState(assessmentState, assessmentOptions)
        }, 1)
    }

    override fun updateSelfAssessment(state: SelfAssessmentState): a_2 {
        return b_2(2, `Ext_rxKt$17` {
            prefs[AppPrefKey.SelfAssessmentState.key] = state.state.value

            // Other states delete stored options, so a later read never pairs a non-Amateur state
            // with stale Amateur options.
            when (state.state) {
                SelfAssessmentState.State.Amateur -> {
                    prefs[AppPrefKey.SelfAssessmentOptions.key] = assessmentOptionsAdapter.toJson(state.options)
                }
                else -> {
                    prefs.remove(AppPrefKey.SelfAssessmentOptions.key)
                }
            }
        })
    }
}
