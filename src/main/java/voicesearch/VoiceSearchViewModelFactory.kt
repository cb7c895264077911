package voicesearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the voice mask's [VoiceSearchViewModel]. */
class VoiceSearchViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VoiceSearchViewModel::class.java)) {
            return VoiceSearchViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
