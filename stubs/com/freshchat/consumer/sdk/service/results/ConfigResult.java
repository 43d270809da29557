// Stand-in for the Freshchat SDK's ConfigResult (Freshchat Android SDK, not served): the account config the Freshchat
// server returns, filled from its JSON.
package com.freshchat.consumer.sdk.service.results;

public class ConfigResult {
    private String domain;
    private String appId;
    private String appKey;
    private boolean teamMemberInfoVisible;
    private boolean cameraCaptureEnabled;
    private boolean optionalFeatureEnabled;
    private boolean gallerySelectionEnabled;

    public String getDomain() {
        return domain;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isTeamMemberInfoVisible() {
        return teamMemberInfoVisible;
    }

    public boolean isCameraCaptureEnabled() {
        return cameraCaptureEnabled;
    }

    public boolean isOptionalFeatureEnabled() {
        return optionalFeatureEnabled;
    }

    public boolean isGallerySelectionEnabled() {
        return gallerySelectionEnabled;
    }
}
