/*
 * Package-private names that identify the companion home app: its package, the activity class to
 * launch, and the action and package that identify its external device service.
 */
package com.galsanex.devices.android.mirzalibrary;

class Constants {
    public static final String LAUNCH_MIRZA_APP_PACKAGE = "com.galsanex.devices.android.mirzahome";
    public static final String LAUNCH_MIRZA_APP_CLASS = "com.galsanex.devices.android.mirzahome.app.ui.spaces.views.unity.BaseKitActivity";
    public static final String SERVICE_ACTION = "com.galsanex.devices.android.mirzahome.app.action.ExternalDeviceService";
    public static final String SERVICE_PACKAGE = "com.galsanex.devices.android.mirzahome";



}
