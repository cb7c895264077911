package voicesearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.child.growth.SearchItem
import voice.state.VoiceSearchRepository

/**
 * Voice search results of a screen's voice mask. The results hold the found items, ErrorResult
 * when a search failed, or null once cleared (the mask hides then).
 */
class VoiceSearchViewModel : ViewModel() {

    private val repository = VoiceSearchRepository()

    fun results(): LiveData<List<SearchItem>> = repository.getResultLiveData()

    fun search(keyWord: String) {
        repository.requestVoiceSearch(keyWord)
    }

    fun clear() {
        repository.getResultLiveData().value = null
    }
}
