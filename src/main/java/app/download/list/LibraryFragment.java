/*
 * Shows the library screen: a download count row and a horizontal list of history entries, both
 * fed by LiveData from LibraryViewModel. onCreateView inflates the layout, then onViewCreated
 * fetches the view model, binds the views, subscribes both observers and builds the adapter over
 * historyItems; onResume subscribes again. The history observer refills historyItems and redraws
 * the adapter, while the count observer writes the count and wires the download row. Tapping the
 * history row, the download row or a history item pushes a DownloadListFragment or
 * FeedDetailsFragment into nav_host_fragment through a back-stack transaction on the activity's
 * fragment manager.
 */
package app.download.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.HistoryEntity;
import app.detail.FeedDetailsFragment;
import app.ui.util.DateFormatter;

import com.a2i.apps.teachersportal.R;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LibraryFragment extends Fragment {
  public static final Companion Companion = new Companion(null);

  public TextView downloadCountView;
  public ConstraintLayout downloadLayout;
  public ConstraintLayout historyLayout;
  public RecyclerView historyRecyclerView;
  
  public LibraryListAdapter listAdapter;

  public LibraryViewModel viewModel;
  public HashMap viewCache;
  
  /**
   * The final list object the adapter is built over; the history observer clears and refills it
   * rather than replacing it.
   */
  public final List<HistoryEntity> historyItems = (List<HistoryEntity>)new ArrayList();

  /**
   * Fragment tag shared through Companion.getTag; it is the fully qualified class name.
   */
  public static final String TAG;

  static {
    String name = LibraryFragment.class.getName();
    Intrinsics.checkExpressionValueIsNotNull(name, "LibraryFragment::class.java.name");
    TAG = name;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  public LibraryFragment() {}

  @Override
  public void onResume() {
    super.onResume();
    observeViewModel();
  }

  // Fields, not locals: observing again with the same observer adds nothing, so the queries that
  // each resume runs again update the screen once.
  Observer<Integer> downloadObserver = new DownloadCountObserver();
  /**
   * Replaces the whole content of historyItems with each delivered list, then signals a full data
   * change because no per-item difference is computed; it throws if the adapter was never created.
   */
  Observer<List<HistoryEntity>> historyListObserver = new Observer<List<HistoryEntity>>() {
      @Override
      public final void onChanged(List<HistoryEntity> historyEntities) {
            historyItems.clear();
            List<HistoryEntity> historyList = historyItems;
            List<HistoryEntity> it = historyEntities;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            historyList.addAll(it);
            LibraryListAdapter localAdapting = listAdapter;
            if (localAdapting != null) {
                localAdapting.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            }
        }
    };

  /**
   * Subscribes both LiveData streams with the fragment itself as owner, so delivery waits until
   * the fragment is started and stops once it is destroyed. It must run after onViewCreated has
   * set viewModel, or it throws.
   */
  public final void observeViewModel() {
    LibraryViewModel viewModelRef = viewModel;
    if (viewModelRef != null) {
      viewModelRef.getDownloadCount().observe(this, downloadObserver);

      LibraryViewModel viewModelObserver = viewModel;
      if (viewModelObserver != null) {
        viewModelObserver.getHistoryList().observe(this, historyListObserver);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
    // comes back after a configuration change.
    ViewModel viewModelValue = ViewModelProviders.of(this).get(LibraryViewModel.class);
    Intrinsics.checkExpressionValueIsNotNull(viewModelValue, "ViewModelProviders.of(th…aryViewModel::class.java)");
    viewModel = (LibraryViewModel)viewModelValue;
    View viewValue = view.findViewById(R.id.download_count);
    Intrinsics.checkExpressionValueIsNotNull(viewValue, "view.findViewById(R.id.download_count)");
    downloadCountView = (TextView)viewValue;
    viewValue = view.findViewById(R.id.download_layout);
    Intrinsics.checkExpressionValueIsNotNull(viewValue, "view.findViewById(R.id.download_layout)");
    downloadLayout = (ConstraintLayout)viewValue;
    viewValue = view.findViewById(R.id.history_layout);
    Intrinsics.checkExpressionValueIsNotNull(viewValue, "view.findViewById(R.id.history_layout)");
    historyLayout = (ConstraintLayout)viewValue;
    viewValue = view.findViewById(R.id.history_list_rv);
    Intrinsics.checkExpressionValueIsNotNull(viewValue, "view.findViewById(R.id.history_list_rv)");
    historyRecyclerView = (RecyclerView)viewValue;
    // Subscribing before listAdapter exists works because the fragment is not yet started here, so
    // no value reaches historyListObserver before the adapter below is assigned.
    observeViewModel();
    List<HistoryEntity> historyItemsValue = historyItems;
    this.listAdapter = new LibraryListAdapter(historyItemsValue);
    RecyclerView recyclerView = historyRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    if (recyclerView != null) {
      // The list's own size does not depend on its contents, which lets RecyclerView skip
      // re-measuring itself when items change.
      recyclerView.setHasFixedSize(true);
      // Horizontal and not reversed, so history entries scroll sideways in adapter order.
      LinearLayoutManager linearLayout = new LinearLayoutManager(recyclerView.getContext(),
              LinearLayoutManager.HORIZONTAL, false);
      layoutManager = (RecyclerView.LayoutManager)linearLayout;
      recyclerView.setLayoutManager(layoutManager);
      LibraryListAdapter adapting = listAdapter;
      if (adapting != null) {
        recyclerView.setAdapter(adapting);
        // Item taps open the tapped entry's details; the position is unboxed but unused, and Unit
        // is returned to satisfy the function type.
        adapting.onItemClick = (position, model) -> {
          ((Number)position).intValue();
          Intrinsics.checkParameterIsNotNull(model, "model");
          showDetails(model);
          return Unit.INSTANCE;
        };
        ViewGroup historyViewGroup = historyLayout;
        if (historyViewGroup != null) {
          // A tap on the history row opens the same list screen, with isHistory true.
          historyViewGroup.setOnClickListener( new View.OnClickListener() {
            @Override public final void onClick(View view1) {
                    showDownloadDialog(true);
            }
          });
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("historyLayout");
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("historyRV");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_library, container, false);
  }

  /**
   * Swaps the current primary navigation fragment for a DownloadListFragment in one transaction,
   * passing isHistory through with the same title text either way. Nothing happens when the
   * fragment has no activity. Because the whole transaction goes on the back stack, back reverses
   * it: the list is removed and the detached fragment is attached again.
   */
  public final void showDownloadDialog(boolean isHistory) {
    DownloadListFragment instance = DownloadListFragment.Companion.newInstance(isHistory, "ডাউনলোড");
    FragmentActivity scope = getActivity();

    FragmentTransaction addTransaction = null;
    if (scope != null) {
      FragmentManager manager = scope.getSupportFragmentManager();
      if (manager != null) {
        addTransaction = manager.beginTransaction();
      }
    }

    if (addTransaction != null) {
      FragmentActivity scopeAction = getActivity();
      Fragment fragment = null;
      if (scopeAction != null) {
        FragmentManager manager = scopeAction.getSupportFragmentManager();
        if (manager != null) {
          fragment = manager.getPrimaryNavigationFragment();
        }
      }

      // throwNpe raises a NullPointerException here, before any change is committed.
      if (fragment == null) {
        Intrinsics.throwNpe();
      }
      // Detach tears down the current screen's view but keeps the fragment in the manager, so
      // popping the back stack can attach it again.
      addTransaction.detach(fragment);
    }
    if (addTransaction != null) {
      addTransaction.add(R.id.nav_host_fragment, instance, DownloadListFragment.Companion.getTag());
    }
    // Detaching the primary navigation fragment unsets it; the list takes its place, so that its
    // details screen has a primary navigation fragment to detach.
    if (addTransaction != null) {
      addTransaction.setPrimaryNavigationFragment(instance);
    }
    if (addTransaction != null) {
      // Recorded under the DownloadListFragment tag so the entry can be found by that name when
      // popped.
      addTransaction.addToBackStack(DownloadListFragment.Companion.getTag());
    }
    if (addTransaction != null) {
      addTransaction.show(instance);
    }
    if (addTransaction != null) {
      addTransaction.commit();
    }
  }

  /**
   * Opens a FeedDetailsFragment for one history entry, copying its fields into arguments under
   * fixed keys, with addToHistory false since the entry is itself a history record. Unlike
   * showDownloadDialog it hides the primary navigation fragment, which keeps its view alive, and
   * leaves the primary fragment unchanged. With no activity nothing happens, and a missing primary
   * navigation fragment throws before anything is committed.
   */
  public final void showDetails(HistoryEntity item) {
    Bundle bundle = new Bundle();
    bundle.putInt("id", item.id);
    bundle.putString("title", item.title);
    bundle.putString("summary", item.summary);
    bundle.putString("description", item.description);
    bundle.putString("date", item.date);
    bundle.putString("imageUrl", item.imageUrl);
    bundle.putString("videoUrl", item.videoUrl);
    bundle.putInt("contentType", item.contentType);
    bundle.putBoolean("addToHistory", false);
    FeedDetailsFragment detailsFragment = FeedDetailsFragment.Companion.newInstance(bundle);

    FragmentTransaction transaction = null;
    FragmentActivity activity = getActivity();
    if (activity != null) {
      FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
      if (supportFragmentManager != null) {
        transaction = supportFragmentManager.beginTransaction();
      }
    }

    if (transaction != null) {
      Fragment fragment = null;
      FragmentActivity activity2 = getActivity();
      if (activity2 != null) {
        FragmentManager supportFragmentManager2 = activity2.getSupportFragmentManager();
        if (supportFragmentManager2 != null) {
          fragment = supportFragmentManager2.getPrimaryNavigationFragment();
        }
      }

      if (fragment == null) {
        Intrinsics.throwNpe();
      }
      transaction.hide(fragment);
    }
    if (transaction != null) {
      transaction.add(R.id.nav_host_fragment, detailsFragment, FeedDetailsFragment.TAG);
    }
    if (transaction != null) {
      transaction.addToBackStack(FeedDetailsFragment.TAG);
    }
    if (transaction != null) {
      transaction.show(detailsFragment);
    }
    if (transaction != null) {
      transaction.commit();
    }
  }

  // Updates the download count and opens the download list once there is something to show.
  public final class DownloadCountObserver implements Observer<Integer> {
    /**
     * The outer fragment, captured at construction and exposed so that DownloadClickListener can
     * call back into it.
     */
    public final LibraryFragment fragment = LibraryFragment.this;

    @Override
    public void onChanged(Integer downloadCount) {
      // Formats the count through DateFormatter and appends a fixed suffix.
      DateFormatter formatter = DateFormatter.INSTANCE;
      String downloadCountText = DateFormatter.formatCount$default(formatter, downloadCount, false, 2) + " টি কনটেন্ট";
      TextView textView = downloadCountView;
      if (textView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("downloadCountTV");
      } else {
        textView.setText(downloadCountText);
        // Only a positive count makes the download row clickable. Each such update installs a
        // fresh DownloadClickListener in place of the last, and a later zero count does not remove
        // it.
        if (downloadCount > 0) {
          ViewGroup downloadLayoutView = downloadLayout;
          if (downloadLayoutView != null) {
            downloadLayout.setOnClickListener(new DownloadClickListener(this));
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("downloadLayout");
          }
        }
      }
    }
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }

    /**
     * Builds an instance with no arguments; the fragment needs none since all its state comes from
     * its view model.
     */
    public final LibraryFragment newInstance() {
      return new LibraryFragment();
    }

    public final String getTag() {
      return LibraryFragment.TAG;
    }
  }
}
