/*
 * Copies coupons and offers meta from the response into the caller's OffersFetchEvent and posts it
 * on the event bus with networkError false. A non-401 failure nulls the coupons, sets networkError
 * and posts; a 401 is only logged and posts nothing.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.events.OffersFetchEvent;
import com.quavarex.whitelabel.base.models.network.OffersResponse;
import com.quavarex.whitelabel.base.services.network.OffersApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OffersCallback implements Callback<OffersResponse> {
    public final OffersFetchEvent event;

    public OffersCallback(OffersApiService service, OffersFetchEvent event) {
        this.event = event;
    }

    @Override
    public void success(OffersResponse offersResponse, Response response) {
        this.event.coupons = offersResponse.getCoupons();
        this.event.offersMeta = offersResponse.getOffersMeta();
        this.event.networkError = false;
        EventBusHolder.bus.post(this.event);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.logError(error, AppLogger.newLogMessage("User Unauthorized: "));
        } else {
            // offersMeta is not cleared, so after a failure it still holds any value set before.
            this.event.coupons = null;
            this.event.networkError = true;
            EventBusHolder.bus.post(this.event);
        }

    }
}
