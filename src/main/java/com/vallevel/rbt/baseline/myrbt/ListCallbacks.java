/*
 * Declares the callbacks a list screen receives: loaded items, plus reset, clear, retry, close,
 * dismiss, refresh, toggle and active-state signals, leaving implementers to decide what each one
 * does.
 */
package com.vallevel.rbt.baseline.myrbt;

import com.vallevel.rbt.baseline.myrbt.items.ViewItem;

import java.util.List;

public interface ListCallbacks {


    public interface ActionCallback {
        public void onItemsLoaded(List<ViewItem> list);

        public void onReset();

        public void onClear();

        public void onRetry();

        public void onClose();

        public void onDismiss();

        public void onRefresh();

        /**
         * Told at the end of each My RBT data load.
         */
        public void onRefresh2();

        public void onToggle(Boolean aBoolean);

        public void setActive(boolean b);
    }

}
