/*
 * Declares what the detail screen's view does for its presenter. It shows the tune's image,
 * details and callers, tracks preview playback, toggles action icons and pricing, opens dialogs,
 * snackbars and the consent flow, and moves between screens. It extends BookmarkView, so
 * implementers also carry the bookmark contract.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;

public interface DetailedView extends BookmarkView {

    ImageView getMainImageView();

    /**
     * Takes a float target height, while setPreviewHeightPx below takes whole pixels; these are
     * two separate ways of sizing the preview.
     */
    void setImagePreviewHeight(float targetHeight);

    void onPreviewProgress(int position);

    void setPreviewMaxDuration(int duration);

    void showImage(Bitmap bitmap);

    void showSongDetails(RingbackDTO tune);

    void showCallerList(UserRBTToneDTO tune);

    void setButtonClick(Constants.ButtonClick buttonClick);

    /**
     * Status and position come together in one call, so the view updates both from the same
     * moment.
     */
    void updatePlayerStatus(Constants.PlayerStatus playerStatus, int position);

    void showProgress(boolean show);

    void showMessage(String message);

    void showError(String message);

    void showAlert(String Message);

    /**
     * Three-string form with a single action label; the five-string overload below adds a check
     * box and separate positive and negative labels.
     */
    void showDialog(String title, String message, String action);

    /**
     * A confirmation dialog; a non-null checkBoxText adds a check box the user must tick first,
     * and a null button text leaves that button out.
     */
    void showDialog(String title, String message, String checkBoxText, String positiveText, String negativeText);

    void showCongratsDialog(String title, String message, String checkBoxText, String buttonText);

    void showSnackbar(String message);

    void showConfirmDialog(String title, String message, String positiveText, String negativeText);

    void showConfirmDialogWithLabels(String title, String message, String action, String positiveText, String negativeText);

    void showDialogStartProgress();

    void showDialogEndProgress();

    void onPreviewCleanup();

    void hidePricingInfo();

    void hideFab(boolean shouldAnimate);

    void showFabMenu();

    void openContactPicker();

    void quitSelectionMode();

    void setPricingInfoLayout(String duration, String price, boolean isChartVisible);

    void setAllCallersSelected(boolean isSelected);

    void setAllCallersText(String text);

    /**
     * The flag chooses special callers over all callers, and the tune is the one that selection
     * applies to.
     */
    void setSpecialCallersSelected(boolean isSpecialCallers, UserRBTToneDTO selectedRingback);

    void showPricingStatus(boolean pricingDisplayed);

    /**
     * Hands the pending purchase and subscription requests to the consent flow, together with
     * whether consent is required and a purchase setting string.
     */
    void openConsentFlow(boolean isRequired, PurchaseRequest purchaseRequest, SubscriptionSelectionRequest selectionRequest,
                         String purchaseSetting);

    /**
     * Takes a second flag, fromCloud, next to visibility, unlike the single-flag delete and share
     * setters below.
     */
    void setDownloadVisible(boolean visible, boolean fromCloud);

    void setDeleteVisible(boolean visible);

    void setShareVisible(boolean visible);

    void showCongratulationDialog();

    void onUserStateChanged(boolean isSubscriber);

    void onDataReady();

    void navigateToHome();

    void showNonSupportedUserMessage(String message);

    void showImageLoading();

    void hideImageLoading();

    void setPreviewHeightPx(int height);

    void setPricingLoading(boolean isShowing);

    void setLayout(int layoutId);

    void refreshPricingLayout();

    void updateTefDisclaimer();

    void showContactLinkBanner();

    void hideContactLinkBanner();

    /** Both caller choices back to their unselected state. */
    void resetCallerViews();

    /** The tune is set and active for this user. */
    void showActiveTuneState();

    void showAddMoreButton(boolean show);

    void showAddButton(boolean show);

    void setSetButtonEnabled(boolean enabled);

    void dismissPopups();

    void resetPlayer();

    void openManageTones();

    void setCartUpdated(boolean updated);

    void closeScreen();
}
