/*
 * Each call copies its parameters and posts a task to the main looper. The task checks init, runs
 * its query on the cached catalogue, and reports any exception as onError with code -1 and the
 * exception's text.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategory;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategoryList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Ximalaya open SDK's CommonRequest. The catalogue (categories, albums, tracks)
 * is read from stubs/ximalaya.json (the working directory is the project root) instead of the
 * open API. Requests are answered on the main thread through mHandler, filtered by category or
 * album and paged by "page" (from 1) and "count" (default: setDefaultPagesize). Like the SDK,
 * requests fail until init has the app secret and the manifest meta-data "app_key".
 */
public class CommonRequest {
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final CommonRequest sInstance = new CommonRequest();
    private static JSONObject sCatalogue;
    private Object appKey;
    private String appSecret;
    private int pageSize = 20;

    private interface Query<T> {
        T run(Map<String, String> params, JSONObject catalogue) throws Exception;
    }

    public static CommonRequest getInstanse() {
        return sInstance;
    }

    public void init(Context context, String appSecret) {
        this.appSecret = appSecret;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            appKey = meta == null ? null : meta.get("app_key");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
    }

    public void setDefaultPagesize(int size) {
        pageSize = size;
    }

    /** All categories, by their order number ("sort": "asc" or "desc"). */
    public static void getRecommendCategory(Map<String, String> params, IDataCallBack<HumanRecommendCategoryList> callBack) {
        request(params, callBack, (p, c) -> {
            JSONArray all = c.getJSONArray("categories");
            List<HumanRecommendCategory> list = new ArrayList<>();
            for (int i = 0; i < all.length(); i++)
                list.add(new HumanRecommendCategory(all.getJSONObject(i)));
            Collections.sort(list, (a, b) -> Integer.compare(a.getOrderNum(), b.getOrderNum()));
            if ("desc".equals(p.get("sort")))
                Collections.reverse(list);
            return new HumanRecommendCategoryList(list);
        });
    }

    /** One page of the albums of "category_id". */
    public static void getAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        request(params, callBack, (p, c) -> {
            int category = Integer.parseInt(p.get("category_id"));
            JSONArray all = c.getJSONArray("albums");
            List<Album> list = new ArrayList<>();
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getInt("category") == category)
                    list.add(new Album(all.getJSONObject(i)));
            return new AlbumList(category, page(list, p));
        });
    }

    /** One page of the tracks of "album_id", in album order ("sort": "asc") or reversed ("desc"). */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        request(params, callBack, (p, c) -> {
            long id = Long.parseLong(p.get("album_id"));
            JSONArray all = c.getJSONArray("albums");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getLong("id") != id)
                    continue;
                Album album = new Album(all.getJSONObject(i));
                JSONArray tracks = all.getJSONObject(i).getJSONArray("tracks");
                List<Track> list = new ArrayList<>();
                for (int j = 0; j < tracks.length(); j++)
                    list.add(new Track(album, j, tracks.getJSONArray(j)));
                if ("desc".equals(p.get("sort")))
                    Collections.reverse(list);
                return new TrackList(page(list, p));
            }
            throw new IllegalArgumentException("no album " + id);
        });
    }

    /**
     * Both ends are clamped to the list size, so a page past the end is empty. For example, count
     * 20 and page 3 of 45 items give items 40 to 44.
     */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = p.containsKey("count") ? Integer.parseInt(p.get("count")) : sInstance.pageSize;
        int from = (Integer.parseInt(p.containsKey("page") ? p.get("page") : "1") - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static <T> void request(Map<String, String> params, final IDataCallBack<T> callBack, final Query<T> query) {
        // Later changes to the caller's map don't reach the posted query.
        final Map<String, String> p = new HashMap<>(params);
        mHandler.post(() -> {
            T result;
            try {
                if (sInstance.appKey == null || TextUtils.isEmpty(sInstance.appSecret))
                    throw new IllegalStateException("not initialised: app_key meta-data or app secret missing");
                result = query.run(p, catalogue());
            } catch (Exception e) {
                callBack.onError(-1, e.toString());
                return;
            }
            callBack.onSuccess(result);
        });
    }

    private static JSONObject catalogue() throws Exception {
        // The catalogue is cached only after a successful read, so a failed read is tried again on
        // the next request.
        if (sCatalogue == null)
            sCatalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "ximalaya.json")), "UTF-8"));
        return sCatalogue;
    }
}
