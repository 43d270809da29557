/*
 * Publishes one wallet transactions reply as a WalletTransactionsEvent. On success, the body goes
 * into transactionList unchanged, together with the raw response. A 401 failure calls
 * AppUtils.notifyUnauthorized and posts nothing; any other failure passes the error to
 * AppLogger.concat and posts an event that has isError set and carries the RetrofitError.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.WalletTransactionsEvent;
import com.quavarex.whitelabel.base.models.network.TransactionsResponse;
import com.quavarex.whitelabel.base.services.network.WalletApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts one page of wallet transactions.
 */
public class WalletTransactionsCallback implements Callback<TransactionsResponse> {
    public WalletTransactionsCallback(WalletApiService service) {
    }

    @Override
    public void success(TransactionsResponse response, Response httpResponse) {
        WalletTransactionsEvent event = new WalletTransactionsEvent();
        // The field receives the whole TransactionsResponse, not a list taken out of it.
        event.transactionList = response;
        event.rawResponse = httpResponse;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // Only a reply with status 401 takes this branch; errors without a reply are posted as
        // ordinary errors.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
            AppUtils.notifyUnauthorized();
            return;
        }
        AppLogger.concat("Network error while fetching wallet transactions:: ", error);
        // The failure event has no transactionList and no raw response.
        WalletTransactionsEvent event = new WalletTransactionsEvent();
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
