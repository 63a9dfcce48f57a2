package com.vallevel.rbt.baseline.repository.inappnotification;

/**
 * Entry point to the stored in-app notification campaign for screens outside the in-app
 * notification code.
 */
public class InAppNotificationRepository {

    private InAppNotificationRepository() {
    }

    /**
     * Drops the stored banners, for example when the content language changes and the banners of
     * the old language must not be shown.
     */
    public static void clearStoredBanners() {
        InAppNotificationManager.clearStoredBanners();
    }
}
