package com.vallevel.rbt.baseline.repository.history;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.List;

/**
 * Pages of the user's tune history with their full ringback details, loaded through
 * UserHistoryLoader.
 */
public class UserHistoryRepository {

    private final UserHistoryLoader loader = new UserHistoryLoader();

    public void setCallback(BaseLineAPICallBack<List<RingbackDTO>> callback) {
        loader.setCallback(callback);
    }

    /**
     * Loads the page starting at the given offset; the result goes to the callback.
     */
    public void loadHistory(int offset) {
        loader.loadHistory(offset);
    }
}
