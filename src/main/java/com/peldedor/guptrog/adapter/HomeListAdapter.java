/*
 * Binds a HomeBean list into RecyclerView rows that show the title, a fixed category label and the
 * update time, and can dim rows already read with an overlay. The list is the caller's own
 * ArrayList, held by reference, so the caller changes it in place and then notifies the adapter.
 * Each bind records the row's index in its holder, so a tap on the row's upper area reports that
 * index to the ItemClickListener. Binding a row near the end of the list asks the LoadMoreListener
 * for more data.
 */
package com.peldedor.guptrog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nativeads.adapter.NativeAdRecyclerAdapter;

import com.peldedor.guptrog.been.HomeBean;
import com.malediseases.hindi.R;

import java.util.ArrayList;

public class HomeListAdapter extends NativeAdRecyclerAdapter {
    String name = "robin";
    private String query;
    private ArrayList<HomeBean> items;
    /**
     * Read rows get an overlay only while this is true; it stays false until setShowRead is
     * called.
     */
    private boolean showRead = false;
    private ItemClickListener clickListener;
    private LoadMoreListener loadMoreListener;
    private Context context;

    public HomeListAdapter(ArrayList<HomeBean> arrayList, ItemClickListener itemClickListener, LoadMoreListener loadMoreListener, Context context) {
        super(arrayList, R.layout.native_list_ad_app_install, null);
        this.items = arrayList;
        this.clickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setQuery(String str) {
        this.query = str;
    }

    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Each holder keeps the click listener passed to the adapter's constructor, so taps go
        // straight to it.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home, viewGroup, false), this.clickListener);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        int offset;
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            HomeBean homeBean = this.items.get(i);
            // Stored so that onClick can report which item was tapped; rebinding a recycled holder
            // overwrites it.
            itemViewHolder.position = i;
            itemViewHolder.titleView.setText(homeBean.getTitle());
            itemViewHolder.categoryView.setText("पुरुषों के लिए");
            itemViewHolder.descView.setText(homeBean.getUpdatedAt());
            if (this.showRead && homeBean.isRead()) {
                itemViewHolder.transparentView.setVisibility(View.VISIBLE);
                // Giving the overlay the main view's layout params makes it the same size as the
                // row content it covers.
                itemViewHolder.transparentView.setLayoutParams(itemViewHolder.mainView.getLayoutParams());
            } else {
                // Reset on every other bind, because a recycled holder may still show the overlay
                // from an earlier read item.
                itemViewHolder.transparentView.setVisibility(View.GONE);
            }


        }
        // ask for more items when the last row is bound, or the one before it if the last item has model id 1
        if (this.items.get(this.items.size() - 1).getModelId() == 1) {
            offset = 2;
        } else {
            offset = 1;
        }

        // For example, with 10 items and a last item whose model id is 1, binding position 8
        // triggers the load; otherwise position 9 does. This check runs for every bind, whatever
        // the holder type.
        if (this.loadMoreListener != null && i == this.items.size() - offset) {
            this.loadMoreListener.onLoadMore();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }

    class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        View mainView;
        TextView titleView;
        TextView categoryView;
        TextView descView;
        ImageView imageView;
        View transparentView;
        int position;
        ItemClickListener clickListener;

        public ItemViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.clickListener = itemClickListener;
            this.mainView = view.findViewById(R.id.ll_main_view);
            this.transparentView = view.findViewById(R.id.view_trans);
            this.titleView = view.findViewById(R.id.item_tv_title);
            this.categoryView = view.findViewById(R.id.item_tv_category);
            this.descView = view.findViewById(R.id.item_tv_desc);
            this.imageView = view.findViewById(R.id.item_iv_main);
            // Only the upper content area is registered, and onClick checks that id again before
            // reporting the tap.
            view.findViewById(R.id.rl_upper_content).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_upper_content) {
                this.clickListener.onItemClick(this.position);
            }
        }
    }
}
