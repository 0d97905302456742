/*
 * Click listener for the article screen's floating button; each click shares the article on the
 * current page.
 */
package com.peldedor.guptrog;

import android.view.View;

class DescriptionFabClickListener implements View.OnClickListener {
    final Description description;

    DescriptionFabClickListener(Description description) {
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        description.shareArticle();
    }
}
