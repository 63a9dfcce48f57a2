package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.addtocart.support.CartRefreshEvent;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.search.category.SearchItem;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.search.category.TagItem;
import com.vallevel.rbt.baseline.search.response.tag.SearchTag;
import com.vallevel.rbt.baseline.search.searchcategory.presenter.SearchCategoryPresenter;
import com.vallevel.rbt.baseline.search.searchcategoryspecific.view.SearchResultCategoryListActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * Screen listing search results of all categories for the query it is started with: the cached
 * tags as suggestions while the search runs, then one list with a header per category. It uses
 * the category list's layout; the views for the language filter and paging stay hidden.
 */
public class SearchCategoryActivity extends BaseActivity implements TagSuggestionsView, IAddToCartView.IAddToCartShowDialog, IAddToCartView.IGetCatalogueItems {

    @Bind(R.id.recycler_view_search_result_category)
    RecyclerView recyclerViewSearch;

    @Bind(R.id.progress_search_result_category)
    ProgressBar progressBar;

    @Bind(R.id.progress_pagination_search_result_category)
    ProgressBar paginationProgressBar;

    @Bind(R.id.textViewNoResult)
    TextView textViewNoResult;

    @Bind(R.id.text_view_search_result_category)
    CustomTextView titleTextView;

    @Bind(R.id.img_view_search_result_category_language_icon)
    ImageView languageIcon;

    private SearchCategoryRecyclerAdapter searchCategoryAdapter;
    private String searchQuery;

