// Stand-in for the Freshchat SDK's UserRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

import com.freshchat.consumer.sdk.beans.User;

public class UserRequest extends ServiceRequest {
    public User user;
    public boolean update;
    public boolean silentUpdate;

    public void setUser(User user) {
        this.user = user;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setSilentUpdate(boolean silentUpdate) {
        this.silentUpdate = silentUpdate;
    }
}
