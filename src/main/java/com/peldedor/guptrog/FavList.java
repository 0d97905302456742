/*
 * Pages through all favorite articles and lets the user share the one on screen, using the same
 * layout as the article screen. onCreate loads the favorites once, so a toggle made elsewhere
 * shows up only after this screen is created again. FavPageListener reads favorites and pager to
 * set the title, and FavFabClickListener calls shareArticle. Both depend on these fields having
 * been set in onCreate.
 */
package com.peldedor.guptrog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.base.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malediseases.hindi.R;

import java.util.List;

public class FavList extends BaseActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;
    ArticleDbHelper dbHelper;
    List<Article> favorites;
    /**
     * Never changed here, so the pager always opens on the first favorite.
     */
    int startIndex = 0;
    int mainId = 0;

    /**
     * Indexes favorites by the pager's current page, so the list and the adapter must keep the
     * same order.
     */
    final void shareArticle(){
        Article curArticle = favorites.get(pager.getCurrentItem());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, curArticle.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, curArticle.getText());
        startActivity(Intent.createChooser(share, "Share Data"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new FavFabClickListener(this));
        dbHelper=new ArticleDbHelper(FavList.this);
        dbHelper.initDatabase(false);
        favorites=ArticleDbHelper.getFavoriteArticles(false);
        pager = findViewById(R.id.pager);
        pagerAdapter = new AdPagerAdapter(this, favorites);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(startIndex);
        pager.addOnPageChangeListener(new FavPageListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
