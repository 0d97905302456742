/*
 * Sets the favorites screen's title to the title of the favorite on the pager's current page.
 */
package com.peldedor.guptrog;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

class FavPageListener implements ViewPager.OnPageChangeListener {
    final FavList favList;

    FavPageListener(FavList favList) {
        this.favList = favList;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("", "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback and reads the pager's current item rather than the
        // position argument, so the title follows the selected page.
        Article curArticle = favList.favorites.get(favList.pager.getCurrentItem());
        favList.setTitle(curArticle.getTitle());
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("", "");
    }
}
