package com.vallevel.rbt.baseline.myrbt.items;

/**
 * The user-defined shuffle (UDS) switch row; unchecked unless set.
 */
public class ToggleItem extends ViewItem {

    boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_PLAYLIST;
    }
}
