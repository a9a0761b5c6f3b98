/*
 * Shows either a list of history entries or a list of downloads, depending on a flag given to
 * newInstance and read back from the arguments. On view creation it binds the views and chooses
 * the adapter for that mode. It wires item clicks to open a details screen and delete clicks to a
 * confirmation dialog, then observes the view model's list and loading state. Each list update
 * replaces the contents of a list the adapter holds and refreshes it, while loading toggles a
 * shimmer placeholder. Opening details detaches the current screen, so its view is rebuilt on
 * return, which is why onDestroyView drops the old observers and onResume restores the title.
 */
package app.download.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.entity.DownloadEntity
import app.data.entity.HistoryEntity
import com.a2i.apps.teachersportal.R
import com.pririmex.apps.teacherportal.ui.home.HomeActivity
import com.facebook.shimmer.ShimmerFrameLayout
import app.detail.FeedDetailsFragment

class DownloadListFragment : Fragment() {

    companion object {
        val TAG: String = DownloadListFragment::class.java.name

        // LibraryFragment (Java) asks for it as getTag().
        fun getTag() = TAG

        /**
         * The flag passed as isDownload is stored as isHistory, so true selects the history list
         * and false the download list; toolbarTitle is only shown in download mode.
         */
        fun newInstance(isDownload: Boolean, toolbarTitle: String): DownloadListFragment {
            val fragment = DownloadListFragment()
            // These field values matter only while no arguments are set; once arguments exist, the
            // getters read from them instead.
            fragment.isHistory = isDownload
            fragment.toolbarTitle = toolbarTitle
            // Kept in the arguments too, for a fragment the system recreates.
            fragment.arguments = Bundle().apply {
                putBoolean("isHistory", isDownload)
                putString("toolbarTitle", toolbarTitle)
            }
            return fragment
        }

        // RemoveDownloadListener and RemoveHistoryListener (Java) reach the private members
        // through these.
        @JvmStatic
        fun getDownloadList(fragment: DownloadListFragment) = fragment.downloadList

        @JvmStatic
        fun getHistoryList(fragment: DownloadListFragment) = fragment.historyList

        @JvmStatic
        fun getDownloadAdapter(fragment: DownloadListFragment) = fragment.downloadAdapter

        @JvmStatic
        fun getViewModel(fragment: DownloadListFragment) = fragment.viewModel
    }

    /**
     * Set in onAttach and used for the layout manager and the dialog builders, so reading it
     * before attach throws.
     */
    private lateinit var context: Context

    private val tag = "FeedFragmentLog"
    private val downloadList = mutableListOf<DownloadEntity>()
    private val historyList = mutableListOf<HistoryEntity>()
    /**
     * While arguments are present this returns the stored boolean, or false if the key is missing,
     * so the backing field is used only when arguments are null.
     */
    private var isHistory = false
        get() = arguments?.getBoolean("isHistory") ?: field
    /**
     * getString returns null for a missing key, and then the backing field's default title is
     * used.
     */
    private var toolbarTitle:String = "ডাউনলোড"
        get() = arguments?.getString("toolbarTitle") ?: field

    private lateinit var emptyTextView: TextView
    private lateinit var feedRecyclerView: RecyclerView
    private lateinit var shimmerLayout: ShimmerFrameLayout

    private lateinit var downloadAdapter: DownloadAdapter
    lateinit var historyAdapter: LibraryListAdapter
    private lateinit var viewModel: DownloadListViewModel

