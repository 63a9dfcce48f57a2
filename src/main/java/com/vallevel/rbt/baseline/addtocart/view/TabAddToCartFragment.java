/*
 * Shows the add-to-cart tab: the list of cart tunes, a pricing panel with one row per charge line
 * and a disclaimer, two buttons that buy the checked tunes for all callers or for chosen callers,
 * and an empty-cart view. The fragment is the view for ViewCataloguePresenter. It asks the
 * presenter to load cart items, and the presenter calls back into setViewCatalogueAdapter,
 * setPricingInfoLayout, the dialog methods and callConsentCGActivity. Loading starts half a second
 * after onCreateView and runs again each time the tab becomes visible. Consent, contact picking
 * and offline consent run as activities whose results come back through onActivityResult with
 * request codes 0, 1 and 2. Each load and each deletion posts a CartRefreshEvent on the EventBus.
 */
package com.vallevel.rbt.baseline.addtocart.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CheckoutCartResponseDto;
import com.vallevel.rbt.baseline.addtocart.dto.ViewCatalogueListDTO;
import com.vallevel.rbt.baseline.addtocart.presenter.ViewCataloguePresenter;
import com.vallevel.rbt.baseline.addtocart.support.CartRefreshEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogFragment;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.offerpricing.OffersDialogFragment;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.userdefinedshuffle.ShuffleConstants;
import com.vallevel.rbt.baseline.userdefinedshuffle.ui.UserDefinedShuffleDialog;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the presenter-facing view and the adapter's listener, so row deletions in the list
 * come back through deleteItemAddToCart.
 */
public class TabAddToCartFragment extends BaseFragment implements IAddToCartView.IViewCatalogueView, ViewCatalogueRecyclerAdapter.TabViewCatalogueListener {

    boolean onCreateCalled = false;
    @Bind(R.id.progressBar_layout)
    RelativeLayout progressBarLayout;

    @Bind(R.id.callerContainer_all_callers)
    RelativeLayout callerContainer_all_callers;

    @Bind(R.id.callerContainer_special)
    RelativeLayout callerContainer_special;

    @Bind(R.id.single_view_callers_layout)
    RelativeLayout callersPricingLayout;

    @Bind(R.id.emptyCartLayout)
    ConstraintLayout emptyCartLayout;

