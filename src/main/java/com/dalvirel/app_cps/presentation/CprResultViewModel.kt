/*
 * Loads one training's result for display and publishes it as a Loading, Success or Error
 * resource. On creation it takes the first app config emitted and the training for the requested
 * id. It then builds a result list item from that training's stored result and writes the outcome
 * to result. The chain is registered with autoDispose and passes through applySingleSchedulers
 * before subscribe updates the LiveData.
 */
package com.dalvirel.app_cps.presentation

import com.dalvirel.app_cps.app.base.MvpView
import androidx.lifecycle.MutableLiveData
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.app_cps.presentation.models.TrainingResultUiModel
import com.dalvirel.app_cps.presentation.models.TrainingUiModel
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.Resource
import com.dalvirel.lib_ui.util.ResourceProvider
import com.dalvirel.lib_ui.util.toOptional
import io.reactivex.rxjava3.core.Single

class CprResultViewModel(
    val trainingsRepository: TrainingsRepository,
    val appConfigRepository: AppConfigRepository,
    val resourceProvider: ResourceProvider,
    val params: CprResultContract.RequestData
) : BasePresenterViewModel<MvpView>() {

    /**
     * Starts as Loading so observers see a pending state until the chain finishes, after which it
     * holds one Success or Error.
     */
    val result = MutableLiveData<Resource<ResultListItem>>(Resource.Loading)

    init {
        val trainingId = params.trainingId
        // firstOrError turns the config stream into a single value, so zip waits for one config
        // and the training, and a config stream that completes empty gives an error.
        autoDispose {
            // Pairs the current app config with the requested training
            Single.zip(
                appConfigRepository.observeAppConfig().firstOrError(),
                trainingsRepository.getTraining(trainingId),
                { appConfig: AppConfig, training: Training ->
                    Pair(appConfig, training)
                }
            ).flatMap { (appConfig, training) ->
                getTrainingResultItem(
                    training,
                    appConfig
                )
            }.map { resultListItem ->
                resultListItem.unwrap()
                    ?: throw IllegalStateException("No result found for training ${params.trainingId}")
            }.compose(applySingleSchedulers())
                .subscribe(
                    { resultListItem ->
                        result.value = Resource.Success(
                                resultListItem
                            )
                    },
                    { error ->
                        result.value = Resource.Error(
                                error
                            )
                    },
                )
        }
    }

    private fun getTrainingResultItem(
        training: Training,
        appConfig: AppConfig
    ): Single<Optional<ResultListItem>> {
        return trainingsRepository.getResult(training.resultId)
            .map { optionalResult ->
                val result = optionalResult.unwrap()
                // A missing result becomes None, which the init chain turns into an
                // IllegalStateException naming the training id, so the screen ends in Error.
                if (result == null) Optional.None
                else CprResultContract.TrainingResultItem(
                    TrainingUiModel(
                        training,
                        TrainingResultUiModel(result),
                        resourceProvider
                    ),
                    appConfig.resultConfig,
                    resourceProvider
                ).toOptional()
            }
    }
}
