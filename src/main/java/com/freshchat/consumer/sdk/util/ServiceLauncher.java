package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.MarketingMessageStatus;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.User;
import com.freshchat.consumer.sdk.service.FreshchatService;
import com.freshchat.consumer.sdk.service.ServiceCallback;
import com.freshchat.consumer.sdk.service.result.ChannelRequest;
import com.freshchat.consumer.sdk.service.result.ConversationModeRequest;
import com.freshchat.consumer.sdk.service.result.ConversationRequest;
import com.freshchat.consumer.sdk.service.result.FaqRequest;
import com.freshchat.consumer.sdk.service.result.InitRequest;
import com.freshchat.consumer.sdk.service.result.LocaleRequest;
import com.freshchat.consumer.sdk.service.result.MarketingStatusRequest;
import com.freshchat.consumer.sdk.service.result.MessageRequest;
import com.freshchat.consumer.sdk.service.result.ModeRequest;
import com.freshchat.consumer.sdk.service.result.PriorityRequest;
import com.freshchat.consumer.sdk.service.result.PropertyRequest;
import com.freshchat.consumer.sdk.service.result.PushTokenRequest;
import com.freshchat.consumer.sdk.service.result.RangeRequest;
import com.freshchat.consumer.sdk.service.result.SettingsRequest;
import com.freshchat.consumer.sdk.service.result.SyncRequest;
import com.freshchat.consumer.sdk.service.result.UserRequest;


/**
 * ServiceLauncher.java
 * <p>
 * Builds service requests and hands them over for processing,
 * optionally with a callback.
 *
 */

public class ServiceLauncher {

