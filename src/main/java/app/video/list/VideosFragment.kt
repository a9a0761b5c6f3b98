/*
 * Shows a paged, pull-to-refresh list of video feed items driven by a view model's live data.
 * onCreate registers observers for downloaded ids, first-page content, next-page videos, errors
 * and loading. onViewCreated builds the adapter over the shared items and videoIds lists, wires
 * clicks and scrolling, and requests the first page. Scrolling down calls maybeLoadMore, which
 * appends a loading placeholder row and asks for page `page`; the videos observer then replaces
 * that row with the results. The loading flag, page and totalCount are shared by these callbacks
 * so that at most one page request is in flight.
 */
package app.video.list

import android.content.Context
import android.os.Bundle
import android.os.Handler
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
import com.a2i.apps.teachersportal.R
import com.facebook.shimmer.ShimmerFrameLayout

class VideosFragment : Fragment() {

    val TAG = "VideosFragmentLog"
    private lateinit var viewModel: VideosViewModel
    private lateinit var listAdapter: VideoAdapter
    private lateinit var context: Context

    private lateinit var feedRecyclerView: RecyclerView
    /**
     * The adapter renders this list directly, so every change to it is followed by a notify call
     * on listAdapter.
     */
    private val items = mutableListOf<FeedData>()
    /**
     * Ids reported as downloaded; the list is replaced whole on each downloadedIds emission and
     * read by the adapter.
     */
    private val videoIds = mutableListOf<Int>()
    /**
     * A page is requested once the last visible row is within this many rows of the end.
     */
    private val preloadThreshold = 5
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * Holds the feed's lastPage, so paging stops once page exceeds it.
     */
    private var totalCount = 0
    /**
     * Number of the next page to request.
     */
    private var page = 1
    /**
     * True from the moment a placeholder row is appended until its page arrives or an error
     * removes it.
     */
    private var loading = false


