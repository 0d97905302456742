/*
 * Shows the categories of one top-level group as a single-column list under a collapsing toolbar
 * with a banner picture. The caller passes a title under "name" and a zero-based index under
 * "postion". That index picks the banner from the random_imgs array. Plus one, it becomes the
 * group id given to the database query and to SubCategoryAdapter, which this screen tags "allcat".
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

public class AllCategoryList extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    ArticleDbHelper dbHelper;
    String title="";
    /**
     * Zero-based group index taken from the launching intent; it stays 0 when no extras are sent.
     */
    int position = 0;
    ImageView bannerImage;
    TypedArray imageArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category_activity);
        AppUtils.loadAd(findViewById(R.id.adViewtop));
        bannerImage=findViewById(R.id.image);
        imageArray=getResources().obtainTypedArray(R.array.random_imgs);
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        Bundle extra=getIntent().getExtras();
        // Without extras the title stays empty and position stays 0, so the first banner and group
        // 1 are shown.
        if(extra!=null){
            title=extra.getString("name");
            position=extra.getInt("postion");
        }
        // The banner index equals position; getResourceId returns -1 if that slot holds no
        // resource.
        bannerImage.setImageResource(imageArray.getResourceId(position, -1));
        // The TypedArray is released right after its single read, so it must not be used again
        // below.
        imageArray.recycle();
        collapsingToolbar.setTitle(title);

        recyclerView=findViewById(R.id.recycler_view);

        // improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // A grid with a span count of 1 lays the items out as one column.
        layoutManager=new GridLayoutManager(AllCategoryList.this,1);
        recyclerView.setLayoutManager(layoutManager);
        dbHelper=new ArticleDbHelper(AllCategoryList.this);
        dbHelper.initDatabase(false);
        // Database group ids are one-based, so position 2 from the caller becomes group 3 here and
        // in the adapter.
        ArrayList<Category> categories = ArticleDbHelper.getMainCategories(true,position+1);
        adapter=new SubCategoryAdapter(AllCategoryList.this,categories,position+1,"allcat");
        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id==android.R.id.home){
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

}
