/*
 * Maps the view model's Boolean state LiveData onto NewsFragment's views, with kind choosing the
 * role: 0 for the empty state and LOADER_FLAG (1) for the shimmer.
 */
package app.download.notify

import android.view.View
import androidx.lifecycle.Observer

class StateObserver<T>(
    private val kind: Int,
    private val fragment: NewsFragment
) : Observer<T?> {

    override fun onChanged(t: T?) {
        // A false empty state changes nothing, and any kind other than 0 or 1 throws.
        if (kind == 0) {
            val isEmpty = t as Boolean
            if (isEmpty) {
                fragment.swipeLayout.isRefreshing = false
            }
        } else if (kind == StateObserver.Companion.LOADER_FLAG) {
            val isLoading = t as Boolean
            if (isLoading) {
                fragment.shimmer.visibility = View.VISIBLE
                fragment.shimmer.startShimmer()
            } else {
                fragment.shimmer.stopShimmer()
                fragment.shimmer.visibility = View.GONE
            }
        } else {
            throw IllegalStateException()
        }
    }

    companion object {
        const val LOADER_FLAG: Int = 1
    }
}