    companion object {
        fun newInstance(): VideosFragment {
            return VideosFragment()
        }

        // Java helpers of this screen reach its private members through these.
        @JvmStatic
        fun getListAdapter(fragment: VideosFragment) = fragment.listAdapter

        @JvmStatic
        fun maybeLoadMore(fragment: VideosFragment) = fragment.maybeLoadMore()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_videos, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers belong to the fragment, which outlives its view: added once, here.
        viewModel = ViewModelProviders.of(this).get(VideosViewModel::class.java)
        viewModel.downloadedIds.observe(this, Observer { ids ->
            videoIds.clear()
            // Null ids are dropped before the adapter sees them.
            videoIds.addAll(ids!!.filterNotNull())
            listAdapter.notifyDataSetChanged()
        })

        viewModel.contentState.observe(this, Observer { feedModel ->
            items.clear()
            items.addAll(feedModel!!.data)
            listAdapter.notifyDataSetChanged()
            // After a first-page load, page ends at 2 whatever it was before, so a refresh after
            // reaching page 4 restarts paging from page 2.
            totalCount = feedModel.lastPage
            page = 1
            page += 1
            // The clear above also dropped a loading row whose page request a refresh in flight
            // kept from being sent, so paging may start again.
            loading = false
            swipeLayout.isRefreshing = false
            // Scheduled 200 ms after this update, on the looper of the thread running this
            // observer.
            Handler().postDelayed(RefreshRunnable(this@VideosFragment), 200)

        })

        viewModel.videos.observe(this, Observer { list ->



            // Replace the trailing loading placeholder with the new page
            val removedIndex = items.size - 1
            // The last row is the placeholder from maybeLoadMore. With 15 items plus the
            // placeholder, index 15 is removed and the new rows are inserted starting at 15.
            items.removeAt(removedIndex)
            listAdapter.notifyItemRemoved(removedIndex)
            val pos = items.size
            items.addAll(list!!.filterNotNull())
            listAdapter.notifyItemRangeInserted(pos, list.size)
            page += 1
            loading = false
            // A pull made while this page was in flight asked for nothing, so its spinner stops here.
            swipeLayout.isRefreshing = false

        })

        // One observer class serves both states, and its first argument picks the branch.
        viewModel.errorState.observe(this, VideosObserver(0, this))
        viewModel.loadingState.observe(this, VideosObserver(1, this))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipeLayout = view.findViewById(R.id.parent_layout)
        val emptyTextView = view.findViewById<TextView>(R.id.empty_view_tv)
        feedRecyclerView = view.findViewById(R.id.video_rv)
        shimmerLayout = view.findViewById(R.id.video_shimmer)


        // The adapter gets the same list objects that the observers mutate, so their edits change
        // what it shows.
        listAdapter = VideoAdapter(items, videoIds)


        feedRecyclerView.setHasFixedSize(true)
        feedRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        feedRecyclerView.adapter = listAdapter
        listAdapter.onItemClick = { pos, feedData ->
            openVideo(feedData)

        }
        // The insert returns live data, which DownloadObserver watches with the tapped item and
        // its row position.
        listAdapter.onDownloadClick = { pos, feedData ->
            viewModel.insertInDB(feedData).observe(this@VideosFragment, DownloadObserver(this@VideosFragment, feedData,pos))
        }





        feedRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    maybeLoadMore()
                }
            }
        })


        viewModel.getDownloadedItemIds()

        // Both the first load and a swipe refresh ask for page 1 with 15 items; the first load
        // passes true as the third argument, a refresh passes false.
        viewModel.fetchContent(15,1, true)
        swipeLayout.setOnRefreshListener {
            viewModel.fetchContent(15,1, false)
        }

    }



    // Selector 0 handles the error state, selector 1 the loading state
    class VideosObserver(private val selector: Int, private val fragment: VideosFragment) :
        Observer<Boolean?> {
        override fun onChanged(state: Boolean?) {
            when (selector) {
                0 -> {
                    // If a page was loading, its placeholder row is removed and loading is
                    // cleared, so a later scroll can request the same page again.
                    if (state!!) {


                        if (fragment.loading)
                            if (fragment.items.size > 0) {
                                val removedIndex = fragment.items.size - 1
                                fragment.items.removeAt(removedIndex)
                                fragment.listAdapter.notifyItemRemoved(removedIndex)
                                fragment.loading = false
                            }
                        fragment.swipeLayout.isRefreshing = false


                    }
                }
                1 -> {
                    if (state!!) {

                        // The shimmer placeholder is visible only while loadingState is true.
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





    override fun onDestroyView() {
        super.onDestroyView()

    }



    // Requests the next page once the list is scrolled near its end
    private fun maybeLoadMore() {

        val itemCount = feedRecyclerView.layoutManager?.itemCount ?: 0


        val lastVisible = (feedRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // With 20 rows and row 15 the last visible one, 20 <= 15 + 5 holds, so a request is made
        // if page <= totalCount.
        if (!loading  && itemCount <= lastVisible + preloadThreshold && page <= totalCount) {
            loading = true
            items.add(FeedData(true))
            listAdapter.notifyItemInserted(items.size - 1)
            // page is not advanced here; the videos observer advances it once the page arrives.
            viewModel.fetchContent(15,page)




        }
    }


    /**
     * Copies the item's fields into a bundle, with contentType fixed at 2. The detail fragment
     * replaces the current primary navigation fragment in nav_host_fragment. The transaction goes
     * on the back stack, so Back reverses it and restores the removed fragment.
     */
    private fun openVideo(feedData: FeedData) {
        val bundle = Bundle()
        bundle.putInt("id", feedData.id)
        bundle.putString("title", feedData.contentTitle)
        bundle.putString("summary", feedData.summary)
        bundle.putString("description", feedData.description)
        bundle.putString("date", feedData.updatedAt)
        bundle.putString("imageUrl", feedData.contentImage)
        bundle.putString("videoUrl", feedData.videoUrl)
        bundle.putInt("contentType", 2)


        val detailFragment = FeedDetailsFragment.newInstance(bundle)
        var ft = activity?.supportFragmentManager?.beginTransaction()
        ft?.let {
            ft.remove(activity?.supportFragmentManager?.primaryNavigationFragment!!)
        }

        ft?.let {
            ft.add(R.id.nav_host_fragment,detailFragment, FeedDetailsFragment.TAG)
        }
        ft?.let{
            ft.addToBackStack(FeedDetailsFragment.TAG)

        }

        ft?.show(detailFragment);
        ft?.commit()


    }

}
