/*
 * Wires a CongratulationDialogFragment to its inflated layout by copying views found by id into
 * the fragment's fields. bind also routes the cancel and continue buttons' clicks to the
 * fragment's handlers through debouncing listeners. unbind clears the same seven fields, so bind
 * must run before the views are used and unbind after the view is gone.
 */
package com.vallevel.rbt.baseline.customdialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CircularCornerImageView;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;

// Referenced classes of package com.vallevel.rbt.baseline.customdialog:
//            CongratulationDialogFragment

public class CongratulationDialogFragment$$ViewBinder<T extends CongratulationDialogFragment>
    implements ButterKnife.ViewBinder<T>
{

    public CongratulationDialogFragment$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T fragment, Object obj)
    {
        fragment.mTopImg = (CircularCornerImageView)finder.castView((View)finder.findRequiredView(obj, R.id.congrats_top_img, "field 'mTopImg'"), R.id.congrats_top_img, "field 'mTopImg'");
        fragment.mText_first_line = (CustomTextView)finder.castView((View)finder.findRequiredView(obj, R.id.cong_text1, "field 'mText_first_line'"), R.id.cong_text1, "field 'mText_first_line'");
        fragment.mText_second_line = (CustomTextView)finder.castView((View)finder.findRequiredView(obj, R.id.cong_text2, "field 'mText_second_line'"), R.id.cong_text2, "field 'mText_second_line'");
        fragment.mCongTitle = (CustomTextView)finder.castView((View)finder.findRequiredView(obj, R.id.cong_title, "field 'mCongTitle'"), R.id.cong_title, "field 'mCongTitle'");
        // One lookup serves both the field and its click handler, which is why the description
        // names both the field and the method.
        View view = (View)finder.findRequiredView(obj, R.id.btn_cancel_cong_dialog, "field 'mCancel' and method 'onCancelButtonClick'");
        fragment.mCancel = (CustomButton)finder.castView(view, R.id.btn_cancel_cong_dialog, "field 'mCancel'");
        // ButterKnife's debouncing listener drops a click that follows another before the main
        // loop has run again, so a fast double tap calls the handler, and so dismiss, once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                fragment.onCancelButtonClick(view1);
            }

        });
        // The view variable is reused for the second button; the first button's listener is
        // already attached, so reassigning it does not affect that button.
        view = (View)finder.findRequiredView(obj, R.id.btn_continue_cong_dialog, "field 'mContinue' and method 'onContinueButtonClick'");
        fragment.mContinue = (CustomButton)finder.castView(view, R.id.btn_continue_cong_dialog, "field 'mContinue'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                fragment.onContinueButtonClick(view1);
            }

        });
        fragment.contestBanner = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.img_congrats_dialog_contest_banner, "field 'contestBanner'"), R.id.img_congrats_dialog_contest_banner, "field 'contestBanner'");
    }

    /**
     * Only the field references are cleared; the fragment then holds no views from a destroyed
     * layout until bind runs again on the next one.
     */
    public void unbind(T congratulationdialogfragment)
    {
        congratulationdialogfragment.mTopImg = null;
        congratulationdialogfragment.mText_first_line = null;
        congratulationdialogfragment.mText_second_line = null;
        congratulationdialogfragment.mCongTitle = null;
        congratulationdialogfragment.mCancel = null;
        congratulationdialogfragment.mContinue = null;
        congratulationdialogfragment.contestBanner = null;
    }
}
