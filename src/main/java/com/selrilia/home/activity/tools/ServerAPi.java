/*
 * Declares two Retrofit GET endpoints, resolved against the base URL of the Retrofit instance that
 * creates it. Each @Query argument becomes a query parameter, and each call returns an RxJava
 * Observable that performs the request when subscribed.
 */
package com.selrilia.home.activity.tools;

import com.selrilia.home.activity.circle.BannerPicBean;
import com.selrilia.home.activity.me.UpdateInfoBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerAPi {

    @GET("Interface/qlink_update_record.php")
    Observable<UpdateInfoBean> getRxUpdateInfo(@Query("system") String system, @Query("lang") String lang);

    @GET("sanbo_market_banner1.php")
    Observable<BannerPicBean> getBannerPicInfo(@Query("did") int did, @Query("devtype") String devtype, @Query("token") String token, @Query("account") String account, @Query("type") String type, @Query("subtype") int subtype);

}
