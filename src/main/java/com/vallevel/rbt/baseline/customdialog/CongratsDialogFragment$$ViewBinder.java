/*
 * Connects a CongratsDialogFragment to its inflated layout. bind finds seven views by id in the
 * source, casts each one to its field's type and stores it on the target. It also attaches
 * debounced click listeners that forward cancel and continue taps to the fragment's handler
 * methods. unbind clears the same seven fields so the fragment stops holding the views. bind must
 * run before the fragment reads any of these fields, and the description strings name the field or
 * method so that a missing view fails with a message saying which binding could not be met.
 */
package com.vallevel.rbt.baseline.customdialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CircularCornerImageView;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;

public class CongratsDialogFragment$$ViewBinder<T extends CongratsDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mTopImg = finder.castView((View) finder.findRequiredView(source, R.id.congrats_top_img, "field 'mTopImg'"), R.id.congrats_top_img, "field 'mTopImg'");
        target.mText_first_line = finder.castView((View) finder.findRequiredView(source, R.id.cong_text1, "field 'mText_first_line'"), R.id.cong_text1, "field 'mText_first_line'");
        target.mText_second_line = finder.castView((View) finder.findRequiredView(source, R.id.cong_text2, "field 'mText_second_line'"), R.id.cong_text2, "field 'mText_second_line'");
        target.mCongTitle = finder.castView((View) finder.findRequiredView(source, R.id.cong_title, "field 'mCongTitle'"), R.id.cong_title, "field 'mCongTitle'");
        // The one lookup serves both the field and the click listener, so the button is found once
        // and reused for both.
        view = finder.findRequiredView(source, R.id.btn_cancel_cong_dialog, "field 'mCancel' and method 'onCancelButtonClick'");
        target.mCancel = finder.castView(view, R.id.btn_cancel_cong_dialog, "field 'mCancel'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores further clicks while one is still being handled,
            // so a fast double tap calls onCancelButtonClick once.
            @Override public void doClick(View v) {
                target.onCancelButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_continue_cong_dialog, "field 'mContinue' and method 'onContinueButtonClick'");
        target.mContinue = finder.castView(view, R.id.btn_continue_cong_dialog, "field 'mContinue'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // Same debouncing as the cancel button, so a quick double tap on continue reaches
            // onContinueButtonClick only once.
            @Override public void doClick(View v) {
                target.onContinueButtonClick(v);
            }
        });
        target.contestBanner = finder.castView((View) finder.findRequiredView(source, R.id.img_congrats_dialog_contest_banner, "field 'contestBanner'"), R.id.img_congrats_dialog_contest_banner, "field 'contestBanner'");
    }

    /**
     * Only the fields are nulled; the click listeners stay on the buttons, which belong to the
     * released view.
     */
    @Override public void unbind(T target) {
        target.mTopImg = null;
        target.mText_first_line = null;
        target.mText_second_line = null;
        target.mCongTitle = null;
        target.mCancel = null;
        target.mContinue = null;
        target.contestBanner = null;
    }
}
