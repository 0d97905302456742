/*
 * Immutable category row holding a type, an id and a display name; only the name and id have
 * getters.
 */
package com.peldedor.guptrog;

import common.base.BaseModel;

public class Category extends BaseModel {
    private int type;
    private int id;
    private String name;

    public Category(int type,int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

}
