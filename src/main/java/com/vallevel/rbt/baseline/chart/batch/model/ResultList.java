/*
 * Generic holder whose getItems returns the live list, which callers fill directly.
 */
package com.vallevel.rbt.baseline.chart.batch.model;

import java.util.ArrayList;
import java.util.List;

public class ResultList<T> {
    List<T> items = new ArrayList<T>();

    public List<T> getItems() {
        return items;
    }
}
