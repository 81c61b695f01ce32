// Stands in for the Zoom SDK's ZoomSDKInitParams.
package us.zoom.sdk;

public class ZoomSDKInitParams {

    public String appKey;
    public String appSecret;
    public String domain;
}
