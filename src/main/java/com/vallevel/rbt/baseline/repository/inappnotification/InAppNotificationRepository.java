package com.vallevel.rbt.baseline.repository.inappnotification;

public class InAppNotificationRepository {
}
