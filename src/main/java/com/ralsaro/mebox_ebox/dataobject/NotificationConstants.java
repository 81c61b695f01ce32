/*
 * Holds fixed string keys for a notification channel's id, name and description as compile-time
 * constants.
 */
package com.ralsaro.mebox_ebox.dataobject;

public class NotificationConstants {

    public static final String CHANNEL_ID = "notificationChannelId";
    public static final String CHANNEL_NAME = "notificationChannelName";
    public static final String CHANNEL_DESCRIPTION = "notificationChannelDescription";
}
