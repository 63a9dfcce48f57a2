package com.vallevel.rbt.baseline.ui.fragments.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.File;

/**
 * Base of the app's fragments: progress dialogs (shared with the hosting network activity when
 * there is one), a spinning loading image, a one-button alert and the EventBus/cache helpers.
 */
public class BaseFragment extends Fragment implements DialogInterface.OnClickListener {

    private ProgressDialog mProgressSearch;
    private ImageView mLoadingView;

    /**
     * Shows the search progress. When the host is a BaseNetworkActivity its dialog is used, so the
     * activity and its fragments never stack two spinners.
     */
    public void showProgressSearch(Context context, boolean canCancel) {
        Activity activity = getActivity();
        if (activity instanceof BaseNetworkActivity) {
            ((BaseNetworkActivity) activity).showProgressSearch(activity, canCancel);
            return;
        }
        if (context == null) {
            return;
        }
        if (mProgressSearch == null) {
            mProgressSearch = new ProgressDialog(context, R.style.ProgressSearch);
            mProgressSearch.setIndeterminate(true);
            mProgressSearch.setCanceledOnTouchOutside(false);
        }
        mProgressSearch.setCancelable(canCancel);
        if (!mProgressSearch.isShowing()) {
            mProgressSearch.show();
        }
    }

    /**
     * As showProgressSearch(Context, boolean), with a message shown beside the spinner.
     */
    public void showProgressSearch(Context context, boolean canCancel, String message) {
        Activity activity = getActivity();
        if (activity instanceof BaseNetworkActivity) {
            ((BaseNetworkActivity) activity).showProgressSearch(activity, canCancel, message);
            return;
        }
        showProgressSearch(context, canCancel);
        if (mProgressSearch != null) {
            mProgressSearch.setMessage(message);
        }
    }

    public void dismissProgressSearch() {
        Activity activity = getActivity();
        if (activity instanceof BaseNetworkActivity) {
            ((BaseNetworkActivity) activity).dismissProgressSearch();
        }
        if (mProgressSearch != null && mProgressSearch.isShowing()) {
            mProgressSearch.dismiss();
        }
    }

    /**
     * Shows the given image and spins it until dismissLoadingProgress.
     */
    public void showLoadingProgress(ImageView loadingView) {
        if (loadingView == null) {
            return;
        }
        mLoadingView = loadingView;
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(rotate);
    }

    public void dismissLoadingProgress() {
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * One-button alert; the button answers through onClick(DialogInterface, int) of this fragment.
     */
    public void showAlertDialog(Context context, String title, String message, String positiveBtnText) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnText, this);
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * A fragment receives its @Subscribe events (the answers to the requests it made) while it is
     * started; one without any @Subscribe method has nothing to receive.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            registerEventBus(this);
        } catch (EventBusException e) {
            // no @Subscribe method
        }
    }

    @Override
    public void onStop() {
        unregisterEventBus(this);
        super.onStop();
    }

    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Deletes the HTTP response cache (the "responses" folder the catalog client caches into), so
     * a pull-to-refresh reads fresh data.
     */
    public void clearRetrofitCache() {
        Context context = getActivity() != null ? getActivity() : DeviceUtils.appContext;
        if (context == null) {
            return;
        }
        deleteRecursively(new File(context.getCacheDir(), "responses"));
    }

    private static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public void hideSoftKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called by a pager when the user swipes away from this page.
     */
    public void onPageSwiped() {
    }
}
