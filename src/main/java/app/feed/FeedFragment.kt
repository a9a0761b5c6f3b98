/*
 * Shows a paged blog feed in a pull-to-refresh list and loads its pages through FeedViewModel.
 * onCreate registers four observers on the view model. A first-page result replaces feedList and
 * resets paging, later pages are appended, and the loading and error flags drive the shimmer and
 * the refresh spinner. The observers touch swipeLayout, shimmer and listAdapter, so onViewCreated
 * must have set these before any result arrives. Scrolling down calls checkLoadMore, which asks
 * for pageCount while it does not exceed totalDeals, the last page the server reported, and
 * tapping an item opens a detail screen over this one.
 */
package app.feed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.detail.FeedDetailsFragment
import app.feed.model.FeedData
import app.feed.model.FeedModel
import com.a2i.apps.teachersportal.R
import com.facebook.shimmer.ShimmerFrameLayout

class FeedFragment : Fragment() {
    private lateinit var mContext: Context
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var feedRV: RecyclerView
    private lateinit var shimmer: ShimmerFrameLayout
    private lateinit var viewModel: FeedViewModel
    /**
     * Set by the first automatic page-1 request and never cleared in this class, so onResume and
     * onViewCreated together start that load once per fragment instance.
     */
    private var isFetching = false
    /**
     * Last page number from the first-page response; paging stops once pageCount passes it.
     */
    private var totalDeals = 0
    /**
     * Next page to request: 2 after the first page arrives, then one higher after each appended
     * page.
     */
    private var pageCount = 1
    private val tag = "FeedFragmentLog"
    /**
     * The same list object is handed to listAdapter, so every change here must be followed by an
     * adapter notify call.
     */
    private val feedList: MutableList<FeedData> = mutableListOf()

    private lateinit var listAdapter: SimpleFeedAdapter

    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    private val prefetchThreshold = 5

