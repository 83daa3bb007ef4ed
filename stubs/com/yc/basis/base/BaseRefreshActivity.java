// Stand-in for the maker's base library com.yc.basis: activity with pull-to-refresh and paged loading.
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

public abstract class BaseRefreshActivity extends BasisBaseActivity {
    protected int pageIndex = 1;
    private boolean more = true, loading;
    private SwipeRefreshLayout srl;
    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object o) {
            done(o instanceof List && ((List<?>) o).isEmpty());
            onSuccess(pageIndex == 1, o);
        }

        @Override
        public void error(String msg) {
            done(false);
            if (pageIndex > 1) pageIndex--;
            onFailure(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srl = wire(findViewById(android.R.id.content), this::autoRefresh, this::loadMore);
    }

    static SwipeRefreshLayout wire(View root, Runnable refresh, Runnable more) {
        SwipeRefreshLayout s = root.findViewById(R.id.srl_refresh);
        if (s != null) s.setOnRefreshListener(refresh::run);
        RecyclerView r = root.findViewById(R.id.rlv_refresh);
        if (r != null) r.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!rv.canScrollVertically(1)) more.run();
            }
        });
        return s;
    }

    private void loadMore() {
        if (loading || !more) return;
        loading = true;
        pageIndex++;
        getData();
    }

    private void done(boolean end) {
        loading = false;
        if (end) more = false;
        if (srl != null) srl.setRefreshing(false);
    }

    public void autoRefresh() {
        pageIndex = 1;
        more = true;
        loading = true;
        getData();
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object data);

    protected abstract void onFailure(String msg);
}
