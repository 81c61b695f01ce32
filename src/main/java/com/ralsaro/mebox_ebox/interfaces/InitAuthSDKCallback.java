package com.ralsaro.mebox_ebox.interfaces;

import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Use this interface to get the result of SDK initialization.
 */

public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
}
