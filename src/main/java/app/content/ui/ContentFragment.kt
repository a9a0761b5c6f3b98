/*
 * Shows a paged, pull-to-refresh list of feed items, lets the user save an item through the view
 * model, and opens a detail screen on tap. onCreate adds the LiveData observers once, and
 * onViewCreated builds the list and its listeners. The first fetch runs once per fragment, from
 * whichever of onResume or onViewCreated finds the fragment resumed. A first-page result replaces
 * the rows and sets page to 2. After that, scrolling near the end adds a placeholder row and asks
 * for the next page, and the contentList observer swaps that row for the new rows.
 */
package app.content.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.detail.FeedDetailsFragment
import app.feed.FeedListAdapter
import app.feed.model.FeedData
import app.feed.model.FeedModel
import com.a2i.apps.teachersportal.R
import com.facebook.shimmer.ShimmerFrameLayout

class ContentFragment : Fragment() {

    private val tag = "ContentFragmentLog"

    private lateinit var mContext: Context
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var feedRecyclerView: RecyclerView
    private lateinit var viewModel: ContentViewModel
    private lateinit var listAdapter: FeedListAdapter
    /**
     * Rows shown by the list. While a scroll has set isLoading, the last row is the shimmer
     * placeholder, which the contentList observer and LoadingStateObserver mode 0 remove by index.
     */
    private val items = ArrayList<FeedData>()
    /**
     * Ids of saved items, replaced as a whole by the downloadedIds observer and added to by
     * DownloadResultObserver after a successful save.
     */
    private val itemIds = ArrayList<Int>()
    /**
     * Number of the next page to request. A first-page result resets it to 2, and each later page
     * adds one, so after page 3 arrives it reads 4.
     */
    private var page: Int = 1
    /**
     * Set by whichever of onResume or onViewCreated runs the first fetch, so the other one skips
     * it.
     */
    private var initialLoadRequested = false
    private lateinit var shimmerLayout: ShimmerFrameLayout

    /**
     * Distance in rows from the end. With 20 rows and row 15 last visible, 20 <= 15 + 5 holds and
     * the next page is asked for; with row 14 last visible it does not.
     */
    private val visibleThreshold = 5

    /**
     * Last page number from the latest first-page result. Paging stops once page goes past it.
     */
    private var totalDeals = 0
    private var isLoading = false

