/*
 * Immutable article row holding an id, body text, title and a favorite flag. The screens treat a
 * flag of 0 as not favorite and any other value as favorite.
 */
package com.peldedor.guptrog;

import common.base.BaseModel;

public class Article extends BaseModel {
    private int id;
    private String text;
    private String title;
    private int favorite;

    public Article(int id, String text, String title,int favorite) {
        this.id = id;
        this.text = text;
        this.title = title;
        this.favorite = favorite;
    }

    public String getText() {
        return this.text;
    }

    public int getFavorite() {
        return this.favorite;
    }

    public String getTitle() {
        return this.title;
    }

    public int getId() {
        return this.id;
    }

}
