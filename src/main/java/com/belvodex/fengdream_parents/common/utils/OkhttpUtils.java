/*
 * Callers hand a request to the shared instance; post queues it on one OkHttpClient, and the
 * answer comes back on a background thread. The body is read and parsed there, then handed to the
 * main thread, where deliver picks one callback from the code and the shape of data. Text that is
 * not a JSON object ends in onError without deliver.
 */
package com.belvodex.fengdream_parents.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts to the server and unwraps its answer {"code":200,"msg":"...","data":X}:
 * code 200 with data -> onSuccess(data: the string itself, or the JSON text of an object/array);
 * code 200 with data null, missing or [] -> onNoData(); any other code -> the msg as a toast, then onError();
 * no connection -> onFail(e). Callbacks run on the main thread. Sends exactly the form its caller built.
 */
public class OkhttpUtils {
    private static final String TAG = "OkhttpUtils";
    /**
     * Created on first use; getInstance is synchronized so two threads get the same instance.
     */
    private static OkhttpUtils instance;
    /**
     * One client for every request; a connection that takes over 15 s or a read that waits over 30
     * s fails and ends in onFail.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized OkhttpUtils getInstance() {
        if (instance == null) {
            instance = new OkhttpUtils();
        }
        return instance;
    }

    public void AsynPost(String url, FormBody formBody, RequestCallback callback) {
        post(new Request.Builder().url(url).post(formBody).build(), callback);
    }

    /**
     * Still a POST, with an empty form body.
     */
    public void AsynPostNoParams(String url, RequestCallback callback) {
        AsynPost(url, new FormBody.Builder().build(), callback);
    }

    public void updateImage(String url, String filePath, RequestCallback callback) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        post(new Request.Builder().url(url).post(body).build(), callback);
    }

    private void post(Request request, final RequestCallback callback) {
        // The handler is bound to the main looper, so each callback posted through it runs on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string before the response is closed, so parsing
                // works on the copy.
                final String body = response.body().string();
                response.close();
                final JSONObject answer;
                try {
                    // OrderedField keeps the server's key order, so an object in data is written
                    // back to text in deliver with its fields in the same order.
                    answer = JSON.parseObject(body, Feature.OrderedField);
                } catch (RuntimeException e) {
                    Log.e(TAG, "not an answer: " + body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onError();
                            } catch (IOException e) {
                                Log.e(TAG, "onError", e);
                            }
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answer, callback);
                    }
                });
            }
        });
    }

    private void deliver(JSONObject answer, RequestCallback callback) {
        try {
            // A missing code reads as 0, so it counts as an error; for example
            // {"code":500,"msg":"x"} shows the toast "x" and calls onError.
            if (answer == null || answer.getIntValue("code") != 200) {
                if (answer != null && answer.getString("msg") != null) {
                    ToastUtils.showMessage(answer.getString("msg"));
                }
                callback.onError();
                return;
            }
            Object data = answer.get("data");
            // Only an empty array counts as no data: {"code":200,"data":{}} still reaches
            // onSuccess as "{}".
            if (data == null || (data instanceof JSONArray && ((JSONArray) data).isEmpty())) {
                callback.onNoData();
            } else if (data instanceof String) {
                // A string is handed over as it is, without JSON quotes.
                callback.onSuccess((String) data);
            } else {
                // For example data {"id":1} arrives as onSuccess("{\"id\":1}").
                callback.onSuccess(JSON.toJSONString(data));
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "callback failed", e);
        }
    }

    /**
     * onSuccess and onError may throw the checked exceptions declared here; the code that calls
     * them catches and logs what is thrown.
     */
    public interface RequestCallback {
        void onSuccess(String data) throws IOException, InterruptedException;

        void onFail(IOException e);

        void onError() throws IOException;

        void onNoData();
    }
}
