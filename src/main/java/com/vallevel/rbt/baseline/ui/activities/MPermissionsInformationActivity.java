/*
 * Runs before SplashActivity to gate the app on the permissions listed by
 * Constants.getAppPermission(). onCreate first checks for an "su" binary; if one is found, it
 * shows an exit-only dialog. Otherwise it records a contact link when launched by a VIEW intent on
 * a contacts URI, then queries App Invite. The invite callback, and later onRestart, go to splash
 * when nothing is missing. If anything is missing, they show a dialog after 1.5 s. Accepting leads
 * to initCheckAppPermissions, then a system request with code 1001, then
 * onRequestPermissionsResult, then permissionCallback. The "perms" preferences record whether a
 * request has happened before, and permissionRequestPending stops onRestart from acting
 * mid-request.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.contactlinking.ContactLinkUtils;
import com.vallevel.rbt.baseline.contactlinking.ContactRecord;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkHolder;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.PermissionCallback;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MPermissionsInformationActivity extends
		BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

	@Bind(R.id.layoutPermissionsInfoRoot)
    LinearLayout permissionInfoRootLayout;
	@Bind(R.id.splash_text)
	CustomTextView splashText;
	@Bind(R.id.splashLayout)
	RelativeLayout splashLayout;
	/**
	 * Assigned in requestMissingPermissions2 and hasAllPermissions. onRequestPermissionsResult
	 * reads it and relies on requestMissingPermissions2, the only caller of requestPermissions,
	 * having set it.
	 */
	private SharedPreferences preferences;
	/**
	 * True from the requestPermissions call until its result arrives. onRestart and the invite
	 * callback skip their routing while it is set.
	 */
	private boolean permissionRequestPending;
	/**
	 * Kept so showPermissionDialog does not open a second dialog over a visible one, and so
	 * onDestroy can dismiss it.
	 */
	private android.support.v7.app.AlertDialog permissionDialog;
	private LinearLayout permissionWindowLayout;
	private CustomTextView helpText;
	private GoogleApiClient apiClient = null;

    /**
     * Maps the three request outcomes. Granted goes to splash, a retryable denial reopens the
     * explanation dialog, and a permanent denial shows the settings snackbar.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionsGranted() {
            goToSplash();
        }

				@Override
				public void onPermissionsDenied() {
					LinearLayout permissionLayout = (LinearLayout) findViewById(R.id.permissionWindowLayout);
					showPermissionDialog(permissionLayout);
				}

				@Override
        public void onPermissionsBlocked() {
			showPermissionSnackbar();
        }
    };

	@TargetApi(23)
	private LinearLayout showPermissionDialog(LinearLayout view) {
        LinearLayout dialogPermissionsRoot = null;

		// Returns null without building anything when the dialog is already on screen. Callers
		// ignore the return value.
		if (permissionDialog != null && permissionDialog.isShowing())
			return dialogPermissionsRoot;

        dialogPermissionsRoot = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_layout_mpermission, null);

		Log.d("mpermission", "addPermissionInfoToDialogView: ");
		// Clears whatever the inflated layout contains, so the dialog holds only rows for
		// permissions that are still missing.
		dialogPermissionsRoot.removeAllViews();
		ArrayList<String> remaningPermissionsList = new ArrayList<String>();
		List<String> appPermissions = Constants
				.getAppPermission();
		for (String permission : appPermissions) {
			Log.d("mpermission", "per " + permission);
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                remaningPermissionsList.add(permission);
            }
		}
		for (String permission : remaningPermissionsList) {
			Log.d("Permission", permission);
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.dialog_item_mpermission, null);
			String per_title = getPermissionTitle(permission);
			String per_subtitle = getPermissionSubtitle(permission);
			// Permissions outside the four mapped cases get empty strings and therefore no row.
			// The dialog lists only those it can describe.
			if (per_subtitle !=null && per_title!=null && !per_title.isEmpty() && !per_subtitle.isEmpty()) {
				TextView mTextViewTitle = (TextView) layout
						.findViewById(R.id.dialogPermissionTitle);
				mTextViewTitle.setText(getPermissionTitle(permission));

				TextView mTextViewSubTitle = (TextView) layout
						.findViewById(R.id.dialogPermissionSubTitle);
				mTextViewSubTitle.setText(getPermissionSubtitle(permission));
				dialogPermissionsRoot.addView(layout);
			}
		}

		// Converts dp to pixels for the dialog padding. At density 2.0 this gives left 38, top 10,
		// right 28 and bottom 10 px.
		float density = getResources().getDisplayMetrics().density;
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		alertDialog.setTitle(getString(R.string.permissions_info_title));

        int left = (int) (19 * density);
        int top = (int) (5 * density);
        int right = (int) (14 * density);
        int bottom = (int) (5 * density);
        alertDialog.setView(dialogPermissionsRoot, left, top, right, bottom);

		alertDialog.setPositiveButton(getString(R.string.permission_dialog_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// OK dismisses and starts the real system request. Cancel closes the
						// activity. setCancelable(false) forces one of the two choices.
						initCheckAppPermissions();
					}
				});

		alertDialog.setNegativeButton(getString(R.string.permission_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		alertDialog.setCancelable(false);
		permissionDialog = alertDialog.create();
		permissionDialog.show();


		return dialogPermissionsRoot;
	}

	private void handleLaunchIntent() {

		Intent intent = getIntent();
		// Only VIEW intents that carry data are handled. Any other launch goes straight to the
		// font and invite steps below.
		if (Intent.ACTION_VIEW.equals(intent.getAction())
				&& intent.getData() != null
				) {
			Log.d("fromPermissionActivity", "onCreate: "+intent.getDataString());
			if (intent.getDataString().startsWith("content://com.android.contacts/")) {
				int permissionCheck = PackageManager.PERMISSION_GRANTED;
				// Below API 23, permissions are granted at install time, so the check is treated
				// as passed.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

					permissionCheck = checkSelfPermission(Manifest.permission.READ_CONTACTS);
				}

				if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
					Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_screen_contact_link_navigation));
					ContactLinkHolder holder = new ContactLinkHolder(intent.getDataString());
					Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						// Concatenating with "" turns a null display name into the text "null"
						// rather than a null reference.
						String contactRecordName = "" + cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						ContactRecord record = new ContactRecord(contactRecordName, "");
						ArrayList<String> phoneNumberList = new ArrayList<String>();
						phoneNumberList.add(phoneNumber);
						record.setPhones(phoneNumberList);

						ArrayList<String> linked = new ArrayList<>();
						// The linked list holds only the last ten digits of the number, as
						// computed by ContactLinkUtils. The holder is stored in BaselineApp for
						// later screens.
						linked.add(ContactLinkUtils.lastTenDigits(phoneNumber));
						record.setLinkedPhones(linked);
						cursor.close();
						holder.setLink(record);
						BaselineApp.getInstance().setContactLinker(holder);
					}
				}
			}
		}

		applyFont(
				splashText,
				R.string.font_roboto_medium);

		// Runs for every launch that is not blocked at onCreate. The invite callback is where
		// navigation onward starts.
		initAppInvite();

	}

	@TargetApi(23)
	private void requestMissingPermissions2() {
		List<String> appPermissions = Constants
				.getAppPermission();
		// A missing permission counts as permanently denied when its preference shows an earlier
		// request and the system would not show a rationale. READ_CALENDAR uses "calendar_per";
		// all others use "firstrun". Both default to true, meaning never asked.
		boolean permanentDenial = false;
		ArrayList<String> permissionRequestList = new ArrayList<String>();
		preferences = getSharedPreferences("perms", Context.MODE_PRIVATE);



		for (String permission : appPermissions) {
			Log.d("MPermissionsInformation", "cal: " + permission);
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissionRequestList.add(permission);
				boolean shouldShowRationale = shouldShowRequestPermissionRationale(permission);

				// Example: "firstrun" is false, READ_CONTACTS is missing, and no rationale would
				// be shown, so permanentDenial becomes true.
				if (permission.equalsIgnoreCase(Manifest.permission.READ_CALENDAR) && !preferences.getBoolean("calendar_per", true)) {
					Log.d("MPermissionsInformation", "calendar_per ");
					if (!shouldShowRationale) {
						permanentDenial = true;
						Log.d("MPermissionsInformation", "calendar_per rationaler");
					}

				} else if (!permission.equalsIgnoreCase(Manifest.permission.READ_CALENDAR) && !preferences.getBoolean("firstrun", true)) {
					Log.d("MPermissionsInformation", "perm ");
					if (!shouldShowRationale) {
						permanentDenial = true;
						Log.d("MPermissionsInformation", "perm rationaler");
					}
				}
			}

		}

		// With nothing missing, the granted callback moves straight to splash and no system
		// request is made.
		if (permissionRequestList.size() == 0) {
			permissionCallback.onPermissionsGranted();
		} else {
			String[] permissionsToRequest = new String[permissionRequestList.size()];
			permissionsToRequest = permissionRequestList.toArray(permissionsToRequest);
			// Set before the request so onRestart, which can run while the system prompt is up,
			// does not reroute the screen.
			permissionRequestPending = true;
			requestPermissions(permissionsToRequest,
                    1001);
		}
		// The blocked snackbar is shown in addition to the system request made above, not instead
		// of it.
		if (permanentDenial && permissionRequestList.size() > 0) {
			permissionCallback.onPermissionsBlocked();
		}
	}

	/**
	 * style is a string resource holding an asset path, such as R.string.font_roboto_medium. The
	 * typeface is loaded from the app's assets.
	 */
	public void applyFont(TextView tv, int style) {
		tv.setTypeface(Typeface.createFromAsset(getAssets(),
				getString(style)));
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Only error code 13 closes the activity. Other connection failures leave the screen as it
		// is.
		if (connectionResult != null &&
				connectionResult.getErrorCode() == 13) {
			finish();
		}
	}

	@OnClick(R.id.btnCancelPermission)
    public void cancelPermissionClicked(View view) {
        finish();
    }

	@OnClick(R.id.btnOkPermission)
    public void allowPermissionClicked(View view) {
        initCheckAppPermissions();
    }

	@Override
	protected void gotoAppSettings() {
		// If no screen handles the app-details settings action, it falls back to the general
		// application settings list.
		try {
			final String appPackageName = getApplicationContext().getPackageName();
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + appPackageName));
			startActivity(intent);
		} catch (ActivityNotFoundException e2) {
			startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
	}

	@Override
	public void initCheckAppPermissions() {
		// The splash layout is made visible before the request, so it sits behind the system
		// prompt.
		splashLayout.setVisibility(View.VISIBLE);
		requestMissingPermissions2();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the permission info layout is visible. Otherwise default handling
		// applies.
		if(permissionInfoRootLayout.getVisibility()!= View.VISIBLE) {
            super.onBackPressed();
        }
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("MPermissions", "oncreate");
		setContentView(R.layout.activity_mpermissions);
		ButterKnife.bind(this);

		// When the binary is found, handleLaunchIntent never runs. The user's only choice is the
		// exit button, which finishes the activity.
		if (isDeviceRooted()) {
			UiUtils.showAlertDialog(
				    this,
				    new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
							finish();
				        }
				    },
				    "",
					getString(R.string.root_devices_error_message),
					getString(R.string.root_dialog_button_exit)
				);
		} else {
			handleLaunchIntent();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog does not outlive the activity's window.
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
		super.onDestroy();
	}

    private static boolean isDeviceRooted() {
        return isBinaryPresent("su");
    }

    /**
     * Stops at the first listed directory that contains a file with that exact name. For "su" it
     * checks "/sbin/su", "/system/bin/su" and so on, and returns false if none exists.
     */
    public static boolean isBinaryPresent(String binary) {
        String[] commonPlaces = {
                "/sbin/",
                "/system/bin/",
                "/system/xbin/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/"};

        boolean found = false;

        for (String place : commonPlaces) {
            if (new File(place + binary).exists()) {
                found = true;
                break;
            }
        }

        return found;
    }

	/**
	 * Any permission outside the four cases returns "". showPermissionDialog treats that as a
	 * signal to skip the row.
	 */
	private String getPermissionSubtitle(String permission) {
		String subTitle = "";
		switch (permission) {
			case android.Manifest.permission.READ_CONTACTS:
				subTitle = getString(R.string.contacts_permission_subtitle);
				break;
			case android.Manifest.permission.READ_PHONE_STATE:
				subTitle = getString(R.string.phone_permission_subtitle);
				break;

			case Manifest.permission.READ_CALENDAR:
				subTitle = getString(R.string.calendar_permission_subtitle);
				break;

			case android.Manifest.permission.RECEIVE_SMS:
				subTitle = getString(R.string.message_permission_subtitle);
				break;
		}
		return subTitle;

	}

	private String getPermissionTitle(String permission) {
		String title = "";
		switch (permission) {
			case Manifest.permission.READ_CONTACTS:
				title = getString(R.string.contacts_permission_title);
				break;
			case android.Manifest.permission.READ_PHONE_STATE:
				title = getString(R.string.phone_permission_title);
				break;
			case Manifest.permission.READ_CALENDAR:
				title = getString(R.string.calendar_permission_title);
				break;
			case Manifest.permission.RECEIVE_SMS:
				title = getString(R.string.message_permission_title);
				break;
        }

		return title;
	}

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[], int[] grantResults) {

		// Cleared first, so onRestart and the invite callback route normally again after this
		// result.
		permissionRequestPending = false;

		switch (requestCode) {
			case 1001: {

				// Three flags collected over all results. One permanent denial outranks any
				// retryable denial, and granted wins only if no permission was denied.
				boolean[] permissionResults = new boolean[3];
				int GRANTED_INDEX = 0;
				int NOT_AGREED_INDEX = 1;
				int PERMANENT_DENIAL = 2;
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						permissionResults[GRANTED_INDEX] = true;
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						// A denial is retryable if both preference flags are still true, which
						// means the very first request, or if the system would show a rationale.
						// For example, on a later run with "firstrun" false and no rationale, the
						// denial is permanent and the snackbar appears.
						if ((preferences.getBoolean("firstrun", true) && preferences.getBoolean("calendar_per", true)) || shouldShowRequestPermissionRationale(permissions[i])) {
							permissionResults[NOT_AGREED_INDEX] = true;

						} else {
							permissionResults[PERMANENT_DENIAL] = true;
						}
					}

				}

				if (permissionResults[PERMANENT_DENIAL]) {
					permissionCallback.onPermissionsBlocked();
				} else if (permissionResults[NOT_AGREED_INDEX]) {
					permissionCallback.onPermissionsDenied();
				} else {
					permissionCallback.onPermissionsGranted();
				}
				// Both flags are cleared after any result. Later denials without a rationale then
				// count as permanent, both here and in requestMissingPermissions2.
				preferences.edit().putBoolean("firstrun", false).commit();
				preferences.edit().putBoolean("calendar_per", false).commit();

			}
		}

    }

	private void showPermissionSnackbar() {
		Log.d("Mpermission", "showSnackBarForPermission: ");
		splashLayout.setVisibility(View.VISIBLE);
		Snackbar snackbar = Snackbar
				.make(getWindow().getDecorView().findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_INDEFINITE)
				.setAction("Settings", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoAppSettings();
					}
				});

		snackbar.setActionTextColor(getResources().getColor(R.color.permissions_snackbar_action_text_color));

		View sbView = snackbar.getView();
		TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
		snackbar.show();
	}

    private void showPermissionInfoDelayed() {
        permissionWindowLayout = (LinearLayout) findViewById(R.id.permissionWindowLayout);
        helpText = (CustomTextView) findViewById(R.id.registration_help_text2);
        // The dialog is posted 1500 ms later on helpText's view queue. Any exception thrown while
        // showing it is dropped.
        helpText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("MPermissions", "post linear");
                try {
                    showPermissionDialog(permissionWindowLayout);
                } catch(Exception ex) {
                    // ignore
                }


            }
        }, 1500);
    }

    @Override
    protected void onRestart() {
		super.onRestart();
		Log.d("MPermissions", "onrestart: ");
		// onRestart runs when the user returns, for example from settings. It re-checks
		// permissions unless a system request is still open.
		if (!permissionRequestPending) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions()) {
				Log.d("MPermissions", "check permission");
				showPermissionInfoDelayed();
			} else {
				Log.d("MPermissions", "dont check permission");
				goToSplash();
			}
		}
	}

	private void goToSplash() {
		Intent intent = new Intent(MPermissionsInformationActivity.this, SplashActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the task, so pressing back from splash cannot
		// return to this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@TargetApi(23)
    private boolean hasAllPermissions() {
		ArrayList<String> permissionRequestList = new ArrayList<String>();
		boolean hasAllPermissions = false;
		preferences = getSharedPreferences("perms", Context.MODE_PRIVATE);
		List<String> appPermissions = Constants
				.getAppPermission();

		for (String permission : appPermissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissionRequestList.add(permission);
			}

		}

		if (permissionRequestList.size() == 0) {
			hasAllPermissions = true;
        }
		return hasAllPermissions;
	}

	@Override
	protected void onResume() {
        super.onResume();
        Log.d("MPermissions", "onresume");
    }

	private void initAppInvite() {

		// App Invites is not served: the stand-in AppInvite answers "no invitation" without a
		// connected client, so no GoogleApiClient is built here and apiClient stays null.

		AppInvite.AppInviteApi.getInvitation(apiClient, this, false)
				.setResultCallback(new ResultCallback<Result>() {
					@Override
					public void onResult(Result appInviteInvitationResult) {
						handleInviteResult((AppInviteInvitationResult) appInviteInvitationResult);
					}

					// On success, the deep link from the invitation is stored as the user id. With
					// or without success, it then routes like onRestart: to splash, or to the
					// delayed permission dialog.
					public void handleInviteResult(AppInviteInvitationResult result) {
						// Extract deep link from Intent
						if (result.getStatus().isSuccess()) {
							Intent intent = result.getInvitationIntent();
							String deepLink = AppInviteReferral.getDeepLink(intent);

							Log.d("fromPermissionActivity", "DeepLink: " + deepLink);
							((BaselineApp) getApplicationContext()).setUserId(deepLink);
						}
						if (!permissionRequestPending) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions()) {
								Log.d("MPermissions", "check permission");
								showPermissionInfoDelayed();
							} else {
								Log.d("MPermissions", "dont check permission");
								goToSplash();
							}
						}
					}
				});

	}



	protected void onStart() {
        super.onStart();
        Log.d("MPermissions", "onStart: ");

    }
}
