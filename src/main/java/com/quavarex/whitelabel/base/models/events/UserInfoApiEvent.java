/*
 * Holds a user info response and a UserBizInfo object, plus an isError flag, the Retrofit error
 * and the raw response for a failed call; the constructor sets nothing.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.network.UserBizInfoResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserInfoApiEvent {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public UserBizInfoResponse responseData;
    public UserBizInfo userBizInfo;

    public UserInfoApiEvent() {
    }
}
