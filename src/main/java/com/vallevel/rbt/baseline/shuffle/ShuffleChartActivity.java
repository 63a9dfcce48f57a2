/*
 * Hosts a ShuffleChartFragment in a screen with a titled action bar and a back button. onCreate
 * sets the layout, binds the two views, sets the title and the back action, then replaces the
 * frame's contents with a new fragment.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;

public class ShuffleChartActivity extends BaseActivity {

  @Bind(R.id.action_bar_title) CustomTextView mActionBarTitle;
  @Bind(R.id.back) ImageView backBtn;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The slide-out transition follows super.onBackPressed so it applies to this screen closing.
    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shuffle_charts);
    ButterKnife.bind(this);
    mActionBarTitle.setText(getString(R.string.shuffle));
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The back button calls finish directly, so onBackPressed and its slide transition are
        // skipped.
        finish();
      }
    });

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    ShuffleChartFragment fragment = new ShuffleChartFragment();
    // replace removes any fragment already in the frame, and this runs on each onCreate, including
    // after recreation.
    ft.replace(R.id.frame_shuffle_charts,fragment);
    ft.commit();
  }
}
