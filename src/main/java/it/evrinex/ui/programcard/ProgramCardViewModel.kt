/*
 * Loads a program page in one coroutine on the IO dispatcher: the configurator, the program card,
 * then the user's play item, all transformed into the entity posted to programCard. The same
 * coroutine then fetches the episodes of the first set of the first block before posting success,
 * so those episodes are requested before the page reports loaded. Later set choices go through
 * loadEpisodes, which needs a program already loaded. Failures post an error state carrying the
 * response message.
 */
package it.evrinex.ui.programcard

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.programcard.mapper.transform
import it.evrinex.ui.programcard.uimodel.ProgramCardEntity
import it.evrinex.ui.programcard.uimodel.ProgramCardVOD
import it.evrinex.ui.programcard.uimodel.SetEntity
import it.evrinex.user_services.domain.repository.UserServicesRepo
import it.evrinex.user_services.domain.usecase.GetPlayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A program's page: the program (with the episode to play next for the user), then the episodes
 * of the set shown, at first the first set of its first block.
 */
class ProgramCardViewModel(
    app: Application,
    private val mobileRepository: MobileRepository,
    private val userServicesRepo: UserServicesRepo,
    private val getPlayItem: GetPlayItem,
    private val configuratorHelper: ConfiguratorHelper
) : BaseViewModel(app) {

    /** The set shown and its episodes. */
    data class Episodes(val blockId: String, val set: SetEntity, val items: List<ProgramCardVOD>)

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _programCard = MutableLiveData<ProgramCardEntity>()
    val programCard: LiveData<ProgramCardEntity> get() = _programCard

    private val _episodes = MutableLiveData<Episodes>()
    val episodes: LiveData<Episodes> get() = _episodes

    /** The set a deep link asked for; while it is given the selection shows its name. */
    var selectedSetNameDeeplink = ""

    fun getSetNameDeeplink() = selectedSetNameDeeplink

    fun getProgramCardEntity(): ProgramCardEntity? = _programCard.value

    fun loadProgramCard(pathId: String) {
        // This is set synchronously before the IO work; every later state is posted from the
        // coroutine.
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            val config = mobileRepository.getConfigurator()
            val response = userServicesRepo.getProgramCard(pathId)
            val programCard = response.data
            // A failed response or a missing body stops here, so neither the program nor any
            // episodes are posted.
            if (!response.isSuccessful || programCard == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            val playItem = getPlayItem.executeCoroutine(
                GetPlayItem.Params(configuratorHelper.getPlayItemUrl(), configuratorHelper.getBaseUrlInfos(), pathId)
            )
            val entity = programCard.transform(config?.baseUrl, config?.baseUrlDoubleSlash, playItem, null, getApp(), false, null)
            _programCard.postValue(entity)
            // "First" follows map iteration order. With no block or no set, no episodes are
            // fetched, yet success is still posted.
            val firstBlock = entity.programCardMetadata.episodeBlocks.values.firstOrNull()
            val firstSet = firstBlock?.sets?.values?.firstOrNull()
            // This call is awaited inside the same coroutine, so the success state is posted after
            // the episodes request.
            if (firstBlock != null && firstSet != null) fetchEpisodes(entity, firstBlock.id, firstSet)
            _viewModelState.postValue(generateDataState(true))
        }
    }

    /** Shows the episodes of [set] (of the block [blockId]). */
    fun loadEpisodes(blockId: String, set: SetEntity) {
        // Ignored until a program is loaded; the captured entity supplies isDownloadable to the
        // transform.
        val entity = _programCard.value ?: return
        viewModelScope.launch(Dispatchers.IO) { fetchEpisodes(entity, blockId, set) }
    }

    private suspend fun fetchEpisodes(entity: ProgramCardEntity, blockId: String, set: SetEntity) {
        val config = mobileRepository.getConfigurator()
        val response = mobileRepository.getSetEpisodes(set.pathId)
        // A missing body posts an error and leaves the published episodes unchanged.
        val data = response.data ?: return _viewModelState.postValue(generateDataState(false, response.message))
        // Only the middle part of the transformed result, the episode items, is kept.
        val (_, items, _) = data.transform(
            config?.baseUrl, config?.baseUrlDoubleSlash, getApp(), null, entity.programCardMetadata.isDownloadable, null
        )
        // The block and the set are tagged on, so the page can mark the shown set and list the
        // other sets of its block.
        _episodes.postValue(Episodes(blockId, set, items))
    }
}
