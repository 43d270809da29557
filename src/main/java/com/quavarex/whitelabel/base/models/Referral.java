/*
 * Builds a Referral from a string map of link parameters, then runs validate, which both checks
 * the result and fills in the parsed share time. Only a non-blank referrer card is required; other
 * empty fields only log warnings.
 */
package com.quavarex.whitelabel.base.models;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class Referral implements Serializable {

    public static final String TAG = AppUtils.createLogTag(Referral.class);
    public static final long serialVersionUID = 1L;
    @SerializedName("referrer_card")
    public String referrerCard;
    @SerializedName("code_link")
    public String codeLink;
    @SerializedName("shared_on")
    public long linkGenTimeInMillis;
    public String channel;
    public String platform;
    public String linkGenTimeStr;
    public Date linkGenTime;

    /**
     * Locks on the Referral class. The link falls back from link_to_share to ~referring_link. A
     * missing link_share_time becomes "0", so validate sets linkGenTime to the epoch instead of
     * leaving it null. Returns null when validate rejects the data, and a null map throws
     * NullPointerException.
     */
    public static synchronized Referral initialise(final Map<String, String> branchParams) {
        Referral referralData = new Referral();
        String linkToShare = branchParams.get("link_to_share");
        if (linkToShare == null) {
            linkToShare = branchParams.get("~referring_link");
        }
        referralData.codeLink = linkToShare;
        referralData.referrerCard = branchParams.get("card");
        referralData.channel = branchParams.get("~channel");
        referralData.linkGenTimeStr = (branchParams.get("link_share_time") == null) ? "0" : branchParams.get("link_share_time");
        referralData.platform = branchParams.get("source");
        boolean valid = validate(referralData);
        if (!valid)
            return null;
        return referralData;
    }

    /**
     * Rejects only a blank referrer card; gaps in channel, time and platform are logged and still
     * pass. It also mutates its argument: a non-blank linkGenTimeStr such as "1500" is parsed with
     * Long.parseLong, setting linkGenTimeInMillis to 1500 and linkGenTime to 1500 ms after the
     * epoch. A non-numeric value throws NumberFormatException.
     */
    public static boolean validate(Referral referralData) {
        if (AppUtils.isEmptyOrBlank(referralData.referrerCard, true)) {
            return false;
        }
        if (AppUtils.isEmptyOrBlank(referralData.channel, true)) {
            Log.w(TAG, "Referral channel should not be empty");
        }
        if (AppUtils.isEmptyOrBlank(referralData.linkGenTimeStr, true)) {
            Log.w(TAG, "Referrer card cannot be empty");
        } else {
            long time = Long.parseLong(referralData.linkGenTimeStr);
            referralData.linkGenTime = new Date(time);
            referralData.linkGenTimeInMillis = time;
        }

        if (AppUtils.isEmptyOrBlank(referralData.platform, true)) {
            Log.w(TAG, "Referrer card cannot be empty");
        }

        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Reads linkGenTime, so validate must have set it first.
        return String.format("referrer_card=%s, code_link=%s, platform=%s, link_gen_time=%d, channel=%s",
                referrerCard, codeLink, platform, linkGenTime.getTime(), channel);
    }
}
