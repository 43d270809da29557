/*
 * Holds the app version check reply, which Gson fills from snake_case keys such as latest_version
 * and force_update.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for App Version Check Response API call
 */

public class AppVersionCheckResponse {

    @SerializedName("latest_version")
    public String latestVersion;

    @SerializedName("force_update")
    public boolean forceUpdate;

    @SerializedName("release_date")
    public long releaseDate;

    public String url;

    /**
     * Prints only the version and the force flag, e.g. version=2.1, force_update=true; releaseDate
     * and url are left out.
     */
    @Override
    public String toString() {
        return String.format("version=%s, force_update=%b", latestVersion, forceUpdate);
    }
}
