/*
 * Saves a viewed item to history on a coroutine and reports through LiveData whether the insert
 * returned a row id.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.entity.HistoryEntity
import app.data.repo.HistoryRepository
import kotlinx.coroutines.launch

class DetailsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = HistoryRepository(application)
    private val historyUpdated = MutableLiveData<Boolean>()

    /**
     * Each call returns the same LiveData, so observers see the result of whichever call finished
     * last. viewModelScope runs on the main thread, so value is set directly.
     */
    fun updateHistory(model: HistoryEntity): LiveData<Boolean> {
        viewModelScope.launch {
            val rowId = repository.historyDao.createHistory(model)
            // Only a positive row id counts as inserted.
            if (rowId > 0) {
                // The history entry was inserted
                historyUpdated.value = true
            } else {
                // The history entry was not inserted
                historyUpdated.value = false
            }
        }
        return historyUpdated
    }
}
