/*
 * Holds the list of notification messages sent back to the user.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.NotificationMessage;

import java.util.List;

public class UserbizNotificationsResponse {

	public List<NotificationMessage> messages;

}
