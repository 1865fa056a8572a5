package com.garvobex.onesdk.frame.ui;

/**
 * The permissions PermissionLayout can list. Each names its manifest switch (boolean meta-data) and
 * the string and drawable resources of its row; a row whose own resource is missing falls back to
 * the default_* one. DEVICE and FILE are listed by btPermissionMode instead of a switch.
 */
public enum BtPermissionEnum {
    DEVICE("btPermissionDevice", "bt_permission_device_title", "bt_permission_device_desc", "bt_permission_device_icon"),
    FILE("btPermissionFile", "bt_permission_file_title", "bt_permission_file_desc", "bt_permission_file_icon"),
    CALENDAR("btPermissionCalendar", "bt_permission_calendar_title", "bt_permission_calendar_desc", "bt_permission_calendar_icon"),
    CAMERA("btPermissionCamera", "bt_permission_camera_title", "bt_permission_camera_desc", "bt_permission_camera_icon"),
    LOCATION("btPermissionLocation", "bt_permission_location_title", "bt_permission_location_desc", "bt_permission_location_icon"),
    RECORD("btPermissionRecord", "bt_permission_record_title", "bt_permission_record_desc", "bt_permission_record_icon"),
    SMS("btPermissionSms", "bt_permission_sms_title", "bt_permission_sms_desc", "bt_permission_sms_icon"),
    ACTIVITY("btPermissionActivity", "bt_permission_activity_title", "bt_permission_activity_desc", "bt_permission_activity_icon"),
    CALL_LOG("btPermissionCallLog", "bt_permission_call_log_title", "bt_permission_call_log_desc", "bt_permission_call_log_icon"),
    CONTACTS("btPermissionContacts", "bt_permission_contacts_title", "bt_permission_contacts_desc", "bt_permission_contacts_icon"),
    SENSORS("btPermissionSensors", "bt_permission_sensors_title", "bt_permission_sensors_desc", "bt_permission_sensors_icon");

    public final String manifestKey;
    public final String permissionName;
    public final String permissionNameDefault = "bt_permission_default_title";
    public final String descriptionName;
    public final String descriptionNameDefault = "bt_permission_default_desc";
    public final String drawableName;
    public final String drawableNameDefault = "bt_permission_default_icon";

    BtPermissionEnum(String manifestKey, String permissionName, String descriptionName, String drawableName) {
        this.manifestKey = manifestKey;
        this.permissionName = permissionName;
        this.descriptionName = descriptionName;
        this.drawableName = drawableName;
    }
}
