/*
 * Gives the library screen the total download count and the current user's history. Each value is
 * fetched in a viewModelScope coroutine and delivered through a LiveData this view model keeps.
 * Each getter returns its LiveData at once and fills it when the DAO call completes, and calling
 * it again re-queries into the same object.
 */
package app.download.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.entity.HistoryEntity
import app.data.repo.DownloadRepository
import app.data.repo.HistoryRepository
import app.ui.util.Prefs
import kotlinx.coroutines.launch

class LibraryViewModel(application: Application) : AndroidViewModel(application) {

    val downloadRepo = DownloadRepository(application)
    val historyRepo = HistoryRepository(application)

    private val downloadCount: MutableLiveData<Int> = MutableLiveData<Int>()
    private val historyList: MutableLiveData<List<HistoryEntity>> = MutableLiveData<List<HistoryEntity>>()

    fun getDownloadCount(): LiveData<Int> {
        viewModelScope.launch {
            // Unlike the history query below, this count is taken without a user id.
            downloadCount.setValue(downloadRepo.downloadDao.getDownloadCount())
        }
        return downloadCount
    }

    fun getHistoryList(): LiveData<List<HistoryEntity>> {
        viewModelScope.launch {
            val userId = Prefs.pref.getInt("userIdKey", 0) // Default to 0 if not found
            historyList.setValue(historyRepo.historyDao.getHistoryByUser(userId))
        }
        return historyList
    }
}
