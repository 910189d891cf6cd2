/*
 * Sends form posts and file uploads through one Retrofit service, built on first use, and turns
 * each reply into one of four listener callbacks. A Builder collects the URL and the form fields.
 * Each request copies those fields, drops null values, adds the saved token and enqueues the call.
 * onResponse parses the reply body and posts it to the main looper, where deliver picks the
 * outcome from code and data. A transport failure goes straight to onNetWorkError.
 */
package com.belvodex.fengdream_parents.common.retrofithttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Posts through Retrofit (HttpMethod) with the saved token added, and unwraps the server's answer
 * {"code":200,"msg":"...","data":X} like OkhttpUtils: data -> onSuccess, no data -> onNoData,
 * other code -> toast of msg and onServerError, no connection -> onNetWorkError. Callbacks run on the main thread.
 */
public class XRetrofitUtils {
    private static final String TAG = "XRetrofitUtils";
    /**
     * One service shared by every instance, created on first use inside the synchronized
     * getHttpMethod.
     */
    private static HttpMethod httpMethod;
    private final String url;
    private final Map<String, String> params;

    private XRetrofitUtils(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
    }

    /**
     * Synchronized so two threads arriving at once cannot both build a client; timeouts are 15 s
     * to connect and 60 s to read or write.
     */
    private static synchronized HttpMethod getHttpMethod() {
        if (httpMethod == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            httpMethod = new Retrofit.Builder()
                    .baseUrl(ConstantUrl.URL)
                    .client(client)
                    .build()
                    .create(HttpMethod.class);
        }
        return httpMethod;
    }

    public void AsynPost(OnResultListener listener) {
        // The form map is rebuilt on each call, so a repeated post uses the token saved at that
        // moment.
        enqueue(getHttpMethod().postMethod(url, withToken()), listener);
    }

    public void AsynPostByBean(OnResultListener listener) {
        AsynPost(listener);
    }

    public void update(File file, String formName, OnResultListener listener) {
        // The file goes as application/octet-stream under formName with its own file name; the
        // other fields, token included, follow as plain parts.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(formName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        for (Map.Entry<String, String> entry : withToken().entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        enqueue(getHttpMethod().uploadFileOrImage(url, body.build()), listener);
    }

    /** The params without null values, plus the saved token. */
    private Map<String, String> withToken() {
        // Insertion order is kept with token last, unless params already held a "token" key, whose
        // value is then replaced in its original place.
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        String token = PrefersUtils.getString("token");
        map.put("token", token == null ? "" : token);
        return map;
    }

    private void enqueue(Call<ResponseBody> call, final OnResultListener listener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject answer = null;
                try {
                    // A non-2xx reply is parsed too, from errorBody, so the server's code and msg
                    // still reach deliver.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    // OrderedField keeps the keys in received order, so data written back out by
                    // toJSONString keeps that order.
                    answer = JSON.parseObject(body.string(), Feature.OrderedField);
                } catch (IOException | RuntimeException e) {
                    // A null body, an unreadable stream or non-JSON text all leave answer null,
                    // which deliver treats as a server error.
                    Log.e(TAG, "not an answer from " + url, e);
                }
                final JSONObject result = answer;
                // Posting to the main looper puts the listener calls on the UI thread, whatever
                // thread Retrofit called back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, listener);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "no connection: " + url, t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNetWorkError();
                    }
                });
            }
        });
    }

    private static void deliver(JSONObject answer, OnResultListener listener) {
        // Example: {"code":500,"msg":"busy"} toasts busy and calls onServerError; a missing code
        // reads as 0 and counts as an error too.
        if (answer == null || answer.getIntValue("code") != 200) {
            if (answer != null && answer.getString("msg") != null) {
                ToastUtils.showMessage(answer.getString("msg"));
            }
            listener.onServerError();
            return;
        }
        Object data = answer.get("data");
        // Missing or JSON-null data and an empty array mean no data; an empty object does not, and
        // arrives as "{}".
        if (data == null || (data instanceof JSONArray && ((JSONArray) data).isEmpty())) {
            listener.onNoData();
        } else if (data instanceof String) {
            // A string is passed as is, without quotes; other values are re-serialized, so data
            // [1,2] arrives as "[1,2]".
            listener.onSuccess((String) data);
        } else {
            listener.onSuccess(JSON.toJSONString(data));
        }
    }

    public static class Builder {
        private String url;
        /**
         * Setting a key twice keeps the later value in the first key's place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        /** The bean's properties become form fields (null ones are left out). */
        public Builder setObjectParams(Object bean) {
            // toJSON gives a JSONObject of the bean's properties; String.valueOf turns numbers and
            // booleans into text, so 3 becomes "3".
            JSONObject object = (JSONObject) JSON.toJSON(bean);
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        public XRetrofitUtils build() {
            // The instance keeps this builder's params map itself, not a copy, so fields added to
            // the builder afterwards also go into later requests.
            return new XRetrofitUtils(this);
        }
    }

    /**
     * Exactly one of these runs per request, on the main thread.
     */
    public interface OnResultListener {
        void onSuccess(String data);

        void onNoData();

        void onNetWorkError();

        void onServerError();
    }
}
