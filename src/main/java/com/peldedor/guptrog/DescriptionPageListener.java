/*
 * Keeps the article screen in step with the page the user lands on. It updates the share button,
 * the favorite menu item, the action bar title and the favorite icon, reading articles, fab and
 * favMenuItem straight from the Description it was built with.
 */
package com.peldedor.guptrog;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.malediseases.hindi.R;

class DescriptionPageListener implements ViewPager.OnPageChangeListener {
    final Description description;

    DescriptionPageListener(Description description) {
        this.description = description;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("", "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages whose model id is 1 hide both the share button and the favorite menu item; all
        // other pages show them.
        if (description.articles.get(position).getModelId() == 1) {
            description.fab.hide();
            description.favMenuItem.setVisible(false);
        } else {
            description.fab.show();
            description.favMenuItem.setVisible(true);
        }
        Article curArticle = description.articles.get(position);
        description.getSupportActionBar().setTitle(curArticle.getTitle());
        if (description.favMenuItem != null) {
            // A flag of 0 shows the un_favorite icon; any other value shows the favorite icon.
            description.favMenuItem.setIcon(curArticle.getFavorite() == 0?R.drawable.un_favorite:R.drawable.favorite);
        }
    }
}
