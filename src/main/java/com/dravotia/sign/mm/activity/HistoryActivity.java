package com.dravotia.sign.mm.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.adapter.HistoryAdapter;
import com.dravotia.sign.mm.entity.HistoryInfo;
import com.dravotia.sign.mm.entity.PageInfo;
import com.dravotia.sign.mm.http.HttpConstant;
import com.dravotia.sign.mm.http.HttpHelper;
import com.dravotia.sign.mm.util.ToastUtils;

import java.util.List;

/**
 * 签到历史: pages of the person's check-ins, newest first. Pull to refresh starts again at page 1,
 * scrolling to the end asks for the next page until one comes back short.
 */
public class HistoryActivity extends PullHistoryListActivity implements HttpHelper.OnHttpListener {

    private static final String TAG = "HistoryActivity";

    private HttpHelper mHttpHelper = null;

    /**
     * True while a page is asked for, so another scroll to the end waits for it.
     */
    private boolean isLoading = false;

    /**
     * False once a page came back shorter than PAGE_SIZE.
     */
    private boolean hasMore = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("签到历史");
        mHttpHelper = HttpHelper.getInstance(this);
        // This screen stays in front while its pages load, so their results come back here.
        mHttpHelper.setOnHttpListener(this);
        initPullHistoryList();
        mSwipeRefreshLayout.setRefreshing(true);
        queryPage();
    }

    @Override
    protected void responseEventByView() {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mCurPage = 1;
        mAdapter.resetDatas();
        queryPage();
    }

    @Override
    protected void onLoadMoreSignData() {
        if (isLoading || !hasMore) {
            return;
        }
        super.onLoadMoreSignData();
        mCurPage++;
        queryPage();
    }

    private void queryPage() {
        isLoading = true;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(mCurPage);
        pageInfo.setPageSize(PAGE_SIZE);
        mHttpHelper.queryPosition(pageInfo);
    }

    @Override
    public void callBack(int type, String result) {
        if (type != HttpConstant.QUERY_POSITION) {
            return;
        }
        final JSONObject jsonObject = JSONObject.parseObject(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if ("1".equals(jsonObject.getString("result"))) {
                    List<HistoryInfo> list = JSON.parseArray(jsonObject.getString("list"),
                            HistoryInfo.class);
                    mAdapter.updateList(list);
                    hasMore = list.size() >= PAGE_SIZE;
                    mAdapter.setLoadState(hasMore ? HistoryAdapter.LOADING_COMPLETE
                            : HistoryAdapter.LOADING_END);
                } else {
                    // The page that failed is asked for again by the next scroll to the end.
                    if (mCurPage > 1) {
                        mCurPage--;
                    }
                    mAdapter.setLoadState(HistoryAdapter.LOADING_COMPLETE);
                    ToastUtils.showLongToast(HistoryActivity.this, jsonObject.getString("errorMsg"));
                }
            }
        });
    }
}
