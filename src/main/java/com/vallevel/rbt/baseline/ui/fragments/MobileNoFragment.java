/*
 * Registration screen that takes a mobile number and passes it on once it is valid. The inputs are
 * wired in onCreateView only when SplashActivity.launched is set: the length limit, this class as
 * the TextWatcher, the skip and help views, and keyboard scrolling. Each edit reaches
 * updateOkButtonState through afterTextChanged, and that method moves the OK button between hidden
 * and shown based on the length. A tap on OK checks the number with DeviceUtils. A valid number
 * goes to the listener in a Bundle; an invalid one produces a snackbar naming the minimum length.
 * onViewCreated then hides the skip and help views according to the app's feature map.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Fragment to capture the mobile number. It shows the OK button once the
 * entered number has a valid length and hides it otherwise. When the maximum
 * length is reached the soft keyboard is hidden and the button is shown after
 * a 500ms delay.
 */
public class MobileNoFragment extends RegistrationBaseFragment
		implements TextWatcher {

	@Bind(R.id.error_layout)
	LinearLayout mErrorLayout;
	@Bind(R.id.error_message2)
	CustomTextView mErrorMessageTextView;
	@Bind(R.id.mobile_no_editor)
	CustomEditText mMobileNumberEditText;
	@Bind(R.id.footer_layout)
	LinearLayout mFooterView;
	@Bind(R.id.okButton)
	CustomButton mOkButton;
	@Bind(R.id.registration_help_text1)
	CustomTextView mHelpView;
	@Bind(R.id.registration_skip)
	CustomTextView mRegSkip;
	@Bind(R.id.scrollView)
	ScrollView mScrollView;

	private static final DebugLogger logger = DebugLogger
			.forClass(MobileNoFragment.class);

	String			welcomeTitle		= null;
	String			helpText			= null;
	String			welcomePositiveText	= null;
	/**
	 * Set in onCreateView and used as the context for hiding the soft keyboard.
	 */
	Context activityContext=null;

	/*
	 * Whether the OK button is hidden because the entered number has an
	 * invalid length.
	 */
	private boolean	okButtonHidden	= true;

	/**
	 * Called only from onCreateView, and only when the splash has launched, to set the inherited
	 * title.
	 */
	@Override
	protected void initViews() {
		currentTitle = getString(R.string.title_frag_mobile);
	}

	@OnClick(R.id.okButton)
	public void clickedOnOKButton(View view) {

		msisdn = mMobileNumberEditText.getText().toString();

		// Also stored in a static field on RegistrationActivity, so the number can be read outside
		// this fragment.
		RegistrationActivity.mobileNumber = msisdn;

		okButtonHidden = false;

		hideSoftKeyBoard(activityContext, rootView);

		// Only a number that passes this check reaches the listener, under the key
		// "key_mobile_number"; any other input stays on this screen.
		if (DeviceUtils.isValidPhoneNumber(getActivity(), msisdn)) {

			Bundle arguments = new Bundle();
			arguments.clear();
			arguments.putString("key_mobile_number", msisdn);

			getListener().onResult(arguments);


		} else {

			String minMsis = getString(R.string.mobile_no_validationText);
			// Fills the message's placeholder with the minimum length; for example a pattern
			// "Enter at least {0} digits" with minMsisdnLength 10 becomes "Enter at least 10
			// digits".
			minMsis= MessageFormat.format(minMsis, minMsisdnLength);
			UiUtils.showSnackbarFromContext(getRegistrationActivity(),minMsis,true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view from the superclass is discarded; this method returns the layout it inflates
		// itself.
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(R.layout.mobile_number_fragment,
				container, false);

		// Must come before any use of the bound fields below.
		ButterKnife.bind(this, rootView);

		activityContext = getActivity();

		// If the splash has not launched, the view is returned with no input wiring, and
		// this.rootView and the title are left unset.
		if (SplashActivity.launched) {

			// Kept in the inherited field because hideSoftKeyBoard in the click and text handlers
			// needs it.
			this.rootView = rootView;

			// Init views...
			initViews();

			// Falls back to empty strings when the host is not a RegistrationActivity.
			if (getRegistrationActivity() != null) {
				welcomeTitle = getRegistrationActivity()
						.getStringResourceOf(
								R.string.welcome_message_title);
				welcomePositiveText = getRegistrationActivity()
						.getStringResourceOf(
								R.string.welcome_message_pos_btn_text);
			} else {
				welcomeTitle = "";
				welcomePositiveText = "";
			}

			// Limit the input to the maximum mobile number length.
			mMobileNumberEditText.setMaxLength(maxMsisdnLength);
			mMobileNumberEditText.addTextChangedListener(this);

			setupHelpText(mHelpView);

			// This class only implements TextWatcher, so the skip text's clicks go to the click
			// handling it inherits.
			mRegSkip.setOnClickListener(this);

			setupKeyboardScroll(mScrollView, mMobileNumberEditText, mOkButton);

			mMobileNumberEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the field hides the OK button at once (delay 0).
					setButtonVisibilityDelayed(mOkButton, View.INVISIBLE, 0);
				}
			});
			mMobileNumberEditText
					.setBackPressedListener(new CustomEditText.BackPressedListener() {
						@Override
						public void onBackPressed(CustomEditText editText) {
							// Closing the keyboard with back re-evaluates the button for the
							// current text, with the 500ms delay.
							updateSubmitButton(editText, mOkButton, 500);
						}
					});

		}

		return rootView;
	}

	/**
	 * Empty text changes nothing, so the button and okButtonHidden keep their previous state. With
	 * min 8 and max 10: 10 characters hides the keyboard and shows OK after 500ms, 9 shows OK
	 * after 500ms, and 5 hides it immediately.
	 */
	public void updateOkButtonState(Editable s) {

		// Decide when to show Ok button based on the character length
		if (s.length() > 0) {

			if (s.length() == maxMsisdnLength) {

				okButtonHidden = false;

				// At full length the keyboard is closed first, so the button appears in the space
				// it frees.
				hideSoftKeyBoard(activityContext, rootView);

				setButtonVisibilityDelayed(mOkButton, View.VISIBLE, 500);

			} else if (s.length() >= minMsisdnLength
					&& s.length() <= maxMsisdnLength) {
				okButtonHidden = false;
				setButtonVisibilityDelayed(mOkButton, View.VISIBLE, 500);
			} else {
				okButtonHidden = true;
				mOkButton.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Only afterTextChanged responds; this callback and onTextChanged do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		updateOkButtonState(s);
	}


	@Subscribe
	public void onEventMainThread(BaseEvent event) {

	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Maps a module name to that module's option names, and each option name to a string
		// value.
		HashMap<String, HashMap<String, String>> appFeatures = ((BaselineApp)
				DeviceUtils.appContext).getAppFeatures();

		// The Registration module and this option must both be present, because HashMap.get
		// returns null for a missing key. Only the exact value "false" hides the view; INVISIBLE
		// keeps its space in the layout.
		if(appFeatures.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.SkipRegistrationOption.toString()).contentEquals("false")){
			mRegSkip.setVisibility(View.INVISIBLE);
		}

		if(appFeatures.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.Display_NeedHelp.toString()).contentEquals("false")){
			mHelpView.setVisibility(View.INVISIBLE);
		}

	}
}
