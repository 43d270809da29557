/*
 * Outcome of a profile update: status, success flag and message.
 */
package com.quavarex.whitelabel.base.models.network;

public class UpdateSettingsResponse implements java.io.Serializable {
	
	public String status;
	public boolean success;
	public String msg;


}
