/*
 * Fixed three-page adapter: the page fragments are created once with the adapter, and each title
 * matches its fragment by array index.
 */
package app.home;

import androidx.fragment.app.Fragment;

import app.content.ui.ContentFragment;
import app.feed.FeedFragment;
import app.video.list.VideosFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] tabFragments = new Fragment[]{VideosFragment.Companion.newInstance(), ContentFragment.Companion.newInstance(), FeedFragment.Companion.newInstance()};
    public final String[] tabTitles = new String[]{"ভিডিও", "মডেল কনটেন্ট", "ব্লগ"};

    public HomePagerAdapter(FragmentManager fragmentManager) {
        // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen reaches the
        // resumed state.
        super(fragmentManager, 1);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance on every call; a position outside 0 to 2 throws.
        return this.tabFragments[position];
    }

    @Override
    public int getCount() {
        return this.tabFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }
}
