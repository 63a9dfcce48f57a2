/*
 * Callback contract with three notifications, each carrying an rbtId string: added, removed and
 * changed.
 */
package com.vallevel.rbt.baseline.repository.bookmark.callbacks;

public interface SongActionListener {

    public void onAdded(String rbtId);

    public void onRemoved(String rbtId);

    public void onChanged(String rbtId);
}
