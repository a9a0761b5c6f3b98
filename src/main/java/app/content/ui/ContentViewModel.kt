/*
 * Backs a content screen: it pages content from the API into LiveData and saves chosen items to
 * the local downloads store through DownloadRepository. fetchContent blocks overlapping requests
 * with isFetching, which both Retrofit callbacks clear. Page 1 goes to downloadedContent as the
 * whole FeedModel, while later pages go to contentList as the bare list. Database work runs in
 * viewModelScope and reports through LiveData, while loading and fetchFailed carry the request
 * status.
 */
package app.content.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.entity.DownloadEntity
import app.data.repo.DownloadRepository
import app.data.task.DownloadDaoImpl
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

class ContentViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: DownloadRepository = DownloadRepository(application)
    val contentList: MutableLiveData<List<FeedData>> = MutableLiveData()
    val insertResult = MutableLiveData<Boolean>()
    /**
     * Retrofit delivers enqueue callbacks on the Android main thread, so this flag is read and
     * written only there.
     */
    private var isFetching: Boolean = false

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val downloadedIds: MutableLiveData<List<Int>> = MutableLiveData()
    val downloadedContent: MutableLiveData<FeedModel> = MutableLiveData()
    val fetchFailed: MutableLiveData<Boolean> = MutableLiveData()
    private val service: ApiService = ApiClient.instance.getRetrofit().create(ApiService::class.java)

    /**
     * Returns at once a LiveData of this call's own, so an observer gets only its own insert's
     * result, which arrives after the insert.
     */
    fun insertInDB(content: FeedData): LiveData<Boolean> {
        val insertResult = MutableLiveData<Boolean>()
        viewModelScope.launch {
            val id: Int = content.id
            // Null fields become defaults: "title" for the title, "description" for the details
            // and an empty string for the rest.
            val contentTitle = content.contentTitle ?: "title"
            val summary = content.summary ?: ""
            val contentDetails = content.description ?: "description"
            val contentImage = content.contentImage ?: ""
            val updatedAt = content.updatedAt ?: ""
            val videoUrl = content.videoUrl ?: ""
            val downTime = System.currentTimeMillis()
            // The user id is 0 if none was ever stored under userIdKey; every row saved here has
            // download type 1.
            val userId = Prefs.pref.getInt("userIdKey", 0)
            val downloadType = 1
            val downloadEntity = DownloadEntity(
                id, contentTitle, summary, contentDetails,
                contentImage, updatedAt, videoUrl, downTime, userId,
                downloadType
            )
            val rowId = repository.insert(downloadEntity)
            // Only a row id above 0 counts as success; for example, 0 or -1 gives false.
            insertResult.value = rowId > 0L
        }
        return insertResult
    }


    fun fetchContent(page: Int = 1, isRefresh: Boolean = true) {
        // A call made while one is running is dropped, not queued.
        if (!isFetching) {
            isFetching = true
            // The spinner shows only for a page-1 refresh; fetchContent(2) and fetchContent(1,
            // false) leave loading untouched.
            if (page == 1 && isRefresh)
                loading.value = true

            service.getModelContents(page).enqueue(object : Callback<ContentResponseModel> {
                override fun onFailure(call: Call<ContentResponseModel>, t: Throwable) {
                    // Loading is cleared only when it is currently true, so no false is sent when
                    // the spinner was never shown.
                    loading.value?.let {
                        if (it) loading.value = false
                    }
                    isFetching = false
                    fetchFailed.value = true
                }

                override fun onResponse(
                    call: Call<ContentResponseModel>,
                    response: Response<ContentResponseModel>
                ) {
                    loading.value?.let {
                        if (it) loading.value = false
                    }
                    isFetching = false
                    val responseModel = response.body()
                    // An HTTP error, an empty body, isSuccess false and null data each end in
                    // fetchFailed being set to true.
                    if (response.isSuccessful && responseModel != null) {
                        if (responseModel.isSuccess) {
                            val contentResponse = responseModel.contents
                            if (contentResponse.data != null) {
                                if (page == 1) {
                                    downloadedContent.value = contentResponse
                                } else {
                                    contentList.value = contentResponse.data
                                }
                            } else
                                fetchFailed.value = true
                        } else {
                            fetchFailed.value = true
                        }
                    } else
                        fetchFailed.value = true
                }
            })
        }
    }


    fun getDownloadedItemIds(): LiveData<List<Int>> {
        viewModelScope.launch {
            // The DAO is cast to DownloadDaoImpl to reach getDownloadIds. Every call runs a new
            // query but returns the same shared downloadedIds LiveData.
            val item: List<Int> = (repository.downloadDao as DownloadDaoImpl).getDownloadIds()
            downloadedIds.value = item
        }
        return downloadedIds
    }


}
