package com.selrilia.home.utils;

import android.content.pm.PackageManager;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.tools.ServerAPi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit clients for ServerAPi that use RxJava2 call adapters and Gson JSON conversion;
 * every call creates a new Retrofit instance.
 */
public class QlinkService {

    private QlinkService() {
    }

    /**
     * The base URL is chosen from the app-store id the application reports, and the default is
     * kept when the id is not one of the two checked values or the lookup throws
     * NameNotFoundException.
     */
    public static ServerAPi createQlinkService() {
        String BASE_UEL = "http://market.example:22280/";
        try {
            int app_id = QLinkApp.getApplication().getAppStore();
            if (app_id == 285606144) {
                BASE_UEL = "http://203.0.113.10:29282/";
            }else if(app_id == 285671680){
                BASE_UEL = "http:/10.10.19.53:22280/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_UEL);

        Retrofit retrofit = builder.build();

        return retrofit.create(ServerAPi.class);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/' by throwing
     * IllegalArgumentException, so callers must pass a URL in that form.
     */
    public static ServerAPi createQlinkService(String URL) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(URL);

        Retrofit retrofit = builder.build();

        return retrofit.create(ServerAPi.class);
    }
}
