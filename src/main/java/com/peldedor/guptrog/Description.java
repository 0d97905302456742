/*
 * Pages through the articles of one category, opening on a requested article. The user can share
 * it, toggle its favorite flag or jump to the favorites screen. onCreate loads the list for mainId
 * and finds the page whose article id equals the passed "postion" value, and the options menu uses
 * that index for the first title and icon. DescriptionPageListener and DescriptionFabClickListener
 * read the package-visible fields articles, fab and favMenuItem directly. Favorite changes go
 * through ArticleDbHelper, and the list is read again because Article has no setter.
 */
package com.peldedor.guptrog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.base.BaseActivity;

import com.peldedor.guptrog.util.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malediseases.hindi.R;

import java.util.List;

public class Description extends BaseActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;
    ArticleDbHelper dbHelper;
    List<Article> articles;
    /**
     * Set in onCreateOptionsMenu; it is null until the menu has been created.
     */
    MenuItem favMenuItem;
    /**
     * The article id to open on, not a list index.
     */
    int startId = 0;
    int mainId = 0;
    int currentIndex = 0;

    /**
     * The pager's current page is used directly as an index into articles, so the list order must
     * match the adapter's pages. The title goes out as the subject and the text as the body,
     * through a chooser.
     */
    final void shareArticle(){
        Article curArticle = articles.get(pager.getCurrentItem());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, curArticle.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, curArticle.getText());
        startActivity(Intent.createChooser(share, "Share Data"));
    }
    FloatingActionButton fab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        AppUtils.loadAd(findViewById(R.id.adViewtop));


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new DescriptionFabClickListener(this));
        Bundle extra=getIntent().getExtras();
        if(extra!=null){
            // Here the "postion" extra carries an article id, which the loop below turns into a
            // page index.
            startId=extra.getInt("postion");
            mainId=extra.getInt("mainId");
        }

        dbHelper=new ArticleDbHelper(this);
        dbHelper.initDatabase(false);
        articles=ArticleDbHelper.getArticlesByCategory(false,mainId);
        pager = findViewById(R.id.pager);
        pagerAdapter = new AdPagerAdapter(this,articles);
        pager.setAdapter(pagerAdapter);

        // find the page of the article with the requested id

        for(int i=0;i<articles.size();i++){
            // Counts the articles ahead of the one whose id is startId. With ids 5, 8 and 9 and
            // startId 8, the loop breaks at i = 1, so the pager opens on page 1.
            if(articles.get(i).getId()!=startId){
                currentIndex++;
            }else {
                break;
            }
        }
        // The page is selected before the listener is added, so the listener does not run for this
        // first jump.
        pager.setCurrentItem(currentIndex);
        pager.addOnPageChangeListener(new DescriptionPageListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        favMenuItem = menu.findItem(R.id.action_find_location);
        if(articles!=null){
            // currentIndex from onCreate supplies the first title and icon, because the page
            // listener missed the initial page.
            Article curArticle = articles.get(currentIndex);
            setTitle(curArticle.getTitle());

            if (favMenuItem != null) {
                favMenuItem.setIcon(curArticle.getFavorite() == 0?R.drawable.un_favorite:R.drawable.favorite);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        // Settings replaces this screen: the screen finishes after starting SettingsActivity.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this,SettingsActivity.class));
            finish();
            return true;
        }
        if (id == R.id.action_find_location){
            Article curArticle = articles.get(pager.getCurrentItem());
            // Flips the flag between 0 and 1 in the database and swaps the icon to match.
            if(curArticle.getFavorite()==0){
                favMenuItem.setIcon(R.drawable.favorite);
                ArticleDbHelper.setFavorite(curArticle.getId(),1);
            }else{
                favMenuItem.setIcon(R.drawable.un_favorite);
                ArticleDbHelper.setFavorite(curArticle.getId(),0);
            }
            // Read again so the cached Article objects carry the new flag on the next toggle or
            // page change.
            articles=ArticleDbHelper.getArticlesByCategory(false,mainId);
            pagerAdapter=new AdPagerAdapter(this,articles);
            pagerAdapter.notifyDataSetChanged();
        }
        if (id == R.id.action_fav_list){
            // Opens the favorites screen only when at least one favorite exists; otherwise a short
            // toast appears and this screen stays.
            if (ArticleDbHelper.getFavoriteArticles(false).size()>0){
                startActivity(new Intent(Description.this,FavList.class));
                finish();

            }else{
                Toast.makeText(this, "Sorry you don't have any Favorite List", Toast.LENGTH_SHORT).show();
            }

        }
        if (id == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
