package com.vallevel.rbt.baseline.detailedmvp;

import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;

public abstract class BaseSingleContentActivity extends BaseNetworkActivity {
}
