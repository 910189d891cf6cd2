// Stand-in for the list-adapter helper library's multi-type item: an item that names its own row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
