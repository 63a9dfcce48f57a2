/*
 * Shows the name tune home screen, where tapping either the search field or the search button
 * opens SearchSuggestionsActivity in name-tune mode. When a first and a last name are both stored
 * in shared preferences, the field is pre-filled and the full name is passed as an extra.
 * Otherwise a hint is shown and no name is sent. The fragment also passes successful subscription
 * events to its host activity. It hides three menu items and refreshes the bottom header on
 * resume.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.Subscribe;

/**
 * Home Page for Name Tune module.
 */
public class NameTuneFragment extends BaseFragment {
  private static final DebugLogger logger =
          DebugLogger.forClass(
                  NameTuneFragment.class);

  /**
   * Null until onCreateView runs, hence the null check in onResume.
   */
  private BottomHeaderHelper nameTuneHelper;
  private EditText searchField;
  private ImageView searchButton;


  private void initViews(View view) {
    searchField = (EditText) view.findViewById(R.id.nametune_editText);
    searchButton=(ImageView)view.findViewById(R.id.img_nametune_search);

    // Both names default to an empty string. The name is used only when neither part is empty.
    final String fname = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedString("firstname", "");
    final String lname = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedString("lastname", "");
    if(!fname.equalsIgnoreCase("") && !lname.equalsIgnoreCase(""))
    {
      searchField.setText(fname+" "+lname);
    }    else
    {
      searchField.setHint("Search your Name");
    }

    // Both views share one listener. It uses the names read when the view was built, so a name
    // saved later is not seen until the view is rebuilt.
    View.OnClickListener nameTuneListener =new View.OnClickListener() {
      @Override public void onClick(final View v) {

        if(!fname.equalsIgnoreCase("") && !lname.equalsIgnoreCase("")) {

          Intent intent = new Intent(getActivity(), SearchSuggestionsActivity.class);
          intent.putExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH, true);
          // The name is sent as first and last joined by one space; "Ann" and "Lee", for example,
          // give "Ann Lee".
          intent.putExtra(SearchSuggestionsActivity.EXTRA_NAME, fname + " " + lname);
          getActivity().startActivity(intent);
        }
        else
        {
          Intent intent = new Intent(getActivity(), SearchSuggestionsActivity.class);
          intent.putExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH, true);
          getActivity().startActivity(intent);
        }
      }
    };
    searchField.setOnClickListener(nameTuneListener);
    searchButton.setOnClickListener(nameTuneListener);
  }

  @Override public void onActivityCreated(final @Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }


  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Nullable @Override
  public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                           final @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.tab_name_tune, container, false);
    nameTuneHelper = new BottomHeaderHelper(getActivity(),view);
    initViews(view);
    logger.logDebug("name tune screen");
    return view;
  }

@Subscribe
  public void onEventMainThread(ListOfUserSubscriptionEvent event) {
    // The host activity must implement ChildFragment.SubscriptionCallback, or this cast throws a
    // ClassCastException.
    if(event.getResult().equals(Constants.Result.SUCCESS))
    {
      ((ChildFragment.SubscriptionCallback)getActivity()).onUserSubscribed();
    }

}


  /**
   * Hides the language, search and play-all items while this screen's menu is shown.
   */
  @Override public void onPrepareOptionsMenu(final Menu menu) {
    MenuItem language = menu.findItem(R.id.menu_select_language);
    MenuItem searchItem = menu.findItem(R.id.menu_search);
    MenuItem playAll = menu.findItem(R.id.play_all);
    playAll.setVisible(false);
    language.setVisible(false);
    searchItem.setVisible(false);
  }

  @Override public void onResume() {
    super.onResume();
    if(nameTuneHelper!=null)
    nameTuneHelper.refreshFloater();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser){
    super.setUserVisibleHint(isVisibleToUser);
    // Screen tracking is sent only when the tab becomes visible, not on every hint change.
    // The pager may mark the tab visible before the tab is attached.
    if(isVisibleToUser) {
      Configuration.getInstance().doSendGAForScreen(BaselineApp.getInstance().getString(R.string.screen_nametune_home));
    }
  }
}
