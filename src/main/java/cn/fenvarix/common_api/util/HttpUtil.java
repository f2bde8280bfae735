/*
 * Static, blocking HTTP helpers for GET, JSON POST and form POST that share one OkHttpClient. Each
 * returns the response body as a string whatever the status code, and turns an IOException into an
 * HttpException with its own code, http01, http02 or http03.
 */
package cn.fenvarix.common_api.util;

import cn.fenvarix.common_api.exception.HttpException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @description http工具
 * @path cn.fenvarix.common_api.util
 */
public final class HttpUtil {
    /**
     * One client serves every call, so its connection pool and threads are shared.
     */
    private static OkHttpClient CLIENT = new OkHttpClient();
    public static final MediaType JSON
            = MediaType.get("application/json;charset=utf-8");

    /**
     * get请求
     */
    public static String get(String url) throws HttpException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        // try-with-resources closes the response after its body has been read fully into a string;
        // error statuses still return their body.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new HttpException("http01", "get请求失败");
        }
    }

    /**
     * post json请求
     */
    public static String post(String url, String json) throws HttpException {
        // The JSON media type sets the Content-Type header with the utf-8 charset on the posted
        // body.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new HttpException("http02", "post请求失败");
        }
    }

    /**
     * post form请求
     */
    public static String postByForm(String url, FormBody.Builder parm) throws HttpException {
        // The caller's builder is built here, encoding its fields as a form body.
        RequestBody body = parm.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new HttpException("http03", "postByForm请求失败");
        }
    }
}
