package com.welnovo.tvshowtracker.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;
import com.welnovo.tvshowtracker.service.response.ResponseListener;
import com.welnovo.tvshowtracker.service.response.SearchShowResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Singleton over one Volley queue for the TVmaze API and its images. Answers reach the listener
 * on the main thread, parsed: SearchShowResponse[] for a search, AllEpisodesResponse[] for a
 * show's episodes.
 */
public class ServiceRequest {

    /**
     * The system property that holds the API base URL.
     */
    public static final String API_BASE_PROPERTY = "tvmaze.api.base";
    private static final String DEFAULT_API_BASE = "https://api.tvmaze.com";

    private static ServiceRequest mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private ServiceRequest(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized ServiceRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServiceRequest(context);
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void makeSearchRequest(String query, ResponseListener listener) {
        try {
            String url = getApiBase() + "/search/shows?q=" + URLEncoder.encode(query, "UTF-8");
            addRequest(url, SearchShowResponse[].class, null, listener, "search_request");
        } catch (UnsupportedEncodingException e) {
            listener.onError();
        }
    }

    /**
     * Each episode in the answer gets showId, so that it can be saved back to its show.
     */
    public void makeGetAllEpisodesRequest(String showId, ResponseListener listener) {
        addRequest(getApiBase() + "/shows/" + showId + "/episodes", AllEpisodesResponse[].class, showId, listener, "episodes_request");
    }

    public void cancelPendingRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    private String getApiBase() {
        return System.getProperty(API_BASE_PROPERTY, DEFAULT_API_BASE);
    }

    private <T> void addRequest(String url, final Class<T> type, final String showId, final ResponseListener listener, Object tag) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T parsed;
                try {
                    parsed = new Gson().fromJson(response, type);
                } catch (Exception e) {
                    listener.onError();
                    return;
                }
                if (parsed instanceof AllEpisodesResponse[]) {
                    for (AllEpisodesResponse episode : (AllEpisodesResponse[]) parsed) {
                        episode.setShowId(showId);
                    }
                }
                listener.onSuccess(parsed);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
            }
        });
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
