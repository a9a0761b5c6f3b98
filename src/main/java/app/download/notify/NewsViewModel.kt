/*
 * Loads feed pages from the API and saves news items to the local download store, reporting
 * results through LiveData that NewsFragment observes. fetchContent sends page 1 as a whole
 * FeedModel on newsPage and later pages as bare item lists on newsItems. Any failure or missing
 * data sets emptyState, and loading is raised only around a first-page load. A single isFetching
 * flag lets one request run at a time, so calls made meanwhile are dropped rather than queued.
 */
package app.download.notify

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

class NewsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: DownloadRepository = DownloadRepository(application)

    private val api = ApiClient.instance.retrofit.create(ApiService::class.java)

    val newsItems = MutableLiveData<List<FeedData>>()
    val newsPage = MutableLiveData<FeedModel>()
    val emptyState = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    /**
     * One LiveData shared by every insertNewsItem call; each insert overwrites its value.
     */
    private val insertResult = MutableLiveData<Boolean>()

    fun insertNewsItem(item: FeedData): LiveData<Boolean> {

        // viewModelScope runs on the main thread, so insertResult.value can be set directly.
        viewModelScope.launch {

            // Null fields fall back to placeholders so the stored entity holds no nulls; the image
            // path is prefixed with the base URL saved in Prefs.
            val e = DownloadEntity(
                id = item.id,
                title = item.contentTitle ?: "title",
                summary = item.summary ?: "",
                description = item.description ?: "description",
                imageUrl = Prefs.pref.getString("baseUrlKey", "")!! + item.contentImage,
                updatedAt = item.updatedAt ?: "",
                videoUrl = item.videoUrl ?: "",
                saveDate = System.currentTimeMillis(),
                userId = Prefs.pref.getInt("userIdKey", 0),
                contentType = 1
            )
            // A row id above zero is reported as a successful insert.
            val id = repository.insert(e)

            // Notifies the observer
            insertResult.value = id > 0
        }
        // Returned at once; the value arrives when the launched insert finishes.
        return insertResult
    }

    private var isFetching: Boolean = false
    fun fetchContent(limit: Int, page: Int = 1, needProgressBar: Boolean = true) {
        // Drops overlapping calls, including a pull-to-refresh while a scroll load runs; both
        // callbacks clear the flag.
        if (isFetching) return
        isFetching = true
        if (page == 1) {
            // only first time show loader
            if (needProgressBar)
                loading.value = true
        }

        api.getContents(limit, page)
            .enqueue(object : Callback<ContentResponseModel> {
                override fun onResponse(
                    call: Call<ContentResponseModel>,
                    response: Response<ContentResponseModel>
                ) {
                    // Clears the loader however the request ended, before the result is examined.
                    if (loading.value == true)
                        loading.value = false

                    isFetching = false
                    val parsed =
                        if (response.isSuccessful) response.body() else null
                    // A non-2xx status, a body the API flags as failed and a missing data list all
                    // end in the same empty state.
                    if (parsed == null) {
                        emptyState.value = true
                        return
                    }
                    if (!parsed.isSuccess) {
                        emptyState.value = true
                        return
                    }

                    if (parsed.contents.data == null) {
                        emptyState.value = true
                        return
                    }

                    // If first page, replace list; else append
                    if (page == 1) {
                        // Page 1 publishes the whole model so the fragment can read lastPage as
                        // well as the items.
                        newsPage.value = parsed.contents
                    } else {
                        parsed.contents.data?.let { newsItems.value = it }
                    }

                }

                override fun onFailure(call: Call<ContentResponseModel>, t: Throwable) {
                    if (loading.value == true)
                        loading.value = false
                    isFetching = false
                    // show error via state
                    emptyState.value = true
                }
            })
    }

    // DownloadEntity is Java, so the named arguments above go through this factory.
    private fun DownloadEntity(
        id: Int, title: String, summary: String, description: String, imageUrl: String,
        updatedAt: String, videoUrl: String, saveDate: Long, userId: Int, contentType: Int
    ) = app.data.entity.DownloadEntity(
        id, title, summary, description, imageUrl, updatedAt, videoUrl, saveDate, userId, contentType
    )
}