    companion object {
        fun newInstance() = FeedFragment()

        // RefreshRunnable (Java) reaches the private load-more check through this.
        @JvmStatic
        fun checkLoadMore(fragment: FeedFragment) = fragment.checkLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // viewModel is assigned in onCreate, which runs before onResume, so it is ready here.
        if(!isFetching){
            isFetching = true
            viewModel.fetchFeedData(1, true)
        }
    }
    private fun openDetail(model: FeedData){
        val arg = Bundle()
        // A missing id is passed on as 0.
        arg.putInt("id", model.id ?: 0)
        arg.putString("title", model.blogTitle)
        arg.putString("summary", model.summary)
        arg.putString("description", model.description)
        arg.putString("date", model.updatedAt)
        arg.putString("imageUrl", model.blogImage)
        arg.putString("videoUrl", model.videoUrl)
        arg.putInt("contentType", 1)
        val frag = FeedDetailsFragment.newInstance(arg)
        val transection = activity?.supportFragmentManager?.beginTransaction()
        transection?.let {
            // The primary navigation fragment, which must be set, is hidden rather than replaced,
            // so popping the back stack shows it again.
            it.hide(activity?.supportFragmentManager!!.primaryNavigationFragment!!)
            it.add(R.id.nav_host_fragment, frag, FeedDetailsFragment.TAG)
            it.addToBackStack(FeedDetailsFragment.TAG)
            it.show(frag)
            it.commit()
        }
    }
    // id 0 handles the error state, id 1 the loading state
    class FeedObserver(private val id: Int, private val fragment: FeedFragment):
        Observer<Boolean> {
        /**
         * A false error value is ignored; a true one only stops the pull-to-refresh spinner.
         */
        override fun onChanged(value: Boolean) {
            if (id == 0) {
                if (value)
                    fragment.swipeLayout.isRefreshing = false
            } else {
                if(value) {
                    fragment.shimmer.visibility = View.VISIBLE
                    fragment.shimmer.startShimmer()
                }else{
                    fragment.shimmer.stopShimmer()
                    fragment.shimmer.visibility = View.GONE
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_feed, container, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers belong to the fragment, which outlives its view: added once, here.
        viewModel = ViewModelProviders.of(this).get(FeedViewModel::class.java)

        viewModel.getFeedDataLiveData().observe(this, object : Observer<FeedModel> {
            override fun onChanged(model: FeedModel) {
                // A first-page result replaces the whole list, which is how both the first load
                // and a pull to refresh reset the feed.
                feedList.clear()
                feedList.addAll(model.data)
                listAdapter.notifyDataSetChanged()
                totalDeals = model.lastPage
                // After this pageCount is 2, so the next scroll-triggered load asks for page 2;
                // with lastPage 3, pages 2 and 3 load and then pageCount 4 ends paging.
                pageCount = 1
                pageCount++
                swipeLayout.isRefreshing = false
                // Runs RefreshRunnable for this fragment 200 ms later on this thread's looper,
                // after the new rows have had time to lay out.
                Handler().postDelayed(RefreshRunnable(this@FeedFragment), 200)
            }
        })

        viewModel.getFeedLiveData().observe(this, object : Observer<List<FeedData>> {
            override fun onChanged(list: List<FeedData>) {
                val start = feedList.size
                feedList.addAll(list)
                val count = list.size
                // Example: with 10 items already shown and a page of 10, rows 10 to 19 are
                // announced as inserted.
                listAdapter.notifyItemRangeInserted(start, count)
                pageCount++
                // A pull made while this page was in flight asked for nothing, so its spinner stops here.
                swipeLayout.isRefreshing = false
            }
        })

        viewModel.getErrorLiveData().observe(this, FeedObserver(0, this))
        viewModel.getLoadingLiveData().observe(this, FeedObserver(1, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipeLayout = view.findViewById(R.id.parent_layout)
        val emptyTv = view.findViewById<TextView>(R.id.empty_view_tv)
        feedRV = view.findViewById(R.id.feed_rv)
        shimmer = view.findViewById(R.id.feed_shimmer)


        // The adapter wraps feedList itself, so items kept from before a view rebuild show at
        // once.
        listAdapter = SimpleFeedAdapter(feedList)
        feedRV.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            adapter = listAdapter
        }

        listAdapter.onItemClick = { pos, model ->
            Log.d(tag, "Item Clicked $pos")
            openDetail(model)
        }
        // Inside this lambda this is the fragment, so each download result is observed for the
        // fragment's lifecycle.
        listAdapter.onDownloadClick = {
            viewModel.insertInDB(it).observe(this, DownloadObserver(this))
        }

        feedRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls cannot bring the end of the list closer, so only downward ones
                // check for more.
                if(dy > 0){
                    Log.d(tag, "addOnScrollListener onScrolled: $dx $dy")
                    checkLoadMore()
                }
            }
        })

        // Covers a view built while the fragment is already resumed, when onResume will not run
        // again to start the first load.
        if(isResumed){
            if(!isFetching){
                isFetching = true
                viewModel.fetchFeedData(1, true)
            }
        }


        swipeLayout.setOnRefreshListener {
            // Passing isRefresh false keeps the shimmer hidden while the spinner shows; the page-1
            // result then replaces the list.
            viewModel.fetchFeedData(1, false)
        }
    }

    private fun checkLoadMore() {
        val mLayoutManager: RecyclerView.LayoutManager? = feedRV.layoutManager
        val itemCount = mLayoutManager?.itemCount ?: 0
        // The cast holds because onViewCreated installs a LinearLayoutManager.
        val lastVisible: Int = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        Log.d(
            tag, "onScrolled: \n" +
                    "ItemCount: $itemCount  <= lastVisible: $lastVisible" +
                    " firstCall : $pageCount  < TotalDeal : $totalDeals"
        )
        // Example: 20 items with row 15 last visible gives 20 <= 20, so page pageCount is
        // requested; repeated scroll calls during that request are dropped by the view model's
        // in-flight check.
        if (itemCount <= lastVisible + prefetchThreshold && pageCount <= totalDeals) {
            viewModel.fetchFeedData(pageCount, true)
        }
    }

}
