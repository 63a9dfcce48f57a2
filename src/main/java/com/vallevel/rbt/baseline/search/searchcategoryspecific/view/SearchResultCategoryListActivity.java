/*
 * Shows one category of search results for a query passed in the launching intent, with an
 * optional language filter, paging and add-to-cart actions. onCreate reads the query, category
 * type and ringback list extras, creates a CategorySpecificSearchPresenter, and starts an
 * unfiltered search and a language load. The presenter calls back through the
 * SearchResultCategoryView methods to toggle progress bars, append results or show the empty
 * state. Results build up in searchResults and in a single SearchCategoryRecyclerAdapter, which is
 * created on the first batch and fed through addItems afterwards. Scrolling to the end asks for
 * more with the current language, and cart changes redraw the list and are broadcast as a
 * CartRefreshEvent.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.addtocart.support.CartRefreshEvent;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;
import com.vallevel.rbt.baseline.search.category.SearchItem;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.search.category.TagItem;
import com.vallevel.rbt.baseline.search.searchcategory.view.SearchCategoryRecyclerAdapter;
import com.vallevel.rbt.baseline.search.searchcategoryspecific.presenter.CategorySpecificPresenter;
import com.vallevel.rbt.baseline.search.searchcategoryspecific.presenter.CategorySpecificSearchPresenter;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SearchResultCategoryListActivity extends BaseActivity implements IAddToCartView.IAddToCartShowDialog, IAddToCartView.IGetCatalogueItems, SearchResultCategoryView {

    @Bind(R.id.recycler_view_search_result_category)
    RecyclerView recyclerViewSearch;

    @Bind(R.id.progress_search_result_category)
    ProgressBar progressBar;

    @Bind(R.id.progress_pagination_search_result_category)
    ProgressBar paginationProgressBar;

    @Bind(R.id.spinner_search_result_language_filter)
    Spinner languageSpinner;

    @Bind(R.id.textViewNoResultTrendingSearchTitle)
    CustomTextView trendingSearchesTitle;

    @Bind(R.id.layout_no_results)
    ViewGroup noResultsLayout;

    @Bind(R.id.textViewNoResult)
    TextView textViewNoResult;


    @Bind(R.id.text_view_search_result_category)
    CustomTextView titleTextView;

    @Bind(R.id.img_view_search_result_category_language_icon)
    ImageView languageIcon;

    /**
     * Kept in a field so it can be detached and re-attached around programmatic spinner selections
     * in showLanguageFilter.
     */
    private AdapterView.OnItemSelectedListener languageSelectedListener;

    private List<RingbackDTO> ringbackList;
    /**
     * Null until the first results arrive. showSearchResults uses that null check to choose
     * between creating the adapter and appending to it.
     */
    private List<SearchItem> searchResults;

    private SearchCategoryRecyclerAdapter searchCategoryAdapter;
    private String searchQuery;
    private CategorySpecificPresenter presenter;
    /**
     * Holds this activity for use as a Context inside anonymous listeners, where this would refer
     * to the listener itself.
     */
    private Activity activity;
    /**
     * Null until the user picks a language from the spinner. The scroll listener passes its code,
     * or null, to loadMore.
     */
    private LanguageDTO selectedLanguage;
    private SearchResult.CategoryType searchType;

    @OnClick(R.id.img_view_search_result_category_back_icon)
    void onBackButtonClick(View view) {
        onBackPressed();

    }


    /**
     * The icon stands in for the spinner: it stops any playing preview, then opens the spinner's
     * dropdown 100 ms later through performClick.
     */
    @OnClick(R.id.img_view_search_result_category_language_icon)
    void onLanguageButtonClick(View view) {
        stopPreview();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                languageSpinner.performClick();
            }
        }, 100);
    }

    /**
     * After the usual back handling, plays a slide-down transition, the reverse of the slide-up
     * used when a song is opened from this list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_category_list);
        // Must run right after setContentView, since every bound field used below is null until
        // then.
        ButterKnife.bind(this);

        activity = this;

        // MULTIPLY tints both spinning indicators with progressbar_color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        paginationProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);


        // The language icon is shown only when content language selection is enabled. While it is
        // hidden, the user has no way to open the spinner.
        if(!AppFeatureFlags.isContentLanguageSelectionEnabled())
        {
            languageIcon.setVisibility(View.GONE);

        } else {
            languageIcon.setVisibility(View.VISIBLE);
        }

        // Requires the launching intent to carry extras. searchQuery also becomes the screen
        // title.
        searchQuery = getIntent().getExtras().getString("QUERY_STRING_EXTRA");
        ringbackList = (List<RingbackDTO>) getIntent().getSerializableExtra("RINGBACK_LIST_EXTRA");
        searchType = (SearchResult.CategoryType) getIntent().getSerializableExtra("SEARCH_TYPE_EXTRA");
        titleTextView.setText(searchQuery);

        // Attached before the first search is sent, so the list already reacts to scrolling when
        // results arrive.
        setupScrollListener();

        SearchServiceImpl searchService = new SearchServiceImpl();
        presenter = new CategorySpecificSearchPresenter(this, searchService);

        // no language filter on the first search
        presenter.search(searchQuery, searchType, null);
        presenter.loadLanguages();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        UiUtils.showSnackbarFromContext(this, message, true);
    }

    @Override
    public void showSearchResults(List<SearchItem> items) {

        // On the first batch, the list becomes searchResults and backs a new adapter. Every later
        // batch goes to addItems on that same adapter.
        if (searchResults == null) {
            searchResults = items;

            // Tag clicks and "more" clicks do nothing on this screen. A row that needs login opens
            // the sign-up dialog, and a song click opens the content pager.
            searchCategoryAdapter = new SearchCategoryRecyclerAdapter(this, searchResults, new SearchCategoryRecyclerAdapter.ItemActionListener() {
                @Override
                public void onTagClicked(TagItem item) {

                }

                @Override
                public void onLoginRequired() {
                    showSignUpDialog();
                }

                @Override
                public void onSongClicked(RingbackDTO ringback, List<RingbackDTO> ringbackList, SearchResult.CategoryType categoryType) {

                    // Logs the tap with an action that names the category in lower case and a
                    // label of track name and id, for example "Song - 42".
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_addsong),
                            getString(R.string.category_addsong),
                            String.format(getString(R.string.action_addsong_search_category), categoryType.toString().toLowerCase()),
                            ringback.getTrackName() + " - " + ringback.getID());

                    Intent intent = new Intent(SearchResultCategoryListActivity.this, ContentPagerActivity.class);
                    // The cast requires the runtime list to be Serializable. The pager receives
                    // the row's list with the tapped song id as its selection, zero pagination
                    // offset and count, and an empty query.
                    intent.putExtra("ringbackList", (Serializable) ringbackList);
                    intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                    intent.putExtra("selectedSongID", ringback.getID());
                    intent.putExtra("paginationOffset", 0);
                    intent.putExtra("paginationTotalItemCount", 0);
                    intent.putExtra("paginationChartId", ringback.getID());
                    intent.putExtra("fromPage", ContentPagerActivity.ContentTab.SEARCH.toString());
                    intent.putExtra("searchQuery", "");
                    SearchResultCategoryListActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }

                @Override
                public void onCategoryMoreClicked(SearchResult.CategoryType category, List<RingbackDTO> list) {

                }
            }, this);

            // Registers this activity for the adapter's catalogue-item callbacks.
            searchCategoryAdapter.setCatalogueItemsListener(this);

            recyclerViewSearch.setAdapter(searchCategoryAdapter);
        } else {
            searchCategoryAdapter.addItems(items);
        }

    }

    @Override
    public void showSuggestions(List<SearchTag> tagSuggestions) {
    }


    /**
     * Asks CartManager to add the song. On success the rows are redrawn, a CartRefreshEvent is
     * posted and a snackbar confirms the add. On failure only the error message is shown.
     */
    @Override
    public void addItemToAddToCart(RingbackDTO songToAdd) {
        CartManager.getInstance().addMusicInCart(songToAdd, new CartEventListener() {
            @Override
            public void onCartModificationError(String message) {
                UiUtils.showSnackbarFromContext(activity, message, true);
            }

            @Override
            public void onItemAddedInCart(CartAssetDTO item) {
                searchCategoryAdapter.notifyDataSetChanged();
                postCartRefreshEvent();
                showSuccessfullyAddedToCart();
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO item) {

            }
        });
    }

    /**
     * Mirrors the add path: on removal the rows are redrawn and the refresh event is posted, but
     * no snackbar is shown.
     */
    @Override
    public void deleteItemAddToCart(RingbackDTO songToRemove) {
        CartManager.getInstance().removeMusicFromCart(songToRemove, new CartEventListener() {
            @Override
            public void onCartModificationError(String message) {
                UiUtils.showSnackbarFromContext(activity, message, true);
            }

            @Override
            public void onItemAddedInCart(CartAssetDTO item) {

            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO item) {
                searchCategoryAdapter.notifyDataSetChanged();
                postCartRefreshEvent();
            }
        });
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the no-results panel with the presenter's message formatted into
     * search_category_no_result_description. It also hides the trending title and closes the
     * keyboard, passing progressBar as the anchor view.
     */
    @Override
    public void showEmptyMessage(String message) {
        setTheme(R.style.AppTheme);
        noResultsLayout.setVisibility(View.VISIBLE);
        message = String.format(getString(R.string.search_category_no_result_description), message);
        textViewNoResult.setText(message);
        trendingSearchesTitle.setVisibility(View.GONE);
        UiUtils.hideKeyboard(this, progressBar);

    }

    /**
     * Switches to the transparent theme and hides the no-results panel, the reverse of
     * showEmptyMessage.
     */
    @Override
    public void showNoResults() {
        setTheme(R.style.AppTheme_Transparent);
        noResultsLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the spinner from languages and starts on the first entry. The same list object is
     * reordered in place on every choice.
     */
    @Override
    public void showLanguageFilter(final List<LanguageDTO> languages) {

        LanguageFilterSpinnerAdapter adapter = new LanguageFilterSpinnerAdapter(this, languages);
        languageSpinner.setAdapter(adapter);
        languageSpinner.setSelection(0);

        languageSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read before any reordering, so position still indexes the list as it was when
                // the choice was made.
                selectedLanguage = languages.get(position);



                // put the selected item at the top of the list
                languages.remove(position);
                // Example: with [Tamil, Hindi, English] and position 2 chosen, English is removed,
                // the other two are sorted by LanguageDTO's own ordering, and English goes back in
                // at index 0. Selection 0 then points at the chosen language.
                Collections.sort(languages);
                languages.add(0, selectedLanguage);

                // detach the listener so the programmatic selection does not trigger another search
                languageSpinner.setOnItemSelectedListener(null);
                languageSpinner.setSelection(0);
                // Re-attached after 100 ms, so the setSelection(0) just above is not handled as a
                // new choice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        languageSpinner.setOnItemSelectedListener(languageSelectedListener);
                    }
                }, 100);
                // An entry whose index is the string "-999" searches with no language filter. Any
                // other entry filters by its language code.
                if (selectedLanguage.getIndex().contentEquals("-999")) {
                    presenter.search(searchQuery, searchType, null);
                } else {
                    presenter.search(searchQuery, searchType, selectedLanguage.getLanguageCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // The first attachment also waits 100 ms, so the initial setSelection(0) is not handled as
        // a user choice and does not start a second search.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                languageSpinner.setOnItemSelectedListener(languageSelectedListener);
            }
        }, 100);

    }


    /**
     * This method and the next are no-ops. The pagination bar is driven by showPaginationProgress
     * and hidePaginationProgress instead.
     */
    @Override
    public void showPagingProgress() {
    }

    @Override
    public void hidePagingProgress() {
    }

    /**
     * Empties the list in place instead of nulling it, so the next results are appended to the
     * existing adapter. Before the first results it does nothing.
     */
    @Override
    public void clearSearchResults() {
        if(searchResults != null) {
            searchResults.clear();
            searchCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPaginationProgress() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePaginationProgress() {
        paginationProgressBar.setVisibility(View.GONE);
    }

    /**
     * Redraws the rows for any successful CartRefreshEvent, including the ones this screen posts
     * itself.
     */
    @Subscribe
    public void onEventMainThread(CartRefreshEvent event){
        if(event.getResult().equals(Constants.Result.SUCCESS)) {
            searchCategoryAdapter.notifyDataSetChanged();
        }
    }


    private void setupScrollListener() {
        recyclerViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // The cast assumes the list's layout manager is a LinearLayoutManager.
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // Fires when the last visible row reaches the end. With 6 visible rows
                    // starting at position 14 of 20 items, 6 + 14 = 20 triggers loadMore, while a
                    // first visible position of 13 does not. The check runs again on every further
                    // downward scroll.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                        // Paging keeps the language chosen in the spinner, or uses no filter if
                        // none was chosen.
                        String languageCode = (selectedLanguage != null) ? selectedLanguage.getLanguageCode() : null;
                        presenter.loadMore(searchQuery, searchType, languageCode);
                    }
                }
            }
        });
    }

    /**
     * Does nothing before the adapter exists.
     */
    private void stopPreview() {
        if (searchCategoryAdapter != null) {
            searchCategoryAdapter.stopPreview();
        }
    }


    /**
     * Stops any preview playing from the list when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        stopPreview();
        super.onPause();
    }

    private void openHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and closes the activities above
        // it. The extras select the My RBT tab and set DontShowUpgradePopup.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", false);
        intent.putExtra("fromTab", TabSettings.getMyRbtTab());
        startActivity(intent);
    }

    /**
     * Broadcasts a SUCCESS CartRefreshEvent on the default EventBus.
     */
    private void postCartRefreshEvent() {
        CartRefreshEvent event = new CartRefreshEvent(Constants.Result.SUCCESS);
        EventBus.getDefault().post(event);
    }

    /**
     * Redraws the rows on return, so any row state that depends on data outside the adapter, such
     * as the cart, is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (searchCategoryAdapter != null) {
            searchCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the sign-up message, adding the terms text when the feature flag requires it. The
     * negative button only dismisses the dialog. The positive button sets
     * RegistrationActivity.isExistingUser to false and AutoReadOtpFragment.exitAppOnFinish to
     * true, then starts registration for a result with HomeActivity's registration request code.
     */
    private void showSignUpDialog() {
        AppFeatureFlags flags = new AppFeatureFlags();
        String message = "";

        if (flags.isTermsAndConditionsRequiredForSignupDialog()) {
            message = getString(R.string.signup_init_info) + "\n\n" + getString(R.string.text_terms_and_conditon_signup_dialog)
                    + " "
                    + getString(R.string.subcribe_tnc2);
        } else {
            message = getString(R.string.signup_init_info);
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        RegistrationActivity.isExistingUser = false;
                        AutoReadOtpFragment.exitAppOnFinish = true;
                        RegistrationLauncher.startRegistrationForResult(activity, HomeActivity.REQUEST_CODE_REGISTRATION, false);
                        break;

                }

            }
        };

        UiUtils.showDialogWithTerms(this, listener, getString(R.string.signup_title), message, null,
                getString(R.string.signup_subscribe_button), getString(R.string.contact_cancel), null);
    }


    /**
     * Shows the dialog, then records through CartManager that it has been shown.
     */
    @Override
    public void showAddToCartDialog(AddToCartListener listener) {

        CongratulationDialogManager.getInstance().showAddToCartDialog(this, listener);
        CartManager.updateAddToCartDialogShown();
    }

    @Override
    public void getAddToCartItems() {

    }

    @Override
    public void showAddToCartCoachMark() {

    }

    @Override
    public void showSuccessfullyAddedToCart() {
        // Any exception while building the snackbar, such as a null snackbar_text lookup, is
        // caught and only printed.
        try {
            // Lasts 5000 ms and is anchored on the window's content view, with its text held to
            // one line.
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.addtocart_song_added), 5000);
            View sbview = snackbar.getView();

            sbview.setBackgroundColor(getResources().getColor(R.color.snackbar_background));
            TextView snackbarTextView = (TextView) sbview.findViewById(R.id.snackbar_text);
            snackbarTextView.setMaxLines(1);
            // The action logs a view-cart event and then opens the home screen.
            snackbar.setAction(getResources().getString(R.string.addtocart_song_Added_action), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Configuration.getInstance().doSendGAForEvent(SearchResultCategoryListActivity.this.getString(R.string.view_catalogue_screen_name),
                            SearchResultCategoryListActivity.this.getString(R.string.add_to_cart_category_name),
                            SearchResultCategoryListActivity.this.getString(R.string.add_to_cart_view_cart_snackbar_action),
                            "snackbar");

                    openHomeScreen();
                }
            });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
