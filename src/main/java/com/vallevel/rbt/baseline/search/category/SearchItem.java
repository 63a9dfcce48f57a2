/*
 * Base type for search list rows; each subclass returns its own view type number.
 */
package com.vallevel.rbt.baseline.search.category;

public abstract class SearchItem {

    abstract public int getViewType();
}
