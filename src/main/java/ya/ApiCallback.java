package ya;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on a 2xx answer with a body as an ApiResponse and anything else
 * as an ApiError. ApiClient runs it on the main thread.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onResponse(ApiResponse<T> response);

    public abstract void onFailure(ApiError error);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(new ApiResponse<>(response.body()));
        } else {
            onFailure(new ApiError("HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailure(new ApiError(t));
    }
}
