/*
 * Holds only a row type for the profit list; the no-argument constructor leaves it at 0, which
 * matches neither TYPE_SECTION nor TYPE_ITEM.
 */
package com.solbefen.shop.ui.user.profit;

import com.chad.library.adapter.base.entity.MultiItemEntity;

class ProfitItemEntity implements MultiItemEntity{

	public static final int TYPE_SECTION = 5;
	public static final int TYPE_ITEM = 10;

	@Override
	public int getItemType(){
		return itemType;
	}

	private int itemType;

	public ProfitItemEntity(){
	}

	public ProfitItemEntity(int itemType){
		this.itemType = itemType;
	}
}