    /**
     * Assumes onViewCreated has run, since viewModel is lateinit and only assigned there.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated observes again for the next view (details, then Back), so this view's
        // observers go with it.
        viewModel.loading.removeObservers(this)
        (if (isHistory) viewModel.getHistoryList() else viewModel.getDownloadList()).removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // Sets the title again on each resume so it comes back after leaving the details screen;
        // the cast throws if the host is not HomeActivity.
        val actionBar = (activity as HomeActivity).supportActionBar
        actionBar?.title = if (isHistory) "সম্প্রতি" else toolbarTitle
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * The detach and the add share one back stack entry, so Back removes the details fragment and
     * reattaches the list screen; the non-null assertions throw if there is no activity or no
     * primary navigation fragment.
     */
    private fun openDetails(bundle: Bundle) {
        val feedDetailsFragment = FeedDetailsFragment.newInstance(bundle)

        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.detach(
                activity!!
                        .supportFragmentManager
                        .primaryNavigationFragment!!
        )
        transaction?.add(R.id.nav_host_fragment, feedDetailsFragment, FeedDetailsFragment.TAG)
        transaction?.addToBackStack(FeedDetailsFragment.TAG)
        transaction?.show(feedDetailsFragment)
        transaction?.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_download_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init
        emptyTextView = view.findViewById(R.id.feed_empty)
        feedRecyclerView = view.findViewById(R.id.feed_rv)
        shimmerLayout = view.findViewById(R.id.feed_shimmer)
        // Scoped to this fragment, so the same view model outlives view recreation while a new set
        // of observers is added with each view.
        viewModel = ViewModelProviders.of(this).get(DownloadListViewModel::class.java)

        val actionBar = (activity as HomeActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = if (isHistory) "সম্প্রতি" else toolbarTitle

        //adapter
        feedRecyclerView.setHasFixedSize(true)
        feedRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Only the adapter for the current mode is initialised; the other lateinit adapter stays
        // unset.
        if (isHistory) {
            historyAdapter = LibraryListAdapter(historyList)
            historyAdapter.viewType = 1
            feedRecyclerView.adapter = historyAdapter
            // The adapter hands over the item itself, so the bundle is filled straight from it.
            historyAdapter.onItemClick = { pos, item ->
                val detailBundle = Bundle().apply {
                    putInt("id", item.id)
                    putString("title", item.title)
                    putString("summary", item.summary)
                    putString("description", item.description)
                    putString("date", item.date)
                    putString("imageUrl", item.imageUrl)
                    putString("videoUrl", item.videoUrl)
                    putInt("contentType", item.contentType)
                    putBoolean("addToHistory", false)
                }
                openDetails(detailBundle)
            }
            // The positive button passes this fragment, the position and the item to
            // RemoveHistoryListener, which reaches the list and view model through the companion
            // getters; the negative button uses the shared DismissListener instance.
            historyAdapter.onDownloadClick = { pos, item ->
                val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                alertDialogBuilder.setMessage("আপনি কি সত্যিই ডিলিট করতে চান?")
                    .setPositiveButton("হ্যাঁ", RemoveHistoryListener(this, pos, item))
                    .setNegativeButton("না", DismissListener.INSTANCE)
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }

            // The list is cleared and refilled in place because the adapter was built on this same
            // list object; an update with 0 entries shows the empty label, and one with 3 entries
            // hides it.
            viewModel.getHistoryList().observe(this, Observer { listResponse ->
                historyList.clear()
                historyList.addAll(listResponse)
                historyAdapter.notifyDataSetChanged()
                emptyTextView.visibility = if (listResponse.isEmpty()) View.VISIBLE else View.GONE
                Log.d(tag, historyList.toString())
            })
        } else {
            downloadAdapter = DownloadAdapter(downloadList)
            feedRecyclerView.adapter = downloadAdapter
            // Here the adapter passes only an index, so every field is read from downloadList at
            // that position; index 2 reads downloadList[2], which must lie within the last
            // observed list.
            downloadAdapter.onItemClick = {
                val detailBundle = Bundle().apply {
                    putInt("id", downloadList[it].id)
                    putString("title", downloadList[it].title)
                    putString("summary", downloadList[it].summary)
                    putString("description", downloadList[it].description)
                    putString("date", downloadList[it].date)
                    putString("imageUrl", downloadList[it].imageUrl)
                    putString("videoUrl", downloadList[it].videoUrl)
                    putInt("contentType", downloadList[it].contentType)
                    putBoolean("addToHistory", false)
                }
                openDetails(detailBundle)
            }
            // Same confirmation flow as for history, but with RemoveDownloadListener and
            // DismissDialogListener.
            downloadAdapter.onDownloadClick = { pos, item ->
                val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                alertDialogBuilder.setMessage("আপনি কি সত্যিই ডিলিট করতে চান?")
                    .setPositiveButton("হ্যাঁ", RemoveDownloadListener(this, pos, item))
                    .setNegativeButton("না", DismissDialogListener.INSTANCE)
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }

            // Same in-place refresh as the history branch, applied to the download list and its
            // adapter.
            viewModel.getDownloadList().observe(this, Observer { listResponse ->
                downloadList.clear()
                downloadList.addAll(listResponse)
                downloadAdapter.notifyDataSetChanged()
                emptyTextView.visibility = if (listResponse.isEmpty()) View.VISIBLE else View.GONE
                Log.d(tag, downloadList.toString())
            })
        }

        // Observed in both modes: true makes the shimmer visible and starts it, and false stops it
        // before hiding it.
        viewModel.loading.observe(this, Observer {
            if (it) {
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.startShimmer()
            } else {
                shimmerLayout.stopShimmer()
                shimmerLayout.visibility = View.GONE
            }
        })
    }

}
