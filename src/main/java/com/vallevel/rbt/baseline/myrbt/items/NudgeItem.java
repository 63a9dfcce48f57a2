package com.vallevel.rbt.baseline.myrbt.items;

/**
 * The user status row at the top of the list, which nudges unsubscribed or inactive users to act
 * when tapped.
 */
public class NudgeItem extends ViewItem {

    @Override
    public int getViewType() {
        return VIEW_TYPE_USER_STATUS_HEADER;
    }
}
