/*
 * Lists the sub-categories of one category under a collapsing toolbar with a banner. The caller
 * passes a title under "name", a value under "postion" and a one-based group id under "mainId".
 * The group id picks the banner. The "postion" value drives both the database query and
 * SubCategoryAdapter, which this screen tags "subcat".
 */
package com.peldedor.guptrog;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.base.BaseActivity;

import com.peldedor.guptrog.util.AppUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.malediseases.hindi.R;

import java.util.ArrayList;

public class SubCategory extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    ArticleDbHelper dbHelper;
    String title = "";
    int position = 0;
    /**
     * One-based group id; it defaults to 1, the first banner, when no extras arrive.
     */
    int mainId = 1;
    ImageView bannerImage;
    TypedArray imageArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category_activity);
        AppUtils.loadAd(findViewById(R.id.adViewtop));
        bannerImage = findViewById(R.id.image);
        imageArray = getResources().obtainTypedArray(R.array.random_imgs);
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            title = extra.getString("name");
            // Unlike AllCategoryList, this value goes to the query and the adapter as it is, with
            // no one added.
            position = extra.getInt("postion");
            mainId = extra.getInt("mainId");
        }
        // The image array is zero-based, so mainId 3 reads slot 2; -1 comes back when the slot
        // holds no resource.
        bannerImage.setImageResource(imageArray.getResourceId(mainId-1, -1));
        // Released after its one read; the TypedArray must not be touched afterwards.
        imageArray.recycle();
        collapsingToolbar.setTitle(title);
        recyclerView = findViewById(R.id.recycler_view);
        // improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column.
        layoutManager = new GridLayoutManager(SubCategory.this,1);
        recyclerView.setLayoutManager(layoutManager);
        dbHelper = new ArticleDbHelper(this);
        dbHelper.initDatabase(false);
        ArrayList<Category> categories = ArticleDbHelper.getSubCategories(true, position);
        adapter = new SubCategoryAdapter(SubCategory.this, categories, position,"subcat");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
