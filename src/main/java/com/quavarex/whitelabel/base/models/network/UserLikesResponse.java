/*
 * A page of the user's likes, paired with the response meta.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Like;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import java.util.ArrayList;

public class UserLikesResponse {

	public ArrayList<Like> likes;
	public ResponseMeta meta;

}
