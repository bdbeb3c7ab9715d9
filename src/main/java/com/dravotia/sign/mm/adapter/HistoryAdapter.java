/*
 * RecyclerView adapter that shows sign-in history entries followed by exactly one footer row. It
 * owns its entry list: `updateList` appends and refreshes, and `resetDatas` empties the list. The
 * footer is always the last position. Its text and visibility come from `loadState`, which
 * `setLoadState` changes and then rebinds. When attached to a grid, the footer is made to span the
 * full row.
 */
package com.dravotia.sign.mm.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.entity.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<HistoryInfo> mHistoryInfoList;
    //标记脚部view的类型
    private static final int TYPE_FOOTER = 2;
    //标记条目view的类型
    private static final int TYPE_ITEM = 1;
    //记录当前状态
    public static final int LOADING = 1;//正在加载
    public static final int LOADING_COMPLETE = 2;//加载完毕
    public static final int LOADING_END = 3;//全部加载完毕

    /**
     * Starts as `LOADING_COMPLETE`, so the footer is hidden until a load begins.
     */
    private int loadState = LOADING_COMPLETE;

    public HistoryAdapter() {
        mHistoryInfoList = new ArrayList<HistoryInfo>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Any view type other than `TYPE_ITEM` gets the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_history, parent, false);
            vh = new HistoryHolder(view);
        } else {//底部加载提示
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            vh = new FootHolder(footView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item holders only ever sit at positions below the list size, so `get(position)` stays in
        // range; the footer sits at position `size`.
        if (holder instanceof HistoryHolder) {
            ((HistoryHolder) holder).tvTime.setText(mHistoryInfoList.get(position).getUploadTime());
            ((HistoryHolder) holder).tvAddr.setText("签到成功");
        } else {
            FootHolder footHolder = (FootHolder) holder;
            switch (loadState) {
                case LOADING: // 正在加载
                    footHolder.tvTips.setVisibility(View.VISIBLE);
                    footHolder.tvTips.setText("正在加载更多...");
                    footHolder.itemView.setVisibility(View.VISIBLE);
                    break;
                case LOADING_COMPLETE: // 加载完成
                    footHolder.tvTips.setVisibility(View.INVISIBLE);
                    // `GONE` on the whole item view collapses the footer so it takes no space, not
                    // just its text.
                    footHolder.itemView.setVisibility(View.GONE);

                    break;
                // Shows the end-of-data text, then falls through to `default`, which only breaks.
                case LOADING_END: // 加载到底
                    footHolder.tvTips.setVisibility(View.VISIBLE);
                    footHolder.tvTips.setText("没有更多数据了");
                    footHolder.itemView.setVisibility(View.VISIBLE);


                default:
                    break;
            }

        }
    }

    /**
     * Always at least 1 because of the footer. Example: 3 entries give 4, with the footer at
     * position 3; an empty list gives 1, with only the footer.
     */
    @Override
    public int getItemCount() {
        // 数据条目加一个底部view
        return mHistoryInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // `position + 1 == count` marks the last position. Example: with count 4, position 3 is
        // the footer and 0 to 2 are items.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;//用于判断footView

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // 底部view占满一整行
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes every span of the grid and items take one each; with a span
                    // count of 1, both return 1.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    //设置状态
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds every row, not just the footer, so the footer picks up the new state.
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces; a null list still triggers a refresh.
     */
    public void updateList(List<HistoryInfo> list) {
        if (list != null) {
            mHistoryInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify. Call `updateList` or `setLoadState` afterwards, or the RecyclerView keeps
     * using the old item count.
     */
    public void resetDatas() {
        mHistoryInfoList.clear();
    }


    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tvTips;

        public FootHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvAddr;

        public HistoryHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_history_time);
            tvAddr = (TextView) itemView.findViewById(R.id.tv_history_addr);
        }
    }


}
