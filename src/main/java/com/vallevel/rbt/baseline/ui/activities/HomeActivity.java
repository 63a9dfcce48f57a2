package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;

public class HomeActivity extends BaseRadioActivity {
    @Override
    protected void startNetworkTask() {
    }
}
