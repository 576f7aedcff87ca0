/*
 * Watches the question list's scrolling and asks HomeFragment for another page once the last row
 * is visible. Each scroll stores the item count and the last visible position on the adapter. A
 * trigger then requires more than five rows and adapter.loadingMore to be false. It sets the
 * fragment's pageNumber to "0" and operation to "load_more", appends a null placeholder row and
 * calls fetchData. The fragment's reply handler clears loadingMore, which is set here after each
 * trigger.
 */
package app.personalized;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.DialogUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final PersonalizedAdapter adapter;
    private final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(PersonalizedAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        adapter.itemCount = layoutManager.getItemCount();
        adapter.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        Log.d("PersonalizedAdapter", "onScrolled: " + adapter.items);

        boolean enabled;
        // Needs at least six rows: with 5 rows the end never triggers, with 6 it can.
        if (adapter.items != null && adapter.items.size() > 5) {
            enabled = true;
        } else {
            enabled = false;
        }
        // The last row is visible when its position equals the count minus one, e.g. 20 items with
        // position 19 shown. loadingMore blocks repeat triggers while a request is pending.
        if (enabled && !adapter.loadingMore && ((adapter.itemCount - 1) == adapter.lastVisiblePosition)) {
            if (adapter.listener != null) {
                // The adapter's listener must be a HomeFragment for this cast.
                HomeFragment homeFragment = (HomeFragment) adapter.listener;
                homeFragment.pageNumber = "0";

                if (homeFragment.adapter.items.size() > 0) {
                    if (AppUtils.isNetworkAvailable(homeFragment.getActivity())) {

                        try {
                            // query more data
                            Log.d("sdfygbha", "in on loadmore");
                            homeFragment.operation = "load_more";
                            // for showing more loader
                            homeFragment.adapter.items.add(null);
                            homeFragment.adapter.notifyDataSetChanged();
                            homeFragment.adapter.notifyItemInserted(homeFragment.adapter.items.size() - 1);
                            homeFragment.fetchData(false);
                        } catch (Exception ex) {
                            Log.d("sdfygbha", "e:" + ex.toString());
                            DialogUtils.makeToast(homeFragment.getActivity(), homeFragment.getString(R.string.something_went_wrong_please_try_again)).show();
                        }

                    } else {
                        // hideLoading acts on whatever mode the fragment is already in, since
                        // operation is not changed on this path.
                        homeFragment.hideLoading();
                        DialogUtils.makeToast(homeFragment.getActivity(), homeFragment.getString(R.string.check_internet_connection)).show();
                        // nothing was requested, so the next scroll to the end may try again
                        return;
                    }

                } else {
                    // currently no data is available so we need to load first page
                    homeFragment.pageNumber = "1";
                    // With no rows, the first page is fetched instead, under the fragment's
                    // current operation.
                    homeFragment.fetchData(true);
                }
            }
            // Set after every trigger that sends a request. A reply clears it; after a failed
            // request the next page that loads does.
            adapter.loadingMore = true;
        }
    }
}