    companion object {
        fun newInstance(): ContentFragment {
            val fragment = ContentFragment()
            return fragment
        }

        // Java helpers of this screen reach its private members through these.
        @JvmStatic
        fun getListAdapter(fragment: ContentFragment) = fragment.listAdapter

        @JvmStatic
        fun loadMoreIfNeeded(fragment: ContentFragment) = fragment.loadMoreIfNeeded()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, so the flag limits the fetch to the first
        // time.
        if (!initialLoadRequested) {
            initialLoadRequested = true

            viewModel.fetchContent()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers belong to the fragment, which outlives its view: added once, here.
        //setup viewmodel
        viewModel = ViewModelProviders.of(this).get(ContentViewModel::class.java)

        // Any row's saved state may have changed, so every row is redrawn.
        viewModel.downloadedIds.observe(this, Observer {
            itemIds.clear()
            itemIds.addAll(it)

            listAdapter.notifyDataSetChanged()
        })

        viewModel.downloadedContent.observe(this, object :
            Observer<FeedModel> {
            override fun onChanged(result: FeedModel) {
                items.clear()

                items.addAll(result.data)

                listAdapter.notifyDataSetChanged()

                // lastPage becomes the paging limit checked in loadMoreIfNeeded.
                totalDeals = result.lastPage

                // The rows just shown count as page 1, so the next scroll asks for page 2.
                page = 1
                page++
                // The clear above also dropped a loading row whose page request a refresh in
                // flight kept from being sent, so paging may start again.
                isLoading = false
                swipeLayout.isRefreshing = false
                // Runs RefreshTaskRunnable 200 ms later through a Handler on the calling thread's
                // looper, after the adapter has been told about the new rows.
                Handler().postDelayed(
                    Runnable {
                        run {
                            RefreshTaskRunnable(this@ContentFragment).run()
                        }
                    },
                    200
                )
            }
        })

        viewModel.contentList.observe(this, Observer {
            // drop the loading placeholder row
            items.removeAt(items.size - 1)
            listAdapter.notifyItemRemoved(items.size)

            val initialSize: Int = items.size
            items.addAll(it)


            // Example: 21 rows including the placeholder become 20 without it, and 10 new rows are
            // then reported as inserted from position 20.
            listAdapter.notifyItemRangeInserted(initialSize, it.size)
            // isLoading is cleared only here, so a further page is requested only after this
            // result arrives.
            // Exceptions: LoadingStateObserver's mode 0 clears it for a failed page, and a first
            // page clears it with the rows.
            page++
            //keepLoading
            isLoading = false
            // A pull made while this page was in flight asked for nothing, so its spinner stops here.
            swipeLayout.isRefreshing = false
        })

        viewModel.fetchFailed.observe(this,
            LoadingStateObserver(
                0,
                this
            )
        )
        viewModel.loading.observe(this,
            LoadingStateObserver(
                1,
                this
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //swiperefresh layout
        swipeLayout = view.findViewById(R.id.parent_layout)
        val emptyTextView = view.findViewById<TextView>(R.id.empty_view_tv)
        feedRecyclerView = view.findViewById(R.id.content_rv)
        shimmerLayout = view.findViewById(R.id.content_shimmer)

        // The observers change items and itemIds in place and then only notify the adapter, so the
        // adapter is built over these same two lists.
        listAdapter = FeedListAdapter(items, itemIds)
        feedRecyclerView.setHasFixedSize(true)
        feedRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        feedRecyclerView.adapter = listAdapter

        listAdapter.onItemClick = { itemPos, clickedItem ->
            openDetail(clickedItem)
        }
        // Each tap observes the LiveData returned by insertInDB with a new DownloadResultObserver
        // that keeps the tapped item and its position.
        listAdapter.onDownloadClick = { itemPos, clickedItem ->
            viewModel.insertInDB(clickedItem).observe(this,
                app.content.ui.DownloadResultObserver(this, clickedItem, itemPos)
            )
        }


        feedRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls bring the end closer, so upward scrolls skip the check.
                if (dy > 0) {
                    loadMoreIfNeeded()
                }
            }
        })

        // Asks for the saved ids each time a view is created; they arrive through the
        // downloadedIds observer.
        viewModel.getDownloadedItemIds()

        // Covers a view created while the fragment is already resumed. Otherwise onResume makes
        // the first request.
        if (isResumed) {
            if (!initialLoadRequested) {
                initialLoadRequested = true
                viewModel.fetchContent()
            }
        }

        swipeLayout.setOnRefreshListener {
            // Asks for page 1 again. The spinner is stopped by whichever observer receives a page
            // or a failure.
            viewModel.fetchContent(1, false)
        }
    }

