/*
 * Cycles the home screen's creator banner. Each run moves the observer's shared index one step and
 * shows that creator's category name and round-cropped profile picture. It then swaps the slide
 * view into the activity's container and posts itself again on the activity handler, so a single
 * post keeps it rotating.
 */
package app.home;

import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity$CreatorsObserver;

import app.network.model.creator.CreatorData;
import app.ui.util.Prefs;

import java.util.List;

public final class BannerRotator implements Runnable {
    public final HomeActivity$CreatorsObserver parent;
    public final List<? extends CreatorData> slides;

    @Override
    public void run() {
        String str = this.parent.activity.tag;
        String str2 = "Called on main thread ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str2);
        stringBuilder.append(this.parent.index);
        str2 = stringBuilder.toString();
        HomeActivity$CreatorsObserver observer = this.parent;
        // advance to the next slide, wrapping back to the first one
        if (observer.index == observer.count - 1) {
            observer.index = 0;
        } else {
            observer.index++;
        }
        // The index moves before this read, so the first run shows the slide after the current
        // one; slides must hold at least count entries or get throws.
        CreatorData creatorData = this.slides.get(this.parent.index);
        this.parent.titleView.setText(creatorData.getCategoryName());
        stringBuilder = new StringBuilder();
        SharedPreferences pref = Prefs.pref;
        // The image URL is the base URL saved under baseUrlKey by ProfileViewModel, followed by
        // the picture path; until that is saved, the empty default leaves the bare path.
        str = pref.getString("baseUrlKey", "");
        stringBuilder.append(str);
        stringBuilder.append(creatorData.getOwner().getUserProfile().getProfilePicture());
        str = stringBuilder.toString();
        Glide.with(this.parent.imageView.getContext())
                .load(str)
                .apply(new RequestOptions().placeholder(R.drawable.ic_person).circleCrop())
                .into(this.parent.imageView);

        // Clearing the container first keeps the reused slideView from being added while it still
        // has a parent, which addView rejects.
        HomeActivity.getViewContainer(this.parent.activity).removeAllViews();
        HomeActivity.getViewContainer(this.parent.activity).addView(this.parent.slideView);
        // show the next slide in five seconds
        this.parent.activity.handler.postDelayed((Runnable) this, 5000L);
    }

    public BannerRotator(HomeActivity$CreatorsObserver observer, List<? extends CreatorData> list) {
        this.parent = observer;
        this.slides = list;
    }
}
