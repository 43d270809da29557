/*
 * Rewards reply that sorts rewards into unlocked, locked, claimed, redeemed and in-store coupon
 * lists of the nested Reward type. getAllRewards merges some lists into allRewards and
 * getAllRewardsCount adds up sizes; both guard each list against null and take the same flag,
 * where true keeps locked rewards out. The nested classes describe one reward, its redemption
 * codes and its past claims.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.ResponseMeta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardsListResponse implements Serializable{
    public ResponseMeta meta;
    public List<Reward> unlocked;
    public List<Reward> locked;
    public List<Reward> claimed;
    @SerializedName("redeemed")
    public List<Reward> redeemedButNotClaimed;
    @SerializedName("in_store_coupon_rewards")
    public List<Reward> inStoreCouponRewards;

    /**
     * Shared list that getAllRewards rebuilds on each call.
     */
    public List<Reward> allRewards = new ArrayList<>();

    /**
     * Each call starts from an empty list, so repeated calls return the same rewards. Order is
     * redeemed, unlocked, then locked.
     */
    public List<Reward> getAllRewards(boolean lockedRewardsAllowed) {
        // A fresh list rather than clear(), so a list returned by an earlier call is not changed
        // by this one.
        allRewards = new ArrayList<>();
        if(redeemedButNotClaimed != null) {
            allRewards.addAll(redeemedButNotClaimed);
        }
        if(unlocked != null) {
            allRewards.addAll(unlocked);
        }
        if(!lockedRewardsAllowed) {
            if(locked != null) {
                allRewards.addAll(locked);
            }
        }

        return allRewards;
    }

    /**
     * Adds in-store coupon rewards too, which getAllRewards leaves out, and claimed counts in
     * neither. With 2 redeemed, 3 unlocked, 1 locked and 4 in-store and the flag false, the count
     * is 10 while getAllRewards returns 6.
     */
    public int getAllRewardsCount(boolean lockedRewardsAllowed) {
        int allRewardsCount = 0;
        if(inStoreCouponRewards != null) {
            allRewardsCount += inStoreCouponRewards.size();
        }
        if(!lockedRewardsAllowed) {
            if(locked != null) {
                allRewardsCount += locked.size();
            }
        }
        if(unlocked != null) {
            allRewardsCount += unlocked.size();
        }
        if(redeemedButNotClaimed != null) {
            allRewardsCount += redeemedButNotClaimed.size();
        }

        return allRewardsCount;
    }

    /**
     * One reward with its points, lock and redeem flags, its codes under redemption_codes and its
     * past claims.
     */
    public class Reward implements Serializable{
        public String title;
        public String description;
        @SerializedName("expires_on")
        public long expiresOn;
        @SerializedName("img_link")
        public String imgLink;
        public int points;
        public boolean locked;
        public int type;
        public String value;
        public int id;
        public boolean redeemable;
        @SerializedName("redemption_codes")
        public List<RewardRedemption> redeemCodes;
        @SerializedName("claimed_count")
        public int claimedCount;
        /**
         * A boolean here, while the outer class uses the same key for a list.
         */
        @SerializedName("in_store_coupon_rewards")
        public boolean inStoreCouponRewards;

        @SerializedName("previous_claims")
        public List<PreviousClaims> previousClaims;
    }

    public class RewardRedemption implements Serializable {
        @SerializedName("redemption_code")
        public String redeemCode;
        @SerializedName("expires_in")
        public long expiresOn;
    }

    public class PreviousClaims implements Serializable {
        @SerializedName("claimed_on")
        public long claimedOn;
        @SerializedName("redemption_code")
        public String redeemCode;
    }

    /**
     * Returns zero when the "redeemed" key was absent.
     */
    public int getRedeemedRewardsCount() {
        if(redeemedButNotClaimed == null) {
            return 0;
        }
        return redeemedButNotClaimed.size();
    }
}
