/*
 * Persists the user's self-assessment in app preferences under two keys: the state's string value
 * and, for the Amateur state only, its options as JSON. Reads rebuild a SelfAssessmentState from
 * both keys. Writes keep the keys consistent by clearing the options key whenever the state is not
 * Amateur.
 */
package com.dalvirel.app_cps.data

import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class SelfAssessmentRepositoryImpl(
    val prefs: AppPreferences,
    val moshi: Moshi
) : SelfAssessmentRepository {
    private val assessmentOptionsAdapter = moshi.adapter(SelfAssessmentState.Options::class.java)

    override fun getSelfAssessment(): Single<SelfAssessmentState> {
        return Single.fromCallable {
            // A missing key, or a null from fromString, ends in IllegalStateException, which
            // fromCallable delivers as the Single's error rather than throwing to the caller.
            val assessmentState = prefs.get<String?>(AppPrefKey.SelfAssessmentState.key)
                ?.let(SelfAssessmentState.State::fromString)
                ?: throw IllegalStateException("No Self Assessment stored!")

            val assessmentOptions =
                when (assessmentState) {
                    SelfAssessmentState.State.Amateur -> {
                        val storedOptions = prefs.get<String?>(AppPrefKey.SelfAssessmentOptions.key)
                        if (storedOptions != null) {
                            try {
                                // Unreadable options JSON is swallowed, giving a state with null
                                // options instead of failing the whole read.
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
        }
    }

    override fun updateSelfAssessment(state: SelfAssessmentState): Completable {
        return Completable.fromAction {
            prefs[AppPrefKey.SelfAssessmentState.key] = state.state.value

            when (state.state) {
                SelfAssessmentState.State.Amateur -> {
                    prefs[AppPrefKey.SelfAssessmentOptions.key] = assessmentOptionsAdapter.toJson(state.options)
                }
                else -> {
                    // Clearing here means switching away from Amateur leaves no stale options
                    // behind for a later switch back.
                    prefs.remove(AppPrefKey.SelfAssessmentOptions.key)
                }
            }
        }
    }
}
