// Stand-in for the ad library's NativeAdRecyclerAdapter (the library is not served here): the
// view type is the item's model id, and type 1 inflates the plain ad layout.
package nativeads.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.base.BaseModel;

import java.util.List;

public abstract class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<? extends BaseModel> items;
    private final int adLayout;

    public NativeAdRecyclerAdapter(List<? extends BaseModel> items, int adLayout, Object adOptions) {
        this.items = items;
        this.adLayout = adLayout;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getModelId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return onCreateItemViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }
}
