/*
 * Supplies a table's column count and each row's cell strings by index.
 */
package com.solbefen.shop.widget.table;

public interface TableAdapter {

    public int getColumnCount();

    public String[] getColumnContent(int row);
}