    private fun loadMoreIfNeeded() {
        // A missing layout manager counts as zero rows.
        val itemCount = feedRecyclerView.layoutManager?.itemCount ?: 0
        val lastVisible =
            (feedRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val msg =
            ("onScrolled: \nItemCount: " + itemCount + "  <= lastVisible: " + lastVisible
                    + " firstCall : " + page + "  < TotalDeal : " + totalDeals)
        // Needs three things: no request in flight, the last visible row within visibleThreshold
        // of the end, and page not past totalDeals. While totalDeals is 0, no page is requested.
        if (!isLoading && itemCount <= lastVisible + visibleThreshold && page <= totalDeals) {
            isLoading = true
            // The placeholder goes in before the request, so the result or the failure can remove
            // it as the last row.
            items.add(FeedData(hasShimmer = true))
            listAdapter.notifyItemInserted(items.size - 1)
            viewModel.fetchContent(page)
        }
    }

    // mode 0 handles fetch failures, mode 1 the loading state
    private class LoadingStateObserver(
        private val mode: Int,
        private val fragment: ContentFragment
    ) :
        Observer<Boolean> {
        /**
         * Mode 0 drops a failed page's loading row, so a later scroll asks again, and stops the
         * refresh spinner when a fetch fails. Mode 1 shows the shimmer while
         * loading and hides it otherwise.
         */
        override fun onChanged(isLoading: Boolean?) {
            when (mode) {
                0 -> {
                    if (isLoading == true) {
                        if (fragment.isLoading) {
                            // A set fragment.isLoading means a scroll added the placeholder, so
                            // the last row is removed only then. A failure with no page in flight
                            // leaves the rows alone.
                            fragment.items.removeAt(fragment.items.size - 1)
                            fragment.listAdapter.notifyItemRemoved(fragment.items.size)
                            fragment.isLoading = false
                        }
                        fragment.swipeLayout.isRefreshing = false
                    }
                }
                1 -> {
                    if (isLoading == true) {
                        fragment.shimmerLayout.visibility = View.VISIBLE
                        fragment.shimmerLayout.startShimmer()
                    } else {
                        fragment.shimmerLayout.stopShimmer()
                        fragment.shimmerLayout.visibility = View.GONE
                    }
                }
            }
        }
    }

    private class DownloadResultObserver(
        private val fragment: ContentFragment,
        private val clickedItem: FeedData,
        private val itemPos: Int
    ) : Observer<Int> {
        override fun onChanged(errorCode: Int?) {
            // Only the value 1 counts as success. Any other value, null included, shows the
            // failure message.
            if(errorCode==1){
                Toast.makeText(
                    fragment.mContext,
                    "Downloaded successfully",
                    Toast.LENGTH_LONG
                )
                    .show()
                // Marks the item as saved and redraws only its row, at the position captured when
                // it was tapped.
                fragment.itemIds.add(clickedItem.id)
                fragment.listAdapter.notifyItemChanged(itemPos)
            } else{
                Toast.makeText(fragment.mContext, "Failed to download", Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    // FeedData is Java, so the named argument above goes through this factory.
    private fun FeedData(hasShimmer: Boolean) = app.feed.model.FeedData(hasShimmer)

    private fun openDetail(clickedItem: FeedData){
        val bundle = Bundle()
        // The item's fields go to the detail screen under these keys, with contentType fixed at 1
        // for items opened from this list.
        bundle.putInt("id",clickedItem.id)
        bundle.putString("title",clickedItem.contentTitle)
        bundle.putString("summary",clickedItem.summary)
        bundle.putString("description",clickedItem.description)
        bundle.putString("date",clickedItem.updatedAt)
        bundle.putString("imageUrl",clickedItem.contentImage)
        bundle.putString("videoUrl",clickedItem.videoUrl)
        bundle.putInt("contentType",1)

        // Create new fragment and transaction
        val newFragment = FeedDetailsFragment.newInstance(bundle)
        // This is null when the fragment has no activity, and then none of the calls below have
        // any effect.
        val transaction: FragmentTransaction? =
            activity?.supportFragmentManager?.beginTransaction()

        // Detach the current primary navigation fragment, add the new one on top
        // and put the transaction on the back stack so the user can navigate back
        if (transaction != null) {
            val frag = activity?.supportFragmentManager?.primaryNavigationFragment
            transaction.detach(frag!!)
        }
        transaction?.add(R.id.nav_host_fragment,newFragment, FeedDetailsFragment.TAG)
        transaction?.addToBackStack(FeedDetailsFragment.TAG)
        // Making the detail screen the primary navigation fragment means a later detach of the
        // primary fragment acts on it rather than on this list.
        transaction?.setPrimaryNavigationFragment(newFragment)

        // Commit the transaction
        transaction?.commit()
    }

}
