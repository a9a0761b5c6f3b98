package com.pririmex.apps.teacherportal.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.home.BannerRotator;
import app.network.model.creator.CreatorData;

import com.a2i.apps.teachersportal.R;

import java.util.List;

/**
 * Builds the best-creator slide and starts BannerRotator, which shows the next creator every five
 * seconds. index starts before the first creator, so the first pass shows the first one.
 */
public final class HomeActivity$CreatorsObserver implements Observer<List<CreatorData>> {
    public final HomeActivity activity;
    public int index;
    public int count;
    public TextView titleView;
    public ImageView imageView;
    public View slideView;

    public HomeActivity$CreatorsObserver(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onChanged(List<CreatorData> list) {
        // A new list replaces the slides shown so far; an empty one just clears them.
        this.activity.handler.removeCallbacksAndMessages(null);
        HomeActivity.getViewContainer(this.activity).removeAllViews();
        if (list.isEmpty()) {
            return;
        }
        this.slideView = LayoutInflater.from(this.activity).inflate(R.layout.item_creator_slide, HomeActivity.getViewContainer(this.activity), false);
        this.titleView = this.slideView.findViewById(R.id.slide_title);
        this.imageView = this.slideView.findViewById(R.id.slide_image);
        this.index = -1;
        this.count = list.size();
        this.activity.handler.post(new BannerRotator(this, list));
    }
}