    @OnClick(R.id.img_view_search_result_category_back_icon)
    void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_category_list);
        ButterKnife.bind(this);

        paginationProgressBar.setVisibility(View.GONE);
        languageIcon.setVisibility(View.GONE);
        findViewById(R.id.spinner_search_result_language_filter).setVisibility(View.GONE);

        searchQuery = getIntent().getStringExtra("QUERY_STRING_EXTRA");
        titleTextView.setText(searchQuery);

        SearchCategoryPresenter presenter = new SearchCategoryPresenter(this, new SearchServiceImpl());
        // The suggestions show first; the search's results or its empty message follow.
        presenter.loadCachedResults();
        presenter.search(searchQuery);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        UiUtils.showSnackbarFromContext(this, message, true);
    }

    @Override
    public void showEmptyMessage(String query) {
        textViewNoResult.setVisibility(View.VISIBLE);
        textViewNoResult.setText(String.format(getString(R.string.search_category_no_result_description), query));
    }

    @Override
    public void showNoResults() {
        textViewNoResult.setVisibility(View.GONE);
    }

    /**
     * This screen does not page, so there is no paging progress to show or hide.
     */
    @Override
    public void showPagingProgress() {
    }

    @Override
    public void hidePagingProgress() {
    }

    @Override
    public void showSuggestions(List<SearchTag> tags) {
        recyclerViewSearch.setAdapter(new TagSuggestionsRecyclerAdapter(tags, new TagSuggestionsRecyclerAdapter.OnTagClickListener() {
            @Override
            public void onTagSelected(SearchTag tag) {
                openTag(tag);
            }
        }));
    }

    @Override
    public void showSearchResults(List<SearchItem> searchResult) {
        searchCategoryAdapter = new SearchCategoryRecyclerAdapter(this, searchResult, new SearchCategoryRecyclerAdapter.ItemActionListener() {
            @Override
            public void onSongClicked(RingbackDTO ringback, List<RingbackDTO> ringbacks, SearchResult.CategoryType categoryType) {
                // Opened as the category list opens a song: the pager gets the category's list
                // and does not page further.
                Intent intent = new Intent(SearchCategoryActivity.this, ContentPagerActivity.class);
                intent.putExtra("ringbackList", (Serializable) ringbacks);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intent.putExtra("selectedSongID", ringback.getID());
                intent.putExtra("paginationOffset", 0);
                intent.putExtra("paginationTotalItemCount", 0);
                intent.putExtra("paginationChartId", ringback.getID());
                intent.putExtra("fromPage", ContentPagerActivity.ContentTab.SEARCH.toString());
                intent.putExtra("searchQuery", "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

            @Override
            public void onCategoryMoreClicked(SearchResult.CategoryType categoryType, List<RingbackDTO> ringbacks) {
                Intent intent = new Intent(SearchCategoryActivity.this, SearchResultCategoryListActivity.class);
                intent.putExtra("QUERY_STRING_EXTRA", searchQuery);
                intent.putExtra("RINGBACK_LIST_EXTRA", (Serializable) ringbacks);
                intent.putExtra("SEARCH_TYPE_EXTRA", categoryType);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

            @Override
            public void onTagClicked(TagItem tagItem) {
                openTag(tagItem.getTag());
            }

            @Override
            public void onLoginRequired() {
                showSignUpDialog();
            }
        }, this);
        searchCategoryAdapter.setCatalogueItemsListener(this);
        recyclerViewSearch.setAdapter(searchCategoryAdapter);
    }

    /**
     * A tag is a playlist chart (the only tag type kept), so it opens the chart its id names.
     */
    private void openTag(SearchTag tag) {
        ChartViewActivity.launchWithChartId(this, String.valueOf(tag.getChartId()));
    }

    @Override
    public void addItemToAddToCart(RingbackDTO songToAdd) {
        CartManager.getInstance().addMusicInCart(songToAdd, new CartEventListener() {
            @Override
            public void onCartModificationError(String message) {
                showError(message);
            }

            @Override
            public void onItemAddedInCart(CartAssetDTO item) {
                searchCategoryAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new CartRefreshEvent(Constants.Result.SUCCESS));
                showSuccessfullyAddedToCart();
            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO item) {

            }
        });
    }

    @Override
    public void deleteItemAddToCart(RingbackDTO songToRemove) {
        CartManager.getInstance().removeMusicFromCart(songToRemove, new CartEventListener() {
            @Override
            public void onCartModificationError(String message) {
                showError(message);
            }

            @Override
            public void onItemAddedInCart(CartAssetDTO item) {

            }

            @Override
            public void onItemRemovedFromCart(CartAssetDTO item) {
                searchCategoryAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new CartRefreshEvent(Constants.Result.SUCCESS));
            }
        });
    }

    @Override
    public void getAddToCartItems() {

    }

    @Override
    public void showAddToCartDialog(AddToCartListener listener) {
        CongratulationDialogManager.getInstance().showAddToCartDialog(this, listener);
        // Records that the dialog was shown so CartManager can tell it has already appeared.
        CartManager.updateAddToCartDialogShown();
    }

    @Override
    public void showSuccessfullyAddedToCart() {
        UiUtils.showSnackbarFromContext(this, getString(R.string.addtocart_song_added), false);
    }

    @Override
    public void showAddToCartCoachMark() {

    }

    @Override
    protected void onPause() {
        // Stopped before the screen is left so audio does not go on in the background.
        if (searchCategoryAdapter != null) {
            searchCategoryAdapter.stopPreview();
        }
        super.onPause();
    }

    private void showSignUpDialog() {
        String message = getString(R.string.signup_init_info);
        if (new AppFeatureFlags().isTermsAndConditionsRequiredForSignupDialog()) {
            message = message + "\n\n" + getString(R.string.text_terms_and_conditon_signup_dialog)
                    + " " + getString(R.string.subcribe_tnc2);
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    RegistrationActivity.isExistingUser = false;
                    AutoReadOtpFragment.exitAppOnFinish = true;
                    RegistrationLauncher.startRegistrationForResult(SearchCategoryActivity.this, HomeActivity.REQUEST_CODE_REGISTRATION, false);
                } else {
                    dialog.dismiss();
                }
            }
        };

        UiUtils.showDialogWithTerms(this, listener, getString(R.string.signup_title), message, null,
                getString(R.string.signup_subscribe_button), getString(R.string.contact_cancel), null);
    }
}
