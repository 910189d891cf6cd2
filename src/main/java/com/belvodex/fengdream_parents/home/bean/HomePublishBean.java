package com.belvodex.fengdream_parents.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of UserPublishAdapter; itemType 1, 2 or 3 selects the layout.
 */
public class HomePublishBean implements MultiItemEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
