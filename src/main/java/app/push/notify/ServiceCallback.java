package app.push.notify;

import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.service.MyFcmListenerService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that posts the subject and message the service held when the request was sent
 * as a notification once the request completes.
 */
public class ServiceCallback implements Callback<BaseResponse> {


    public final MyFcmListenerService service;
    public final String subject, message;

    public ServiceCallback(MyFcmListenerService service) {
        this.service = service;
        this.subject = service.subject;
        this.message = service.message;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        // Every answer, an HTTP error or an empty body too, and any transport failure post the
        // notification.
        if (response.isSuccessful() && response.body() != null) {

            // The status is matched case-insensitively.
            if (response.body().getStatus().equalsIgnoreCase("success")) {

                try {

                    service

                            .showNotificationWithImage(subject, message);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            } else {
                service.showNotificationWithImage(subject, message);
            }

        } else {
            service.showNotificationWithImage(subject, message);
        }

    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A transport failure still shows the notification.
        service.showNotificationWithImage(subject, message);
    }
}
