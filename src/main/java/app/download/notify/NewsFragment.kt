/*
 * Shows a paged news feed in a RecyclerView backed by NewsViewModel, with pull-to-refresh, a
 * shimmer placeholder while the first page loads, and a details screen on tap. The first-page
 * result replaces the list and resets paging, and later pages are appended. Each arrival advances
 * currentPage, which checkLoadMore requests once the user scrolls near the end. The items list is
 * shared with the adapter, so it is changed in place and the adapter is told what moved. Observers
 * are added in onCreate, while views and the adapter are bound in onViewCreated.
 */
package app.download.notify

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.a2i.apps.teachersportal.R
import com.facebook.shimmer.ShimmerFrameLayout

class NewsFragment : Fragment() {
    private val tag: String = "NewsFragmentLog"
    private lateinit var mContext: Context
    private lateinit var listAdapter: FeedListAdapter
    /**
     * Handed to FeedListAdapter by reference; the observers mutate it and then notify the adapter.
     */
    private val items: MutableList<FeedData> = ArrayList()
    private val preloadThreshold = 5
    /**
     * Last page number reported by the first-page response; paging continues while currentPage
     * does not exceed it.
     */
    private var totalCount = 0
    /**
     * Next page to request; the first-page observer sets it to 2, and each appended page adds one.
     */
    private var currentPage = 1
    private lateinit var viewModel: NewsViewModel

    private lateinit var feedRV: RecyclerView
    internal lateinit var swipeLayout: SwipeRefreshLayout
    internal lateinit var shimmer: ShimmerFrameLayout

    private fun checkLoadMore() {
        val itemCount = feedRV.layoutManager?.itemCount ?: 0
        val lastVisible =
            (feedRV.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        val msg = "onScrolled: \nItemCount: $itemCount" +
                "  <= lastVisible: $lastVisible" +
                " firstCall : $currentPage" +
                "  < TotalDeal : $totalCount"

        // Loads when the end of the list is within preloadThreshold rows: with 25 items and row 20
        // last visible, 25 <= 20 + 5 holds. Repeated scroll events are harmless because
        // fetchContent ignores calls while a request is in flight.
        if (itemCount <= lastVisible + preloadThreshold && currentPage <= totalCount) {
            viewModel.fetchContent(25, currentPage, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openDetails(item: FeedData) {
        val bundle = Bundle()
        bundle.putInt("id", item.id)
        bundle.putString("title", item.contentTitle)
        bundle.putString("summary", item.summary)
        bundle.putString("description", item.description)
        bundle.putString("date", item.updatedAt)
        bundle.putString("imageUrl", item.contentImage)
        bundle.putString("videoUrl", item.videoUrl)
        // Same content type value the view model stores for downloaded news items.
        bundle.putInt("contentType", 1)

        val fragment: Fragment = FeedDetailsFragment.newInstance(bundle)
        val ft: FragmentTransaction? = (activity?.supportFragmentManager)?.beginTransaction()

        val current: Fragment? =
            (activity?.supportFragmentManager)?.primaryNavigationFragment
        if (ft != null) {
            // The visible navigation fragment is detached rather than replaced, and adding the
            // transaction to the back stack lets back navigation undo both the detach and the add.
            ft.detach(current!!)
            ft.add(R.id.nav_host_fragment, fragment, FeedDetailsFragment.TAG)
        }
        ft?.addToBackStack(FeedDetailsFragment.TAG)
        if (ft != null) {
            ft.show(fragment)
        }
        ft?.commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers belong to the fragment, which outlives its view: added once, here.
        viewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)

        // observe
        viewModel.newsPage.observe(this, Observer { model ->
            items.clear()
            items.addAll(model.data)
            listAdapter.notifyDataSetChanged()

            totalCount = model.lastPage
            // Page 1 has just arrived, so the next request is page 2.
            currentPage = 1
            currentPage++

            swipeLayout.setRefreshing(false)
            // After 200 ms, RefreshRunnable, holding this fragment, can run the load-more check
            // through the companion without waiting for a scroll.
            Handler().postDelayed(RefreshRunnable(this), 200)
        })

        viewModel.newsItems.observe(this, Observer { list ->
            val start = items.size
            items.addAll(list)
            // Appends at the old end so only the new rows are bound, unlike the full reset done
            // for page 1.
            listAdapter.notifyItemRangeInserted(start, list.size)
            currentPage++
            // A pull made while this page was in flight asked for nothing, so its spinner stops here.
            swipeLayout.isRefreshing = false
        })

        // Kind 0 handles the empty or error signal, and kind 1 handles the first-page loader; see
        // StateObserver.
        viewModel.emptyState.observe(this, StateObserver(0, this))
        viewModel.loading.observe(this, StateObserver(1, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipeLayout = view.findViewById(R.id.parent_layout)

        val emptyView: TextView = view.findViewById(R.id.empty_view_tv)
        feedRV = view.findViewById(R.id.feed_rv)
        shimmer = view.findViewById(R.id.feed_shimmer)

        listAdapter = FeedListAdapter(items, ArrayList())
        listAdapter.showDownloadButton = false

        feedRV.setHasFixedSize(true)

        // use a linear layout manager
        feedRV.layoutManager = LinearLayoutManager(mContext)
        feedRV.adapter = listAdapter

        listAdapter.onItemClick = { view, item ->
            openDetails(item)
        }

        // Download button click handler
        listAdapter.onDownloadClick = { view, item ->
            viewModel.insertNewsItem(item).observe(
                this,
                ContentDownloadObserver(this)
            )
        }

        // Only downward scrolls (positive dy) check for more pages, so scrolling back up never
        // starts a fetch.
        feedRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) checkLoadMore()
            }
        })


        // Initial load of page 1 with the shimmer shown.
        viewModel.fetchContent(25, 1, true)


        swipeLayout.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener
            {
                // A pull reloads page 1 without the shimmer; the newsPage observer then resets
                // paging and stops the spinner.
                viewModel.fetchContent(25, 1, false)
            })
    }

    companion object {
        @JvmStatic
        val className = NewsFragment::class.java.name

        @JvmStatic
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }

        // RefreshRunnable (Java) reaches the private load-more check through this.
        @JvmStatic
        fun checkLoadMore(fragment: NewsFragment) = fragment.checkLoadMore()
    }
}
