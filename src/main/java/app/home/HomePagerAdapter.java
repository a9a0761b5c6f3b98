package app.home;

import androidx.fragment.app.Fragment;

import app.content.ui.ContentFragment;
import app.feed.FeedFragment;
import app.video.list.VideosFragment;

import i.k.a.j_2;
import i.k.a.q;

public final class HomePagerAdapter extends q {
    public final Fragment[] tabFragments = new Fragment[]{VideosFragment.companion.newInstance(), ContentFragment.companion.newInstance(), FeedFragment.companion.newInstance()};
    /**
     * Titles match tabFragments by index, so both arrays must keep the same length and order.
     */
    public final String[] tabTitles = new String[]{"ভিডিও", "মডেল কনটেন্ট", "ব্লগ"};

    public HomePagerAdapter(j_2 fragmentManager) {
        super(fragmentManager, 1);
    }
}
