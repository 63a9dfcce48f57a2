/*
 * Contact-us screen. onCreateView inflates the contact_us layout and binds its name, number, email
 * and message fields and its cancel and submit buttons. initViews supplies the screen title to the
 * base class's currentTitle, while button clicks and any delivered BaseEvent are only logged.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.ui.fragments.base.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.Subscribe;

public class ContactUsFragment extends RegistrationBaseFragment {
    private final static DebugLogger logger = DebugLogger.forClass(ContactUsFragment.class);
    @Bind(R.id.cancel_fb)
    CustomButton button_cancel;
    @Bind(R.id.submit_fb)
    CustomButton button_submit;
    @Bind(R.id.contactName)
    CustomEditText contact_Name;
    @Bind(R.id.contactNumber)
    CustomEditText contact_MobileNumber;
    @Bind(R.id.contactEmailId)
    CustomEditText contact_EmailID;
    @Bind(R.id.contactMessage)
    CustomEditText contact_Message;
    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

        // The title comes from a string resource, so it follows the device language.
        currentTitle = getString(R.string.title_frag_contact_us);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Inflate the layout for this fragment
         **/

        View v = inflater.inflate(R.layout.contact_us, container, false);
        // Binding happens before the view is returned, so the fields are set by the time it is
        // shown. The generated binder throws if any bound id is missing from contact_us.
        ButterKnife.bind(this, v);

        context = getActivity();


        return v;
    }

    @OnClick({R.id.cancel_fb, R.id.submit_fb})
    public void buttonClickAction(View v) {
        // Both buttons land here and are told apart by id; the default branch covers any other
        // view routed here.
        switch (v.getId()) {

            case R.id.cancel_fb:
                logger.info("ContactUs cancel clicked");
                break;
            case R.id.submit_fb:
                logger.info("ContactUs submit clicked");
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        logger.info("ContactUs came");
    }


}
