/*
 * Gson model for the custom data carried by a push notification, together with static helpers that
 * send OneSignal user tags used to segment users. The fields are filled by deserialization through
 * their SerializedName keys and are exposed through read-only getters. The two enums hold
 * lowercase wire strings for content types and actions, and each enum's toString returns that
 * string. The tag helpers are independent of the model: each reads its input and calls
 * OneSignal.sendTag directly.
 */
package com.vallevel.rbt.baseline.pushnotification.onesignaltags;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.onesignal.OneSignal;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

public class NotificationPayload {

    /**
     * Each field maps one JSON key; a key missing from the payload leaves its field null.
     */
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("action")
    String action;
    @SerializedName("content_type")
    String contentType;
    @SerializedName("content_id")
    String contentId;
    @SerializedName("big_image")
    String bigImage;
    @SerializedName("button1_text")
    String button1Text;
    @SerializedName("button2_text")
    String button2Text;
    @SerializedName("button1_action")
    String button1Action;
    @SerializedName("button2_action")
    String button2Action;
    @SerializedName("type")
    String type;
    @SerializedName("customer_profile")
    String customerProfile;

    /*
        OneSignal sets additional tags on user data to segment them better
     */
    public static void setOneSignalUserTypeTag(Context context) {
        Log.e("OneSignal:--", "setOneSignalUserTypeTag Called");
        // Reads the stored IS_USER_SUBSCRIBED setting; only the value TRUE, in any letter case,
        // yields registered, and any other value yields unregistered.
        boolean isSubscribed =
                UserSettingsDataSource.getInstance(context).getUserSettings("IS_USER_SUBSCRIBED")
                        .getValue().equalsIgnoreCase("TRUE");
        if (isSubscribed) {
            OneSignal.sendTag("user_type", "registered");
        } else {
            OneSignal.sendTag("user_type", "unregistered");
        }
    }

    /*
        OneSignal sets additional tags on user data to segment them better
     */
    public static void setOneSignalSubscriptionTags(Context context, ListOfUserSubscriptionEvent event) {
        Log.e("OneSignal:--", "setOneSignalSubscriptionTags Called");
        // A null list sends no tags at all, while an empty list is treated as a new user.
        if (event.getList() == null)
            return;
        if (event.getList().size() > 0) {
            // Only the first subscription in the list supplies the tags; later entries are
            // ignored.
            Subscription subscription = event.getDto(0);
            String user_status = subscription.getStatus();
            String circle = subscription.getCircle();
            String subscriber_type = subscription.getSubscriber_type();
            String class_of_service = subscription.getClass_of_service();
            // Each of the four tags is sent only when its value is non-null and non-empty, so a
            // blank field sends nothing for that key.
            if (user_status != null && !user_status.isEmpty())
                OneSignal.sendTag("user_status", user_status);
            if (circle != null && !circle.isEmpty())
                OneSignal.sendTag("circle", circle);
            if (subscriber_type != null && !subscriber_type.isEmpty())
                OneSignal.sendTag("subscriber_type", subscriber_type);
            if (class_of_service != null && !class_of_service.isEmpty())
                OneSignal.sendTag("class_of_service", class_of_service);
        } else {
            // The new_user status is sent alone; circle and the other subscription tags are not
            // sent.
            OneSignal.sendTag("user_status", "new_user");
        }
    }

    /*
        OneSignal sets additional tags on user data to segment them better
     */
    public static void setOneSignalCurrentRBTLangugeTag(Context context, String language) {
        Log.e("OneSignal:--", "setOneSignalCurrentRBTLangugeTag Called");
        // The language string is sent as given, with no null or empty check.
        OneSignal.sendTag("current_rbt_language", language);
    }

    /*
        OneSignal sets additional tags on user data to segment them better
     */
    public static void setOneSignalContentLanguageTag(Context context, String language) {
        Log.e("OneSignal:--", "setOneSignalContentLanguageTag Called");
        OneSignal.sendTag("content_language", language);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getButton1Text() {
        return button1Text;
    }

    public String getButton2Text() {
        return button2Text;
    }

    public String getButton1Action() {
        return button1Action;
    }

    public String getButton2Action() {
        return button2Action;
    }

    public String getType() {
        return type;
    }

    public String getCustomerProfile() {
        return customerProfile;
    }

    /**
     * Each constant carries its lowercase wire string, e.g. RINGBACK_TONE maps to ringback, and
     * toString returns that string so a constant can be compared or concatenated directly as the
     * payload value.
     */
    public enum NotificationContentType {
        CHART("chart"),
        PROFILE_TUNE_CHART("profile_tune_chart"),
        RINGBACK_TONE("ringback"),
        AZAN("azan"),
        AZAN_SHUFFLE("azan_shuffle"),
        SHUFFLE("shuffle");

        String onesignalContentTypeString;

        NotificationContentType(String onesignalContentTypeString) {
            this.onesignalContentTypeString = onesignalContentTypeString;
        }

        public String getOnesignalContentTypeString() {
            return onesignalContentTypeString;
        }

        @Override
        public String toString() {
            return onesignalContentTypeString;
        }
    }

    /**
     * Same pattern as the content types: each action constant wraps its string, e.g. GO_TO_MYTUNE
     * is go_to_mytune, returned by both getActionString and toString.
     */
    public enum NotificationAction {
        GO_TO_CONTENT("go_to_content"),
        GO_TO_MYTUNE("go_to_mytune"),
        GO_TO_MUSIC("go_to_music"),
        GO_TO_PROFILE("go_to_profile"),
        GO_TO_NAMETUNE("go_to_nametune"),
        GO_TO_AZAN("go_to_azan"),
        GO_TO_SHUFFLE("go_to_shuffle");

        String actionString;

        NotificationAction(String actionString) {
            this.actionString = actionString;
        }

        public String getActionString() {
            return actionString;
        }

        @Override
        public String toString() {
            return actionString;
        }
    }
}
