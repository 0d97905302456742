/*
 * Recycler adapter over a list of categories, handed to the native-ad recycler base class together
 * with a list-ad layout. Each row shows a category name. Tapping a row opens either the
 * description screen or another subcategory screen, depending on the type string, and passes along
 * the tapped item's id and name and the parent category id.
 */
package com.peldedor.guptrog;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malediseases.hindi.R;

import java.util.List;

import nativeads.adapter.NativeAdRecyclerAdapter;

public class SubCategoryAdapter extends NativeAdRecyclerAdapter {
    String tag = "GridAdapter";
    Context context;
    String type;
    /**
     * The same list is given to the base class, and row positions index it directly.
     */
    private List<Category> items;

    private int categoryId = 0;
    private TypedArray images;

    SubCategoryAdapter(Context context, List<Category> adItems, int categoryId, String type) {
        // Null goes where AdPagerAdapter passes a context, while the context kept here is used to
        // start activities from row clicks.
        super(adItems, R.layout.native_list_ad_app_install, null);
        this.context = context;
        this.items = adItems;
        this.categoryId = categoryId;
        images = context.getResources().obtainTypedArray(R.array.random_imgs);
        images.recycle();
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of the CategoryViewHolder type get a title, and any other holder type is
        // left untouched.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).titleView.setText(items.get(position).getName());
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.cat_name);
            // The holder handles its own clicks, so a click reads the row's current adapter
            // position rather than a position captured when the row was bound.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {

            Intent intent;
            // The type "subcat" leads to the description screen, and any other type opens another
            // level of subcategories.
            if (type.equals("subcat")) {
                intent = new Intent(context, Description.class);
            } else {
                intent = new Intent(context, SubCategory.class);
            }
            // The extra key "postion" is used with this exact spelling, so a receiver must look up
            // the same string.
            intent.putExtra("postion", items.get(getAdapterPosition()).getId());
            intent.putExtra("mainId", categoryId);
            intent.putExtra("name", items.get(getAdapterPosition()).getName());
            context.startActivity(intent);

        }
    }
}
