/*
 * Home screen fragment that inflates fragment_home and finds its tab strip and view pager. It
 * fills the pager with a HomePagerAdapter built on the child fragment manager and binds the tabs
 * to the pager. All wiring happens in onViewCreated, so tabLayout and viewPager are null until
 * then.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public final class HomeFragment extends Fragment {
    public static final Companion companion = new Companion();
    public static final String TAG;
    /**
     * Cleared in onDestroyView so cached entries do not outlive the view; the null check covers a
     * map that was never created.
     */
    public HashMap cachedViews;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public static final class Companion {
        private Companion() {
        }

        public final HomeFragment newInstance() {
            return new HomeFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    static {
        String name = HomeFragment.class.getName();
        TAG = name;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.a2i.apps.teachersportal.R.layout.fragment_home, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ViewModel of = ViewModelProviders.of(this).get(HomeViewModel.class);
        HomeViewModel homeViewModel = (HomeViewModel) of;
        View findViewById = view.findViewById(com.a2i.apps.teachersportal.R.id.home_tab);
        this.tabLayout = (TabLayout) findViewById;
        findViewById = view.findViewById(com.a2i.apps.teachersportal.R.id.home_viewpager);
        this.viewPager = (ViewPager) findViewById;
        // The child manager ties the page fragments to this fragment rather than to the activity.
        FragmentManager childFragmentManager = getChildFragmentManager();
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(childFragmentManager);
        ViewPager viewPager = this.viewPager;
        // With three tabs, a limit of 3 keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager = this.viewPager;
        viewPager.setAdapter(homePagerAdapter);
        TabLayout tabLayout = this.tabLayout;
        viewPager = this.viewPager;
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
