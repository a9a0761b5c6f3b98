/*
 * Loads paged content from the network and downloaded-item records from a local repository, and
 * hands both to the UI through LiveData. fetchContent enqueues a Retrofit request. It sends the
 * first page to contentState and later pages to videos, while loadingState and errorState report
 * progress and failure. An isFetching flag keeps only one request in flight at a time. insertInDB
 * maps a FeedData to a DownloadEntity and stores it, and getDownloadedItemIds reads stored ids
 * into downloadedIds. Both run in viewModelScope, so they are cancelled when the view model is
 * cleared.
 */
package app.video.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.entity.DownloadEntity
import app.data.repo.DownloadRepository
import app.feed.model.FeedData
import app.feed.model.FeedModel
import app.network.api.ApiClient
import app.network.api.ApiService
import app.network.model.content.ContentResponseModel
import app.ui.util.Prefs
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideosViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The service proxy is built once per view model and reused by every fetchContent call.
     */
    private val api = ApiClient.instance.getRetrofit().create(ApiService::class.java)
    private val repository: DownloadRepository = DownloadRepository(application)

    private val _contentState = MutableLiveData<FeedModel?>()
    val contentState: MutableLiveData<FeedModel?> get() = _contentState

    /**
     * Holds only the item list of pages after the first; page 1 goes to contentState as a whole
     * FeedModel.
     */
    private val _videos = MutableLiveData<List<FeedData?>?>()
    val videos: MutableLiveData<List<FeedData?>?> get() = _videos

    private val _downloadedIds = MutableLiveData<List<Int?>?>()
    val downloadedIds: MutableLiveData<List<Int?>?> get() = _downloadedIds

    private val _loadingState = MutableLiveData<Boolean?>()
    private val _errorState = MutableLiveData<Boolean?>()
    /**
     * Set before a request is enqueued and cleared in both callbacks, so fetchContent calls made
     * in between return at once and are dropped, not queued.
     */
    private var isFetching = false

    private val _insertResult = MutableLiveData<Boolean?>() // LiveData to hold insert result

    /**
     * Every call returns a LiveData of its own, so an observer sees only the result of its own
     * insert. Null text fields fall back to placeholders, and a missing user id is stored
     * as 0.
     */
    fun insertInDB(model: FeedData): LiveData<Boolean?> {
        val _insertResult = MutableLiveData<Boolean?>()
        viewModelScope.launch {
            val entity = DownloadEntity(
                id = model.getId(),
                title = model.getContentTitle() ?: "title",
                summary = model.getSummary() ?: "",
                description = model.getDescription() ?: "description",
                image = model.getContentImage() ?: "",
                date = model.getUpdatedAt() ?: "",
                videoUrl = model.getVideoUrl() ?: "",
                timestamp = System.currentTimeMillis(),
                userId = Prefs.pref.getInt("userIdKey", 0),
                downloadStatus = 2
            )

            // Any result above 0 counts as success; 0 or a negative value posts false.
            val result = repository.insert(entity)
            _insertResult.setValue(result > 0)
        }
        return _insertResult
    }

    fun fetchContent(contentType: Int, page: Int = 1, showLoading: Boolean = true) {
        // For example, asking for page 2 while page 1 is still loading does nothing, so the caller
        // must ask again after the callback has run.
        if (isFetching) return
        isFetching = true

        // Later pages, or a refresh with showLoading false, load without setting the loading
        // state.
        if (page == 1 && showLoading) _loadingState.setValue(true)
        api.getContents(contentType, page).enqueue(object : Callback<ContentResponseModel?> {
            override fun onResponse(
                call: Call<ContentResponseModel?>,
                response: Response<ContentResponseModel?>
            ) {
                "fetchContent onResponse: ${response.raw().code} ${response.message()}"
                // Cleared only when it was set, so a response for page 2 does not push an unpaired
                // false to observers.
                if (_loadingState.value == true) _loadingState.setValue(false)
                isFetching = false
                // Four cases set errorState to true: an HTTP error, a null body, isSuccess false,
                // or null data. Nothing here resets errorState to false.
                if (response.isSuccessful) {
                    val model = response.body()
                    if (model != null) {
                        if (model.isSuccess) {
                            val feedModel = model.contents
                            if (feedModel.data != null) {
                                if (page == 1) {
                                    // For example, page 1 posts the full FeedModel on
                                    // contentState, while page 3 posts only its data list on
                                    // videos, replacing the last posted list rather than appending
                                    // to it.
                                    _contentState.setValue(feedModel)
                                } else {
                                    _videos.setValue(feedModel.data)
                                }
                            } else {
                                _errorState.setValue(true)
                            }
                        } else {
                            _errorState.setValue(true)
                        }
                    } else {
                        _errorState.setValue(true)
                    }
                } else {
                    _errorState.setValue(true)
                }
            }

            // Covers network or conversion failures and resets the guard just as onResponse does,
            // so the next call can proceed.
            override fun onFailure(call: Call<ContentResponseModel?>, t: Throwable) {
                "fetchContent onFailure: ${t.message}"
                if (_loadingState.value == true) _loadingState.setValue(false)
                isFetching = false
                _errorState.setValue(true)
            }
        })

    }

    val loadingState: MutableLiveData<Boolean?>
        get() = _loadingState
    val errorState: MutableLiveData<Boolean?>
        get() = _errorState

    /**
     * Unlike insertInDB, this returns the shared downloadedIds, so each call starts a new query
     * and every observer gets its result.
     */
    fun getDownloadedItemIds(): LiveData<List<Int?>?> {
        viewModelScope.launch {
            val ids =
                repository.downloadDao.getDownloadIds()
            _downloadedIds.value = ids
        }
        return _downloadedIds
    }

    // DownloadEntity is Java, so the named arguments above go through this factory.
    private fun DownloadEntity(
        id: Int, title: String, summary: String, description: String, image: String, date: String,
        videoUrl: String, timestamp: Long, userId: Int, downloadStatus: Int
    ) = app.data.entity.DownloadEntity(
        id, title, summary, description, image, date, videoUrl, timestamp, userId, downloadStatus
    )
}
