/*
 * Screen base that sets up a custom toolbar with a title and a back button on top of
 * BaseNetworkActivity's checks. Its startNetworkTask does nothing, so passing checks start no work
 * unless a subclass overrides it.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;

public class ToolbarActivity extends BaseNetworkActivity implements View.OnClickListener {

    public Toolbar mToolbar;
    public ImageView mBackBttn;
    public TextView mToolBar_title;

    protected void startNetworkTask() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call after setContentView with a layout that contains toolbar_settings_layout and its child
     * views, or the lookups return null. The action bar's own title is hidden so that tab_title in
     * the custom TextView is the only title.
     */
    public void initToolbar(String tab_title) {
        RelativeLayout mToolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_settings_layout);
        mToolbar = (Toolbar) mToolbarLayout.findViewById(R.id.tool_bar_settings);
        mToolBar_title = (TextView) mToolbarLayout.findViewById(R.id.toolbar_title);
        mBackBttn = (ImageView) mToolbarLayout.findViewById(R.id.img_back_btn);
        mBackBttn.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolBar_title.setText(tab_title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes any showProgress dialog before finishing, then slides right.
            case R.id.img_back_btn:
                dismissProgress();
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }
}