    /**
     * fetchFaqs () -
     * <p>
     * Sends an InitRequest for processing.
     *
     */
    public static void fetchFaqs(Context context) {
        if(context == null) return;
        // create request
        InitRequest request = new InitRequest();
        // The application context is passed instead of the caller's, so no Activity is held by the
        // request; the request is passed twice, as in every other launch here.
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * fetchChannels () -
     * <p>
     * Sends a FaqRequest for processing.
     *
     */
    public static void fetchChannels(Context context) {
        if(context == null) return;
        // create request
        FaqRequest request = new FaqRequest();
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * fetchSettings ()
     * <p>
     * Sends a SettingsRequest for processing.
     *
     */
    public static void fetchSettings(Context context) {
        if(context == null) return;
        // create request
        SettingsRequest request = new SettingsRequest();
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * fetchConversations () -
     * <p>
     * Sends a ChannelRequest for processing.
     *
     */
    public static void fetchConversations(Context context) {
        if(context == null) return;
        // create request
        ChannelRequest request = new ChannelRequest();
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * fetchInitialData () -
     * <p>
     * Sends a ConversationRequest for processing.
     *
     */
    public static void fetchInitialData(Context context) {
        if(context == null) return;
        // create request
        ConversationRequest request = new ConversationRequest();
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendPriorityRequest () -
     * <p>
     * Sends a PriorityRequest for processing, through the callback when one is given.
     * A missing request priority falls back to NORMAL.
     *
     */
    public static void sendPriorityRequest(Context context, int priority, PriorityRequest.RequestPriority requestPriority, ServiceCallback callback) {

        // Every public entry here returns quietly on a null context instead of throwing.
        if(context == null) {
            return;
        }

        if(requestPriority == null) {
            requestPriority = PriorityRequest.RequestPriority.NORMAL;
        }

        // create request
        PriorityRequest request = new PriorityRequest();
        // set the priority
        request.setPriority(priority);
        // set the type
        request.setRequestPriority(requestPriority);

        // Without a callback the request goes through AppLogger.launch; with one,
        // FreshchatService.enqueue is used so the result can be delivered to it.
        if(callback == null) {
            // launch service
            FreshchatService.launch(request, context.getApplicationContext(), request);
        } else {
            // launch service
            FreshchatService.enqueue(context.getApplicationContext(), request, callback);
        }

    }

    /**
     * uploadDefaultUser () -
     * <p>
     * Runs a sync request without a callback.
     *
     */
    public static void uploadDefaultUser(Context context) {
        // syncData() does not check the context, so a null context throws here, unlike the other
        // entry points.
        syncData(context, null);
    }


    /**
     * Sends a RangeRequest for the given timestamps for processing.
     *
     */
    public static void fetchMessagesInRange(Context context, long minTimestamp, long maxTimestamp) {

        if(context == null) {
            return;
        }

        // create request
        RangeRequest request = new RangeRequest(minTimestamp, maxTimestamp);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendPushToken () -
     * <p>
     * Sends the push token for processing, unless it is empty.
     *
     */
    public static void sendPushToken(Context context, String token) {

        // A null or empty token is dropped without sending anything.
        if(context == null || StringUtils.isEmpty(token))
            return;

        // create request
        PushTokenRequest request = new PushTokenRequest();
        // set token
        request.setToken(token);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendMarketingStatus () -
     * <p>
     * Sends a marketing message status for processing.
     *
     */
    public static void sendMarketingStatus(Context context, MarketingMessageStatus status) {

        if(context == null || status == null)
            return;

        // create request
        MarketingStatusRequest request = new MarketingStatusRequest();
        // set status
        request.setStatus(status);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendModeRequest () -
     * <p>
     * Sends a ModeRequest for processing.
     *
     */
    public static void sendModeRequest(Context context, ModeRequest.RequestMode requestMode) {
        // The callback is null here, and it is ignored by the three-argument overload anyway.
        sendModeRequest(context, requestMode, null);
    }

    /**
     * sendModeRequest () -
     * <p>
     * Sends a ModeRequest for processing. A missing mode falls back to LAID_BACK.
     * The callback is not used.
     *
     */
    public static void sendModeRequest(Context context, ModeRequest.RequestMode requestMode, ServiceCallback callback) {

        // The callback argument is never used; the mode request always goes through
        // AppLogger.launch.
        if(context == null) {
            return;
        }

        if(requestMode == null) {
            requestMode = ModeRequest.RequestMode.LAID_BACK;
        }

        // create request
        ModeRequest request = new ModeRequest();
        // set the mode
        request.setMode(requestMode);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendConversationMode () -
     * <p>
     * Sends a ConversationModeRequest for processing. A missing mode falls back to LAID_BACK.
     *
     */
    public static void sendConversationMode(Context context, ConversationModeRequest.ConversationMode conversationMode) {

        if(context == null) {
            return;
        }

        if(conversationMode == null) {
            conversationMode = ConversationModeRequest.ConversationMode.LAID_BACK;
        }

        // create request
        ConversationModeRequest request = new ConversationModeRequest();
        // set the mode
        request.setConversationMode(conversationMode);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendLocale () -
     * <p>
     * Sends a LocaleRequest for processing.
     *
     */
    public static void sendLocale(Context context, LocaleRequest.Locale2 locale) {

        if(context == null || locale == null)
            return;

        // create request
        LocaleRequest request = new LocaleRequest();
        // set locale
        request.setLocale(locale);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * updateProperty () -
     * <p>
     * Sends a PropertyRequest for the given key for processing, unless the key is empty.
     *
     */
    public static void updateProperty(Context context, String key, boolean isConversation) {

        if(context == null || StringUtils.isEmpty(key))
            return;

        // create request
        PropertyRequest request = new PropertyRequest();
        // set key
        request.setKey(key);
        // set is conversation value
        request.setConversation(isConversation);
        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);
    }

    /**
     * sendMessage () -
     * <p>
     * Sends a message for processing without a callback.
     *
     */
    public static void sendMessage(Context context, Message message) {
        sendMessageDefault(context, message, null);
    }

    /**
     * sendMessageDefault () -
     * <p>
     * Sends a message for processing, through the callback when one is given.
     *
     */
    public static void sendMessageDefault(Context context, Message message, ServiceCallback callback) {
        if(context == null) return;

        // create message request with the message
        MessageRequest request = new MessageRequest().setMessage(message);

        if(callback == null) {
            // launch service
            FreshchatService.launch(request, context.getApplicationContext(), request);
        } else {
            // launch service
            FreshchatService.enqueue(context.getApplicationContext(), request, callback);
        }

    }

    /**
     * warmUp()
     * <p>
     * Does nothing.
     *
     */
    public static void warmUp(Context context) {

    }

    /**
     * sendPriorityRequest () -
     * <p>
     * Sends a PriorityRequest for processing without a callback.
     *
     */
    public static void sendPriorityRequest(Context context, int priority, PriorityRequest.RequestPriority requestPriority) {
        sendPriorityRequest(context, priority, requestPriority, null);
    }

    /**
     * uploadUser () -
     * <p>
     * Sends the user for processing with both flags off.
     *
     */
    public static void uploadUser(Context context, User user) {
        uploadUserWithFlags(context, user, false, false);
    }

    public static void uploadUserDefault(Context context, User user, boolean isUpdate) {
        uploadUserWithFlags(context, user, isUpdate, false);
    }

    public static void uploadUserWithFlags(Context context, User user, boolean isUpdate, boolean silentUpdate) {

        if(context == null) {
            return;
        }

        // flags request
        UserRequest request = new UserRequest();
        // set the user
        request.setUser(user);
        // isUpdate and silentUpdate are only stored on the request; what they change happens where
        // the request is processed.
        request.setUpdate(isUpdate);
        request.setSilentUpdate(silentUpdate);

        // launch service
        FreshchatService.launch(request, context.getApplicationContext(), request);

    }

    /**
     * uploadLocale () -
     * <p>
     * Sends a user carrying only the current locale as a silent update.
     *
     */
    public static void uploadLocale(Context context) {

        if(context == null) {
            return;
        }

        // create the user object and send it silently
        uploadUserWithFlags(context, new User().setLocale(LocaleUtils.currentLocaleTag()), false, true);
    }

    /**
     * syncData () -
     * <p>
     * Sends a SyncRequest for processing, through the callback when one is given.
     *
     */
    public static void syncData(Context context, ServiceCallback callback) {
        // There is no null check on context here, so a null context throws a NullPointerException.
        SyncRequest request = new SyncRequest();
        // Every sync launched from here is marked as forced.
        request.setForced(true);

        if(callback == null) {
            // launch service
            FreshchatService.launch(request, context.getApplicationContext(), request);
        } else {
            // launch service
            FreshchatService.enqueue(context.getApplicationContext(), request, callback);
        }

    }
}
