/*
 * A page of the user's business info entries, read from the JSON key objects, along with the
 * response meta.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.ResponseMeta;
import com.quavarex.whitelabel.base.models.UserBizInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserBizInfoResponse {

	@SerializedName("objects")
	public ArrayList<UserBizInfo> userBizInfos ;
	public ResponseMeta meta;

}
