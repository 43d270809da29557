/*
 * Reports a home-banner fetch by posting the caller's FetchHomeBannersEvent on the event bus in
 * every outcome. On success the raw HTTP response is kept, and a body with null images is flagged
 * as an error without being stored. A network failure sets isError and keeps the RetrofitError;
 * there is no separate 401 case.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.events.FetchHomeBannersEvent;
import com.quavarex.whitelabel.base.models.network.HomeBannersResponse;
import com.quavarex.whitelabel.base.services.network.GeneralApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeBannersCallback implements Callback<HomeBannersResponse> {

    public final FetchHomeBannersEvent event;

    public HomeBannersCallback(GeneralApiService service, FetchHomeBannersEvent event) {
        this.event = event;
    }

    @Override
    public void success(HomeBannersResponse homeBannersResponse, Response response) {
        event.rawResponse = response;
        // images decides success here, not the HTTP status; homeBannersResponse keeps its earlier
        // value when images is null.
        if(homeBannersResponse.images != null) {
            event.homeBannersResponse = homeBannersResponse;
            event.isError = false;
            AppLogger.newLogMessage("Successfully retrieved home page banners:: ").append(event.homeBannersResponse).toString();
        } else {
            event.isError = true;
        }

        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError errorData) {
        AppLogger.logErrorMessage("Network error while fetching homepage banners :: " , errorData);
        event.isError = true;
        event.errorData = errorData;
        EventBusHolder.bus.post(event);
    }

}
