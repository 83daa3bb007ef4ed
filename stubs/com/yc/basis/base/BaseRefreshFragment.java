// Stand-in for the maker's base library com.yc.basis: fragment with pull-to-refresh and paged loading.
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.http.BaseHttpListener;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment {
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl = BaseRefreshActivity.wire(view, this::autoRefresh, this::loadMore);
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
