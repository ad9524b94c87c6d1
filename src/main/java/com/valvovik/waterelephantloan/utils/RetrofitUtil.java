/*
 * Builds one shared Retrofit instance and runs server calls whose JSON is wrapped in BaseEntity.
 * getRequestCall hands out the RequestCall proxy, and doRequest enqueues a Call with a
 * RequestBack. RequestBack calls ProgressUtils.cancelDialog, checks the HTTP result and then the
 * body's code, and shows a toast on any failure. Only on success does it pass the unwrapped result
 * on to the subclass.
 */
package com.valvovik.waterelephantloan.utils;

import com.valvovik.waterelephantloan.app.App;
import com.valvovik.waterelephantloan.bean.BaseEntity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtil {

    /**
     * Connect, write and read each give up after 30 seconds, and a timeout arrives in onFailure.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Gson is registered first, so it is asked first for every body type.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(URLConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(client)
            .build();

    public static RequestCall getRequestCall() {
        return retrofit.create(RequestCall.class);
    }

    public static <T> void doRequest(Call<BaseEntity<T>> call, RequestBack<T> requestBack) {
        call.enqueue(requestBack);
    }

    public static abstract class RequestBack<T> implements Callback<BaseEntity<T>> {

        @Override
        public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response) {
            // Both callbacks run this before any branch, so it happens on every outcome.
            ProgressUtils.cancelDialog();
            if (response.isSuccess() && response.errorBody() == null) {
                if (response.body().getCode().equals("000")) {
                    onResponse(response.body().getResult());
                } else {
                    ToastUtil.show(App.getInstance(), response.body().getMsg());
                    onError(response.body().getCode());
                }
            } else {
                // On an HTTP error only this toast appears; neither onError nor onFailure is
                // called.
                ToastUtil.show(App.getInstance(), "服务器请求失败");
            }
        }

        @Override
        public void onFailure(Call<BaseEntity<T>> call, Throwable t) {
            ProgressUtils.cancelDialog();
            ToastUtil.show(App.getInstance(), "服务器连接失败");
            onFailure(t);
        }

        /**
         * Receives only the unwrapped result, and only when the code is "000".
         */
        public abstract void onResponse(T result);

        public void onFailure(Throwable t) {

        }

        public void onError(String errorCode) {

        }
    }

}
