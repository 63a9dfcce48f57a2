/*
 * Fetches a GCM token on the IntentService worker thread and registers the device, or updates its
 * registration, with the push backend. onHandleIntent copies the enable and hit_again extras into
 * fields, reads PUSH_USER_ID and MSISDN from user settings, and decides whether to call
 * registerToken. registerToken calls sendRegistration, which builds a RegistrationRequestDto from
 * user, app and device data plus one RegistrationType, executes RegisterPushnotificationRequest,
 * and then records sentTokenToServer. The enabled field set by onHandleIntent is the flag
 * sendRegistration sends.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.iid.InstanceID;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationRequestDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationType;
import com.vallevel.rbt.baseline.cds.store.storefront.task.RegisterPushnotificationRequest;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class RegistrationIntentService extends IntentService {

    private static final DebugLogger logger = DebugLogger.forClass(RegistrationIntentService.class);
    public static String ENABLE_EXTRA="enable";
    public static String HIT_AGAIN_EXTRA="hit_again";
    /**
     * Set per intent in onHandleIntent; a null intent keeps the values already held, which are the
     * defaults on a fresh instance.
     */
    boolean enabled=true;
    boolean hitAgain=false;

    public RegistrationIntentService() {
        super("RegIntentService");
    }


    /**
     * sentTokenToServer is written once sendRegistration returns without throwing; the shown code
     * does not read the request's response.
     */
    private void registerToken(String token){


        sendRegistration(token);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Persist registration to third-party servers.
     *
     * @param token The new token.
     */
    private void sendRegistration(String token) {

        RegisterPushnotificationRequest.RegisterPushnotificationRequestBuilder requestBuilder = new RegisterPushnotificationRequest.RegisterPushnotificationRequestBuilder();
        // Both settings are dereferenced through getValue() directly; an exception here propagates
        // to the catch in onHandleIntent, and no request is sent.
        String userId=UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
        String msisdn=UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
        BaselineApp baselineApp = BaselineApp.getInstance();
        String packageName = baselineApp.getPackageName();
        RegistrationRequestDto registrationRequestDto= new RegistrationRequestDto();
        registrationRequestDto.setNotificationKey(token);//token is from GCM

        // An empty MSISDN is sent as null, while an empty user id is sent as a single space.
        if(msisdn!=null && !msisdn.equals(""))
            registrationRequestDto.setMsisdn(msisdn);
        else
            registrationRequestDto.setMsisdn(null);

        if(userId!=null && !userId.equals(""))
            registrationRequestDto.setExternalUserId(userId);
        else
            registrationRequestDto.setExternalUserId(" ");

        registrationRequestDto.setApplicationIdentifier(packageName);//Application Id

        try {
            // If the package lookup fails, the version stays unset and registration goes on.
            String versionName = baselineApp.getPackageManager().getPackageInfo(packageName, 0).versionName;
            registrationRequestDto.setApplicationVersion(versionName);
        }
        catch (PackageManager.NameNotFoundException e){
            logger.error("error getting package info");
        }

        registrationRequestDto.setOSVersion("Android "+Build.VERSION.RELEASE);//getting OS Version

        try {
            // getDeviceId needs phone-state permission and can throw SecurityException; any
            // failure is logged and the uuid stays unset.
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            registrationRequestDto.setUuid(telephonyManager.getDeviceId());
        }
        catch (Exception e){
            logger.info(e.getStackTrace().toString());
        }
        registrationRequestDto.setManufacturer(Build.MANUFACTURER);//getting Manufacturer
        registrationRequestDto.setModel(Build.MODEL);//getting model name

        List<RegistrationType> registrationTypes = new ArrayList<>();
        RegistrationType registrationType = new RegistrationType();
        // Capabilities are the NotificationTarget strings. enabled comes from the intent extra, so
        // a disable request is still sent, with enabled false.
        registrationType.setCapabilities(NotificationTarget.ALL);
        registrationType.setDeviceNotificationCapable(true);
        registrationType.setEnabled(enabled);
        registrationTypes.add(registrationType);

        registrationRequestDto.setRegistrationTypes(registrationTypes);
        // The request builder gets the raw MSISDN, which may be empty, unlike the DTO field set
        // above.
        requestBuilder.msisdn(msisdn);
        requestBuilder.pushnotification(registrationRequestDto);
        RegisterPushnotificationRequest registerPushnotificationRequest = requestBuilder.build(this);
        registerPushnotificationRequest.execute();

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if(intent!=null) {
            enabled = intent.getBooleanExtra(ENABLE_EXTRA, true);
            hitAgain = intent.getBooleanExtra(HIT_AGAIN_EXTRA, false);
        }
        String msisdn;
        try {
            String pushUserIDValue = new UserSettingsDataSource(DeviceUtils.appContext).getUserSettings("PUSH_USER_ID").getValue();
             msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();

                // A null MSISDN makes equals throw, and the catch below ends the work with nothing
                // sent. An empty MSISDN takes the else branch even when enabled is true.
                if (enabled && !msisdn.equals("")) {
                    InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                    // Blocking network call; it can run here because onHandleIntent executes off
                    // the main thread.
                    String token = instanceID.getToken(getResources().getString(R.string.gcm_defaultSenderId),
                            "GCM", null);

                    logger.logDebug("GCM Registration Token received");

                    // Stored so that a later disable request can resend the token without fetching
                    // a new one.
                    sharedPreferences.edit().putString("gcmToken", token).apply();

                    // Registers only when no push user id exists yet (null, empty or a single
                    // space), unless hit_again forces a resend. Example: a PUSH_USER_ID of " "
                    // registers, while a real id with hit_again false sends nothing.
                    if (pushUserIDValue == null || pushUserIDValue.equals(" ") || pushUserIDValue.length() == 0 || pushUserIDValue.equals("")) {

                        registerToken(token);
                    } else if (hitAgain) {

                        registerToken(token);
                    }

                } else {
                    // Disabled, or no MSISDN: sends only when a push user id already exists,
                    // reusing the stored token, or " " if none was ever stored.
                    if (pushUserIDValue == null || pushUserIDValue.equals(" ") || pushUserIDValue.length() == 0 || pushUserIDValue.equals("")) {

                    } else {
                        registerToken(sharedPreferences.getString("gcmToken", " "));
                    }
                }
        }
            catch (Exception e){
                e.printStackTrace();
        }


    }


}
