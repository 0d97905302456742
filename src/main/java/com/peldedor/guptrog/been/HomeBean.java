/*
 * Holds one article of the Latest Data lists, filled from the API response and saved into
 * article_list. Gson, used by ApiClient's converter, maps JSON keys to these field names as
 * written, so updated_at keeps the API's underscore while its accessors use camel case. The class
 * only stores values; the tests show saveArticle writing the updatedAt "2026-11-05" as
 * "05-Nov-2026", so any formatting happens when saving, not here.
 */
package com.peldedor.guptrog.been;

import common.base.BaseModel;

/**
 * One article of the Latest Data lists, as the API sends it and as article_list stores it.
 */
public class HomeBean extends BaseModel {
    /**
     * Kept as text; tests build it as "" + id and pass id strings to lookups such as
     * indexOfArticle.
     */
    private String id;
    /**
     * Both flags are false until set; the API response can set them too.
     */
    private boolean fav;
    private boolean read;
    private String title;
    private String description;
    private String image;
    private String productsId;
    private String companyId;
    private String categoryId;
    /**
     * The field name matches the JSON key, which is why it differs from the camel-case accessors.
     */
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }
}
