/*
 * Backs the download and history list screens: each getter or delete call launches a coroutine in
 * viewModelScope that reads or deletes through a repository's DAO and stores the result in a
 * LiveData held by this view model. Callers get that LiveData at once and see the value when the
 * coroutine finishes. Repeated calls reuse the same LiveData object, so observers stay attached
 * across refreshes. The user id for list queries is read from Prefs.
 */
package app.download.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.entity.DownloadEntity
import app.data.entity.HistoryEntity
import app.data.repo.DownloadRepository
import app.data.repo.HistoryRepository
import app.network.api.ApiClient
import app.network.api.ApiService
import app.ui.util.Prefs
import kotlinx.coroutines.launch

class DownloadListViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService =
        ApiClient.instance.getRetrofit().create(ApiService::class.java)

    val downloadRepo = DownloadRepository(application)
    val historyRepo = HistoryRepository(application)

    private val downloadList: MutableLiveData<List<DownloadEntity>> = MutableLiveData<List<DownloadEntity>>()
    private val historyList: MutableLiveData<List<HistoryEntity>> = MutableLiveData<List<HistoryEntity>>()
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Both delete methods share this, so an observer sees the latest result of either kind of
     * deletion.
     */
    val deleteResult: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    fun deleteDownloadItem(model: DownloadEntity): LiveData<Boolean> {
        viewModelScope.launch {
            // A delete that matches no row gives 0 and emits false, and deleting one row gives 1
            // and emits true.
            val rowsAffected = downloadRepo.downloadDao.delete(model)
            deleteResult.setValue(rowsAffected > 0)  // Emit success or failure
        }
        return deleteResult
    }

    fun deleteHistoryItem(model: HistoryEntity): LiveData<Boolean> {
        viewModelScope.launch {
            val rowsAffected = historyRepo.historyDao.delete(model)
            deleteResult.setValue(rowsAffected > 0)  // Emit success or failure
        }
        return deleteResult
    }

    fun getDownloadList(): LiveData<List<DownloadEntity>> {
        // This is set before the launch so observers see true while the query runs. Both list
        // loads share the flag, and each load clears it when its own query ends.
        loading.value = true
        viewModelScope.launch {
            val userId = Prefs.pref.getInt("userIdKey", 0) // Default to 0 if not found
            downloadList.setValue(downloadRepo.downloadDao.getDownloadsByUser(userId))
            loading.value = false
        }
        return downloadList
    }

    fun getHistoryList(): LiveData<List<HistoryEntity>> {
        loading.value = true
        viewModelScope.launch {
            val userId = Prefs.pref.getInt("userIdKey", 0) // Default to 0 if not found
            historyList.setValue(historyRepo.historyDao.getHistoryByUser(userId))
            loading.value = false
        }
        return historyList
    }
}
