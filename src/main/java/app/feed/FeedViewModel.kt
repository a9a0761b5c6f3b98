/*
 * Loads blog pages from the network and saves feed items locally for FeedFragment, publishing
 * every result through LiveData. fetchFeedData lets one request run at a time and raises the
 * loading flag only for a first-page refresh. It routes a page-1 result, which carries the last
 * page number, to one stream and the items of later pages to another, and each kind of failure
 * sets the error flag. insertInDB builds a download record from a feed item and stored
 * preferences, then reports on a LiveData of its own whether the insert's result was above zero.
 */
package app.feed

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
import app.network.model.blog.BlogResponseModel
import app.ui.util.Prefs
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Retrofit service for the blog endpoint; on Android its callbacks arrive on the main thread,
     * so they may set LiveData values directly.
     */
    private val feedRepository = ApiClient.instance.getRetrofit().create(ApiService::class.java)
    private val localRepository = DownloadRepository(application)
    /**
     * Guards against overlapping requests and is cleared in both callbacks before any result is
     * published.
     */
    private var isFetching = false
    private val feedLiveData: MutableLiveData<List<FeedData>> = MutableLiveData()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val feedDataLiveData = MutableLiveData<FeedModel>()
    private val errorLiveData = MutableLiveData<Boolean>()
    private val insertedLiveData = MutableLiveData<Boolean>()

    fun getFeedDataLiveData(): MutableLiveData<FeedModel>{     // for first page
        return feedDataLiveData
    }
    fun getFeedLiveData(): MutableLiveData<List<FeedData>>{     // for next pages
        return feedLiveData
    }
    fun getLoadingLiveData(): MutableLiveData<Boolean>{
        return loadingLiveData
    }
    fun getErrorLiveData(): MutableLiveData<Boolean>{
        return errorLiveData
    }
    fun insertInDB(data: FeedData): LiveData<Boolean>{
        val insertedLiveData = MutableLiveData<Boolean>()
        // Runs in viewModelScope, so an insert still pending when the view model is cleared is
        // cancelled and its LiveData never gets a value.
        viewModelScope.launch {
            val id = data.id
            // Missing text fields fall back to fixed defaults so the entity's non-null parameters
            // are always filled.
            val title = data.contentTitle ?: "title"
            val summary = data.summary ?: ""
            val description = data.description ?: "description"
            // The saved image address is the stored base URL followed by the item's contentImage
            // path.
            val imageUrl = Prefs.pref.getString("baseUrlKey", "")!! + data.contentImage
            val date = data.updatedAt ?: ""
            val video = data.videoUrl ?: ""
            val timeFor = System.currentTimeMillis()
            // The stored user id, or 0 when none is saved, records who downloaded the item.
            val user = Prefs.pref.getInt("userIdKey", 0)
            val entity = DownloadEntity(
                id = id,
                title = title, summary= summary, description = description,
                imageUrl = imageUrl, date = date, videoUrl = video, downloadTime = timeFor , downloadedBy = user,
                contentType = 1
            )
            // Each call has a LiveData of its own, so observers from earlier clicks do not
            // receive later results.
            insertedLiveData.value = localRepository.insert(entity) > 0
        }
        // This returns before the coroutine finishes, so the caller sees the value only once the
        // insert completes.
        return insertedLiveData
    }

    fun fetchFeedData(page: Int = 1, isRefresh: Boolean = true){
        // A call made while a request is in flight is dropped, not queued, whatever its page.
        if(!isFetching){
            isFetching = true
            if(page == 1 && isRefresh)
                // Only a first-page load that is not a pull to refresh shows the shimmer; the pull
                // spinner covers the other case.
                loadingLiveData.value = true
            feedRepository.getBlogs(page).enqueue(object : Callback<BlogResponseModel> {
                override fun onFailure(call: Call<BlogResponseModel>, t: Throwable) {
                    // Only a raised flag is cleared, so observers get no false value when nothing
                    // was shown.
                    if(loadingLiveData.value == true)
                        loadingLiveData.value = false
                    // This is reset before the error is emitted, so an observer reacting to the
                    // error can start a new request.
                    isFetching = false
                    errorLiveData.value = true
                }
                override fun onResponse(call: Call<BlogResponseModel>, response: Response<BlogResponseModel>) {
                    if(loadingLiveData.value == true)
                        loadingLiveData.value = false
                    isFetching = false
                    if(response.isSuccessful){
                        val model = response.body()
                        if(model != null){
                            // When isSuccess is false, an error is emitted.
                            if(model.isSuccess){
                                val data = model.feedModel.data
                                if(data != null){
                                    // Page 1 sends the whole model, whose lastPage lets the
                                    // fragment bound paging; later pages send only their items to
                                    // be appended.
                                    if(page == 1){
                                        feedDataLiveData.value = model.feedModel
                                    }else{
                                        feedLiveData.value = data
                                    }
                                }else{
                                    // A successful reply whose data is null is treated as an
                                    // error.
                                    errorLiveData.value = true
                                }
                            }else{
                                errorLiveData.value = true
                            }
                        }else{
                            errorLiveData.value = true
                        }
                    }else{
                        // A reply with a non-2xx HTTP status also raises the error flag.
                        errorLiveData.value = true
                    }
                }
            })
            }

    }

    // DownloadEntity is Java, so the named arguments above go through this factory.
    private fun DownloadEntity(
        id: Int, title: String, summary: String, description: String, imageUrl: String,
        date: String, videoUrl: String, downloadTime: Long, downloadedBy: Int, contentType: Int
    ) = app.data.entity.DownloadEntity(
        id, title, summary, description, imageUrl, date, videoUrl, downloadTime, downloadedBy, contentType
    )
}