    List<String> titles;
    // Recycler view
    @Bind(R.id.lv_view_catalogue)
    RecyclerView viewCatalogueRecyclerView;
    /**
     * Mirrors the last value given to setUserVisibleHint; showToast shows nothing while it is
     * false.
     */
    boolean isVisible = false;
    private ViewCatalogueRecyclerAdapter viewCatalogueRecyclerAdapter;
    /**
     * Holds the last list passed to setViewCatalogueAdapter. The two caller buttons read its
     * checked tunes, and it stays null until the first load completes.
     */
    private ViewCatalogueListDTO mViewCatalogueListDTO;
    /**
     * Built in onCreateView and handed to HomeActivity each time the tab becomes visible.
     */
    private BottomHeaderHelper mFloater;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.setForTextContainer)
    LinearLayout setForContainer;

    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;

    @Bind(R.id.disclaimerTextLayout)
    ViewGroup mDisclaimerTextLayout;

    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;

    @Bind(R.id.pricingInfoProgressBar)
    ProgressBar pricingInfoProgressBar;

    @Bind(R.id.disclaimerText)
    CustomTextView mDisclaimerTextView;

    /**
     * Created in onCreateView. setUserVisibleHint can run before that, so it checks this field for
     * null.
     */
    private ViewCataloguePresenter viewCataloguePresenter;
    private final DebugLogger sLogger = DebugLogger.forClass(TabAddToCartFragment.class);

    /**
     * Splits on newlines so that each line becomes its own row. "A\nB" gives ["A", "B"]; text
     * without a newline gives a one-element array. String.split drops trailing empty entries, so
     * "A\n" gives ["A"]. A null argument would throw, which is why setPricingInfoLayout checks for
     * null first.
     */
    private String[] getPricingTextInLines(String pricingText) {
        String[] pricingArr = {pricingText};
        if (pricingText.contains("\n")) {
            pricingArr = pricingText.split("\n");
        }

        return pricingArr;
    }

    /**
     * Must run after ButterKnife.bind, because every view used here has to be bound. INVISIBLE
     * hides the set-for container but keeps its space in the layout.
     */
    private void initializeView() {

        setForContainer.setVisibility(View.INVISIBLE);

        // Initialize recycler view
        viewCatalogueRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Initialize all callers pricing button click listener
        callerContainer_all_callers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before the check. On the empty path showToast calls
                // hideProgress, so the spinner disappears again.
                showProgress();
                // viewCatalogueRecyclerAdapter is only assigned in setViewCatalogueAdapter. A tap
                // before the first load completes finds it still null.
                if (viewCatalogueRecyclerAdapter != null) {
                    viewCatalogueRecyclerAdapter.stopMusic();
                }
                // At least one tune must be checked. With no list loaded yet, a null checked list
                // or an empty one, the user gets a toast instead of a presenter call.
                if (mViewCatalogueListDTO != null && mViewCatalogueListDTO.getAllCheckedRingBacks() != null && mViewCatalogueListDTO.getAllCheckedRingBacks().size() > 0) {
                    viewCataloguePresenter.onClickAllCallerButton();
                } else {
                    showToast(getString(R.string.addtocart_no_tunes_selected));
                }
            }
        });


        // Initialize special caller pricing button click listener
        callerContainer_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same flow as the all-callers button, but ends in
                // onClickSpecialCallerButton.
                showProgress();
                if (viewCatalogueRecyclerAdapter != null) {
                    viewCatalogueRecyclerAdapter.stopMusic();
                }
                if (mViewCatalogueListDTO != null && mViewCatalogueListDTO.getAllCheckedRingBacks() != null && mViewCatalogueListDTO.getAllCheckedRingBacks().size() > 0) {
                    viewCataloguePresenter.onClickSpecialCallerButton();
                } else {
                    showToast(getString(R.string.addtocart_no_tunes_selected));
                }
            }
        });

    }


    private void loadViewCatalogueTab() {
        viewCataloguePresenter.getAddToCartItems();
    }

    /**
     * Posts a SUCCESS CartRefreshEvent on the default EventBus so that subscribers can update. It
     * is sent after every load and every deletion.
     */
    private void refreshHomeTab() {
        CartRefreshEvent cartRefreshEvent = new CartRefreshEvent(Constants.Result.SUCCESS);
        EventBus.getDefault().post(cartRefreshEvent);
    }

    /**
     * show the animation while loading recyclerView
     *
     * @param recyclerView, an object of recyclerView
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final android.view.animation.LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.recyler_item_layout_animation);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }


    /**
     * Picks a consent screen from two inputs. With fromDownload and a non-empty third-party URL,
     * it opens the web view with the request under "request_body_cart" (request code 0). With
     * fromDownload and a null or empty URL, it opens the offline consent activity with an empty
     * URL and consentParam (code 2). Otherwise it opens the web view with the request under
     * "request_body" (code 0), whatever the URL is. getThirdpartyconsent() must be non-null on
     * every path.
     */
    public void callConsentCGActivity(boolean fromDownload, CheckoutCartResponseDto mCheckoutCartResponseDto, CartCheckoutRequestDTO mCartCheckoutRequestDTO, String consentParam) {
        String thirdPartyUrl = mCheckoutCartResponseDto.getThirdpartyconsent().getThirdPartyUrl();
        if (fromDownload) {
            if (thirdPartyUrl != null && !thirdPartyUrl.isEmpty()) {
                Intent intent = new Intent(DeviceUtils.appContext, ConscentWebViewActivity.class);
                intent.putExtra("third_party_url", mCheckoutCartResponseDto.getThirdpartyconsent().getThirdPartyUrl());
                intent.putExtra("return_url", mCheckoutCartResponseDto.getThirdpartyconsent().getReturnUrl());
                intent.putExtra("request_body_cart", mCartCheckoutRequestDTO);
                // Nothing is started while the fragment is detached.
                if (getActivity() != null) {
                    startActivityForResult(intent, 0);
                }
            } else {
                Intent intent = new Intent(DeviceUtils.appContext, CustomOfflineCGActivity.class);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_THIRD_PARTY_URL, "");
                intent.putExtra(CustomOfflineCGActivity.EXTRA_CONSENT_PARAM, consentParam);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_RETURN_URL, mCheckoutCartResponseDto.getThirdpartyconsent().getReturnUrl());
                if (getActivity() != null) {
                    startActivityForResult(intent, 2);
                }
            }
        } else {
            Intent intent = new Intent(DeviceUtils.appContext, ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", mCheckoutCartResponseDto.getThirdpartyconsent().getThirdPartyUrl());
            intent.putExtra("return_url", mCheckoutCartResponseDto.getThirdpartyconsent().getReturnUrl());
            intent.putExtra("request_body", mCartCheckoutRequestDTO);
            if (getActivity() != null) {
                startActivityForResult(intent, 0);
            }
        }
    }


    /**
     * Runs after every load. A non-empty list shows the pricing layout and asks the presenter for
     * prices; a null or empty list shows the empty-cart view. getListOfViewCatalogueDTOS() must
     * not return null. The home tab is refreshed in both cases.
     */
    public void checkAdapterList(ViewCatalogueListDTO viewCatalogueListDto) {
        if (viewCatalogueListDto != null && viewCatalogueListDto.getListOfViewCatalogueDTOS().size() > 0) {
            setVisibilityOfLayout(true);
            viewCataloguePresenter.getPricingDetailsToCart();
        } else {
            setVisibilityOfLayout(false);
        }
        refreshHomeTab();
    }


    @Override
    public void deleteItemAddToCart(RingbackDTO mSelectedRingbackObject) {
        viewCataloguePresenter.deleteItemAddToCart(mSelectedRingbackObject);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings back an existing HomeActivity and removes the
     * activities above it, instead of stacking a new one. The extras tell it that a tune was set
     * and which tab to open.
     */
    public void gotoHomePage() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", true);
        intent.putExtra("fromTab", TabSettings.getMusicTab());
        startActivity(intent);
    }

    @Override
    public void hideProgress() {
        // The view is null before ButterKnife binds it and after unbind, hence the guard.
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true puts the pricing panel into its loading state: the rows layout and progress container
     * are shown and the disclaimer is hidden. false hides the progress container and shows the
     * disclaimer, but leaves the rows layout as it is.
     */
    public void loadPricingProgress(boolean show) {

        if (show) {
            mPricingInfoLayout.setVisibility(View.VISIBLE);
            pricingInfoContainer.setVisibility(View.VISIBLE);
            mDisclaimerTextLayout.setVisibility(View.GONE);

            try {
                if (pricingInfoProgressBar != null) {
                    pricingInfoProgressBar.setVisibility(View.VISIBLE);
                    // Tints the spinner. Any exception here is logged to Crashlytics, and the
                    // visibility changes made above still stand.
                    pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(DeviceUtils.appContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        } else {
            pricingInfoContainer.setVisibility(View.GONE);
            mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        }
    }


    //handle consent
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent data) {
        sLogger.error("working activity result");
        // For every request code, a non-OK result only hides progress.
        if (mResultCode == Activity.RESULT_OK) {
            if (mRequestCode == 0) {
                // Request code 0 comes from the consent web view. data and its extra must be
                // non-null, or this line throws.
                PurchaseResultEvent mPurchaseResultEvent = (PurchaseResultEvent) data.getSerializableExtra("rurl_interface");
                if (mPurchaseResultEvent.getResult() == Constants.Result.SUCCESS) {
                    viewCataloguePresenter.consentUrlHandler(mPurchaseResultEvent);
                } else {
                    // The failure dialog takes the event's URL as its title when one is present,
                    // and the default consent error title otherwise.
                    String title = mPurchaseResultEvent.getUrl() != null ? mPurchaseResultEvent.getUrl() : getString(R.string.consent_webview_error_title);
                    String errorMsg = getString(R.string.consent_webview_error_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(title);
                    builder.setMessage(errorMsg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else if (mRequestCode == 1) {
                //contact lists
                @SuppressWarnings({"unchecked", "rawtypes"})
                HashMap mContactMap = (HashMap) data.getSerializableExtra("Contact list");
                // Request code 1 comes from the contact picker started in
                // startContactPickingActivity; the raw map is passed straight to the presenter.
                viewCataloguePresenter.contactPicked(mContactMap);
            } else if (mRequestCode == 2) {

                // Request code 2 comes from the offline consent activity.
                String auth = data.getStringExtra("rurl_offline_interface");

                hideProgress();

                OfflineCGSetTuneEvent mOfflineCGSetTuneEvent = null;

                // The comparison ignores case, so "success" and "SUCCESS" both give a SUCCESS
                // event. Any other value, including a missing extra, gives FAILURE.
                if (auth != null && auth.equalsIgnoreCase("success")) {
                    mOfflineCGSetTuneEvent = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
                } else {
                    mOfflineCGSetTuneEvent = new OfflineCGSetTuneEvent(Constants.Result.FAILURE);
                }

                viewCataloguePresenter.offlineCgEvent(mOfflineCGSetTuneEvent);
            }

        } else {
            hideProgress();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, onPrepareOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_view_catalogue, container, false);
        // Binding must come before initializeView, which reads the bound views.
        ButterKnife.bind(this, view);
        viewCataloguePresenter = new ViewCataloguePresenter(this, getActivity());
        sLogger.error("create view");
        mFloater = new BottomHeaderHelper(getActivity(), view);
        // The first load waits 500 ms on the main thread, after initializeView has set the layout
        // manager. The Handler keeps a reference to this fragment until the Runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadViewCatalogueTab();
            }
        }, 500);
        onCreateCalled = true;
        initializeView();
        return view;
    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent tabScrolledEvent) {

    }

    @Override
    public void onPause() {
        // Stops playback when the fragment pauses. The adapter is null until the first load
        // finishes.
        if (viewCatalogueRecyclerAdapter != null) {
            viewCatalogueRecyclerAdapter.stopMusic();
        }

        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the language, search and play-all items on this tab. If any findItem returns null,
        // the exception is caught and printed, and the items after it keep their visibility.
        try {
            sLogger.error("options");
            MenuItem item = menu.findItem(R.id.menu_select_language);
            MenuItem mSearchItem = menu.findItem(R.id.menu_search);
            MenuItem refresh = menu.findItem(R.id.play_all);
            refresh.setVisible(false);
            item.setVisible(false);
            mSearchItem.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sLogger.error("resume");
        sLogger.error("visibility " + getUserVisibleHint());
    }

    @Override
    public void onStart() {
        super.onStart();
        sLogger.error("started");
    }


    public void pricingErrorMessage(boolean isEmptyPrice) {
        if (isEmptyPrice) {
            showToast(getString(R.string.pricing_info_not_found));
        } else {
            showToast(getString(R.string.fetching_pricing_details));
        }
    }


    @Override
    public void setPricingInfoLayout(String pricingInfo, String disclaimerText, boolean showProgress) {

        // While loading, only the progress state is shown; both text arguments are ignored.
        if (showProgress) {
            loadPricingProgress(true);
        } else {
            if (pricingInfo != null) {
                String pricingInfoArray[] = getPricingTextInLines(pricingInfo);

                // Clears the old rows first, so repeated calls replace the price lines instead of
                // adding to them.
                mPricingInfoLayout.removeAllViews();

                for (int i = 0; i < pricingInfoArray.length; i++) {
                    // Rows are inflated through the presenter's context, cast to Activity. With a
                    // null context no rows are added, but the disclaimer is still set.
                    if ((Activity) viewCataloguePresenter.mContext != null) {
                        View rowView = ((Activity) viewCataloguePresenter.mContext).getLayoutInflater().inflate(R.layout.price_view_child, null);
                        CustomTextView tvPrice = (CustomTextView) rowView.findViewById(R.id.charges_text);
                        tvPrice.setText(pricingInfoArray[i]);
                        mPricingInfoLayout.addView(rowView);
                    }
                }
            }

            mDisclaimerTextView.setText(disclaimerText);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sLogger.error("visible");
        this.isVisible = isVisibleToUser;

        // Becoming visible registers this tab's floater with HomeActivity, hides the empty-cart
        // view, shows progress and reloads the cart, then sends two analytics hits. Before
        // onCreateView the presenter and views are null, so the reload is skipped.
        if (isVisibleToUser) {
            if (getActivity() != null && getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).setBottomHeaderHelper(mFloater);

            if (viewCataloguePresenter != null && emptyCartLayout != null) {
                emptyCartLayout.setVisibility(View.GONE);
                showProgress();
                loadViewCatalogueTab();
            }
            Configuration.getInstance().doSendGAForScreen(getString(R.string.view_catalogue_screen_name));
            Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name), getString(R.string.add_to_cart_category_name), getString(R.string.add_to_cart_view_cart_gototab_action), "Tab view");
        } else {
            // Hiding the tab stops any preview that is playing.
            if (viewCatalogueRecyclerAdapter != null) {
                viewCatalogueRecyclerAdapter.stopMusic();
            }
        }
    }


    /**
     * Each load builds a fresh adapter from the new list and keeps the list for the caller
     * buttons. checkAdapterList then chooses between the pricing view and the empty view.
     */
    public void setViewCatalogueAdapter(ViewCatalogueListDTO viewCatalogueListDto) {
        hideProgress();
        mViewCatalogueListDTO = viewCatalogueListDto;
        viewCatalogueRecyclerAdapter = new ViewCatalogueRecyclerAdapter(getActivity(), viewCatalogueListDto, this);
        viewCatalogueRecyclerView.setAdapter(viewCatalogueRecyclerAdapter);
        checkAdapterList(viewCatalogueListDto);
    }


    // Shows the callers pricing layout when true, otherwise the empty cart layout
    @Override
    public void setVisibilityOfLayout(boolean isAddToCartIsEmpty) {
        if (isAddToCartIsEmpty) {
            // If the pricing layout is already visible, neither view is touched.
            if (callersPricingLayout.getVisibility() != View.VISIBLE) {
                callersPricingLayout.setVisibility(View.VISIBLE);
                emptyCartLayout.setVisibility(View.GONE);
            }
        } else {
            callersPricingLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * The cart is reloaded before the dialog opens. isNotRegionalHit selects the congratulation
     * dialog, otherwise the tune-purchase dialog; both use the same listener.
     */
    public void showCustomCongratsDialog(boolean isNotRegionalHit) {
        loadViewCatalogueTab();
        hideProgress();
        if (isNotRegionalHit) {
            CongratulationDialogManager.getInstance().showCongratulationDialog(getActivity(), new CongratulationsDialogButtonClickListener());
        } else {
            CongratulationDialogManager.getInstance().showTunePurchaseDialog(getActivity(), new CongratulationsDialogButtonClickListener());

        }
    }


    @Override
    public void showDialog(final String title, String message, String imageUrl, String buttontxt) {
        hideProgress();
        UiUtils.showDialogWithTerms(
                getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button continues the purchase through the presenter;
                        // the negative button just closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                viewCataloguePresenter.setSelectionPurchaseRBT();

                                dialog.dismiss();
                                break;

                        }
                    }
                }, title, message, null, imageUrl, buttontxt, null);


    }


    /**
     * With a null message no dialog appears, but the cart is still reloaded.
     */
    public void showErrorDialog(String message) {
        hideProgress();
        if (message != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        loadViewCatalogueTab();
    }


    public void showOffersDialog(OffersDialogFragment mOffersDialogFragment) {

        // Uses the activity's framework fragment manager, so the fragment must be attached;
        // otherwise getActivity() returns null and this throws.
        mOffersDialogFragment.show(getActivity().getFragmentManager(), ShuffleConstants.DIALOG_TAG);
        hideProgress();

    }


    @Override
    public void showProgress() {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }


    public void showSwitchOnWiFiDialog(String msisdn) {
        hideProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The argument is shown as the dialog's message text.
        builder.setMessage(msisdn);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    public void showToast(String message) {
        hideProgress();
        // Progress is always hidden, but the snackbar appears only while the fragment is attached
        // and the tab is visible.
        if (getActivity() != null && isVisible) {
            UiUtils.showSnackbarFromContext(getActivity(), message, true);
        }
    }

    public void showUDSDialog(UserDefinedShuffleDialog mUserDefinedShuffleDialog) {
        mUserDefinedShuffleDialog.show(getActivity().getFragmentManager(), ShuffleConstants.DIALOG_TAG);
        hideProgress();

    }

    public void showcongratulationsDialogWithImg(String title, String msgBody, String imgUrl, String contestBannerLink) {
        hideProgress();

        UiUtils.showCongratulationsDialog(
                getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes the dialog, goes to the home page, then reloads the cart.
                        dialog.dismiss();
                        gotoHomePage();
                        loadViewCatalogueTab();
                    }
                }, title, msgBody, imgUrl, null, contestBannerLink, null);

    }

    @Override
    public void startContactPickingActivity() {
        // The result comes back to onActivityResult with request code 1. The transition is applied
        // on the activity, so the fragment must be attached.
        startActivityForResult(new Intent(DeviceUtils.appContext, IndexTableActivity.class), 1);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void triggerAlarmManager() {
        // The broadcast request code is the current millisecond within the second, from 0 to 999.
        // Calls made at different millisecond values therefore get distinct PendingIntents. The
        // delay is 1000 * 60 * 5 = 300000 ms after the current time.
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) DeviceUtils.appContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(DeviceUtils.appContext, RefreshMyRBTReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(DeviceUtils.appContext, calendar.get(Calendar.MILLISECOND), intent, 0);
        // Start the alarm after 5 minutes
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 5), pendingIntent);
    }

    /**
     * Assumes an earlier load has created the adapter. The adapter removes the row itself, and
     * then the home tab is told to refresh.
     */
    public void updateViewCatalogueAdapter() {
        hideProgress();
        viewCatalogueRecyclerAdapter.deleteItem();
        refreshHomeTab();
    }

    /**
     * Continue goes to the home page; cancel and the contest banner do nothing.
     */
    private class CongratulationsDialogButtonClickListener implements CongratulationDialogFragment.CongratulationDialogListener {

        @Override
        public void onCongratulationDialogFragmentClickCancel() {
        }

        @Override
        public void onCongratulationDialogFragmentClickContinue() {
            gotoHomePage();

        }

        @Override
        public void onCongratulationDialogFragmentClickContestBanner() {
        }
    }


}
