/*
 * Click listener for the favorites screen's floating button; each click shares the favorite on the
 * current page.
 */
package com.peldedor.guptrog;

import android.view.View;

class FavFabClickListener implements View.OnClickListener {
    final FavList favList;

    FavFabClickListener(FavList favList) {
        this.favList = favList;
    }

    @Override
    public void onClick(View v) {
        favList.shareArticle();
    }
}
