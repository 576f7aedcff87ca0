package app.push.notify;

import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.service.MyFcmListenerService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that posts the service's subject and message as a notification once the
 * request completes.
 */
public class ServiceCallback implements Callback<BaseResponse> {


    public final MyFcmListenerService service;

    public ServiceCallback(MyFcmListenerService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        // An HTTP error or an empty body posts nothing. Any other response and any transport
        // failure still post the notification.
        if (response.isSuccessful() && response.body() != null) {

            // The status is matched case-insensitively.
            if (response.body().getStatus().equalsIgnoreCase("success")) {

                try {

                    service

                            .showNotificationWithImage(service

                                    .subject, service.message);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            } else {
                service.showNotificationWithImage(service.subject, service.message);
            }

        }

    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A transport failure still shows the notification.
        service.showNotificationWithImage(service.subject, service.message);
    }
}
