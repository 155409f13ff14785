// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which no registry here serves:
// the row type contract of BaseMultiItemQuickAdapter. Nothing else of the library.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
