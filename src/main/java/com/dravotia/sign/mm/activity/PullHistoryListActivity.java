/*
 * Base activity for a history list with pull-to-refresh and load-more on scroll. A subclass first
 * assigns `mRecyclerView` and `mSwipeRefreshLayout`, then calls `initPullHistoryList`, which
 * creates the data list and wires both views to a new `HistoryAdapter` in a single-column grid.
 * The refresh and load-more hooks here only update the UI state (spinner, footer). Paging fields
 * (`PAGE_SIZE` 10, `mCurPage` starting at 1) are left for those hooks to use.
 */
package com.dravotia.sign.mm.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dravotia.sign.mm.adapter.HistoryAdapter;
import com.dravotia.sign.mm.base.BaseBarActivity;
import com.dravotia.sign.mm.entity.HistoryInfo;
import com.dravotia.sign.mm.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PullHistoryListActivity extends BaseBarActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "PullHistoryListActivity";

    protected RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private int lastVisibleItem = 0;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This is a separate list from the adapter's internal one; the adapter only sees data passed
     * through `updateList`.
     */
    protected List<HistoryInfo> mHistoryInfoList;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected HistoryAdapter mAdapter;
    protected boolean isPullRefresh =false;


    protected static final int PAGE_SIZE=10;
    protected int mCurPage=1;



    @Override
    public void onRefresh() {
        // Only turns the spinner on; nothing here turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Dereferences `mSwipeRefreshLayout` and `mRecyclerView`, so both must already be set or this
     * throws.
     */
    protected void initPullHistoryList() {
        mHistoryInfoList=new ArrayList<HistoryInfo>();
        initRefreshLayout();
        initRecyclerView();

    }

    private void initRefreshLayout(){
        // 下拉刷新进度圈的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }


    private void initRecyclerView(){
        mAdapter=new HistoryAdapter();
        // A span count of 1 gives a single column; the adapter's span lookup then makes the footer
        // span that one column too.
        mLayoutManager=new GridLayoutManager(this,1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Every load-more event from the scroll listener is routed to `onLoadMoreSignData`, so
        // overriding that method is the way to hook into paging.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                onLoadMoreSignData();
            }
        });
    }

    protected void onLoadMoreSignData() {
       // Switching the footer to `LOADING` triggers a full `notifyDataSetChanged` in the adapter.
       mAdapter.setLoadState(HistoryAdapter.LOADING);
    }




}
