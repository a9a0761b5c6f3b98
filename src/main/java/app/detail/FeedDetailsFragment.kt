/*
 * Shows one feed item: its title, HTML description and image, with a play overlay and tap-to-open
 * for videos. newInstance puts the item's fields into a Bundle. onViewCreated reads them into the
 * fields below, records the item in history through DetailsViewModel when addToHistory is set, and
 * then binds the views. For video items, the id after /embed/ in videoUrl is tried first when
 * opening, with videoUrl itself as the fallback.
 */
package app.detail

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.data.entity.HistoryEntity
import app.ui.util.Prefs
import com.pririmex.apps.teacherportal.ui.home.HomeActivity
import com.a2i.apps.teachersportal.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class FeedDetailsFragment: Fragment() {

    private val logTag = "DetailsFragmentLog"
    private lateinit var mContext: Context
    private lateinit var feedImageIV: ImageView
    private lateinit var playImage: ImageView
    private lateinit var feedTitleTV: TextView
    private lateinit var feedDescriptionTV: TextView
    private var bundle: Bundle? = null
        // newInstance keeps both in the arguments too, for a fragment the system recreates.
        get() = field ?: arguments
    /**
     * The getter prefers the value in arguments, so the field only matters while arguments holds
     * no initialTitle.
     */
    private var initialTitle = ""
        get() = arguments?.getString("initialTitle") ?: field


    private lateinit var viewModel: DetailsViewModel

    private var contentId = 0
    private var title = ""
    private var description = ""
    private var summary = ""
    private var date = ""
    private var imageUrl = ""
    private var videoUrl = ""
    private var contentType = 0
    private var videoId = ""
    /**
     * Set on a tap and cleared 300 ms later, so a second tap in that window starts no second
     * activity.
     */
    private var isNavigating = false
    /**
     * Read from the bundle in onViewCreated, defaulting to true when the key is absent.
     */
    var addToHistory = true

   override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_feed_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast requires the host to be HomeActivity; any other host throws here.
        val homeActivity = activity as HomeActivity
        val actionBar = homeActivity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = initialTitle


        feedImageIV = view.findViewById(R.id.feed_details_image)
        playImage = view.findViewById(R.id.feed_details_image_play)
        feedTitleTV = view.findViewById(R.id.feed_details_title)
        feedDescriptionTV = view.findViewById(R.id.feed_details_description)
        viewModel = ViewModelProviders.of(this).get(DetailsViewModel::class.java)


        // Missing keys fall back to 0 or an empty string, and a null bundle leaves every field at
        // its initial value.
        bundle?.let {
            contentId = it.getInt("id", 0)
            title = it.getString("title", "")
            summary = it.getString("summary", "")
            description = it.getString("description", "")
            date = it.getString("date", "")
            imageUrl = it.getString("imageUrl", "")
            videoUrl = it.getString("videoUrl", "")
            contentType = it.getInt("contentType", 0)
            addToHistory = it.getBoolean("addToHistory", true)
            Log.d(logTag, it.toString())
        }


        // Only contentType 2 is treated as video: it gets the play icon and a translucent black
        // tint over the image.
        when (contentType) {
            2 -> {
                playImage.visibility = View.VISIBLE
                feedImageIV.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.black_25),
                    PorterDuff.Mode.SRC_OVER
                )
                if (videoUrl.isNotEmpty()) {
                    // For a URL ending in /embed/abc123 the split gives two pieces and videoId
                    // becomes abc123. Without /embed/ there is one piece and videoId stays empty.
                    var temp = videoUrl.split("/embed/")
                    if (temp.size >= 2) {
                        videoId = temp[1]
                    }
                }
            } else -> playImage.visibility = View.GONE
        }

        //Add it to history
        if (addToHistory) {
            var currentTime = System.currentTimeMillis()
            var sharedPreferences: SharedPreferences = Prefs.pref
            // A missing user id key gives 0, and the entry is saved with that id.
            var userId = sharedPreferences.getInt("userIdKey", 0)
            viewModel.updateHistory(HistoryEntity(contentId, title,
                summary, description, imageUrl, date, videoUrl,
                currentTime, userId, contentType))

        }


        Log.d(logTag, "loading $imageUrl");
        // Glide shows ic_logo until the image has loaded.
        Glide.with(mContext)
            .load(imageUrl)
            .apply(RequestOptions()
                .placeholder(R.drawable.ic_logo)
            )
            .into(feedImageIV)
        feedTitleTV.text = title
        feedDescriptionTV.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        feedImageIV.setOnClickListener {view1 ->
            if (videoUrl.isNotEmpty() && !isNavigating) {
                isNavigating = true
                // Handler() binds to the looper of the click thread, the main thread, so the flag
                // is reset there after the delay.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        isNavigating = false
                    }
                }, 300 /*300 miliseconds - set the delay to 300*/ )
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:$videoId")
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val intent1 = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(videoUrl)
                    )
                    // The vnd.youtube intent is tried first. If no app handles it, startActivity
                    // throws and the plain videoUrl is opened instead.
                    // Without a video id there is nothing to try: videoUrl is opened at once.
                    if (videoId.isEmpty()) startActivity(intent1) else
                    try {
                        startActivity(intent)
                    } catch (ex: Exception) {
                        startActivity(intent1)
                    }


            }
        }
    }
    companion object {
        @JvmField
        val TAG = FeedDetailsFragment::class.java.name

        @JvmOverloads
        fun newInstance(bundle: Bundle,
                        initialTitle: String = "বিস্তারিত"): FeedDetailsFragment {
            val detailsFragment = FeedDetailsFragment()
            // The bundle and title go into fields for this instance and are also copied into
            // arguments, with initialTitle added to the copy. A fragment the system recreates has
            // fresh fields, yet still finds both values through the getters.
            detailsFragment.bundle = bundle
            detailsFragment.initialTitle = initialTitle
            detailsFragment.arguments = Bundle(bundle).apply { putString("initialTitle", initialTitle) }
            return detailsFragment
        }
    }
}
