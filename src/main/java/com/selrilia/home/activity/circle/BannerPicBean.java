/*
 * bannerList has no initial value, so it stays null unless the reply fills it; check it before
 * iterating.
 */
package com.selrilia.home.activity.circle;

import java.util.List;

/**
 * Reply of sanbo_market_banner1.php: {"bannerList":[{"link":image url}]}.
 */
public class BannerPicBean {

    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {

        private String link;

        public String getLink() {
            return link;
        }
    }
}
