// Stand-in for the ad library's NativeAdPagerAdapter (the library is not served here): an item
// with model id 1 gets the plain ad layout, every other item the subclass's createItemView.
package nativeads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import common.base.BaseModel;

import java.util.List;

public abstract class NativeAdPagerAdapter extends PagerAdapter {
    private final List<? extends BaseModel> items;
    private final int adLayout;
    private final Context context;

    public NativeAdPagerAdapter(List<? extends BaseModel> items, int adLayout, Context context) {
        this.items = items;
        this.adLayout = adLayout;
        this.context = context;
    }

    protected abstract View createItemView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position).getModelId() == 1
                ? LayoutInflater.from(context).inflate(adLayout, container, false)
                : createItemView(container, position);
        container.addView(view);
        return view;
    }
}
