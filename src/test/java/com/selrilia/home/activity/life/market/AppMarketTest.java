/*
 * Robolectric tests of the app market, under the Chinese qualifier and once under English. They go
 * from the Life tab to the market's categories, a category's app list and an app's page, each step
 * taking the activity started by the previous click with App.next. The list's adapter holds one
 * row more than its apps. The paging test drives the list's scroll listener directly to load more.
 */
package com.selrilia.home.activity.life.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AppMarketTest {

    /** Recommended apps on the tab, then the market: banners, categories, one category's apps, an app's page. */
    @Test
    public void browseTheMarket() throws Exception {
        Activity main = Life.tab();
        App.until(() -> App.texts(main).contains("Kids Songs"), Life.WAIT);
        Life.click(main, R.id.tv_app_market_btn);
        Activity market = App.next(main);
        App.until(() -> App.texts(market).contains("生活"), Life.WAIT);
                Life.click(market.findViewById(R.id.appTypeList), "生活");
        Activity list = App.next(market);
        App.until(() -> App.texts(list).contains("Recipes"), Life.WAIT);
                // There are three apps in this category; the adapter's count includes one extra
                // row after them, hence the minus one.
                assertEquals(3, ((ListView) list.findViewById(R.id.appList)).getAdapter().getCount() - 1);
        Life.click(list.findViewById(R.id.appList), "Recipes");
        Activity detail = App.next(list);
        assertTrue(App.texts(detail).contains("Cook step by step."));
    }

    /** A category's apps come ten to a page: stopping with the footer in view loads the next page. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Activity main = Life.tab();
        Life.click(main, R.id.tv_app_market_btn);
        Activity market = App.next(main);
        App.until(() -> App.texts(market).contains("最新"), Life.WAIT);
        Life.click(market.findViewById(R.id.appTypeList), "最新");
        Activity list = App.next(market);
        ListView apps = list.findViewById(R.id.appList);
        // The list has 11 rows: a first page of ten apps plus the extra last row.
        App.until(() -> apps.getAdapter().getCount() == 11, Life.WAIT);
        // The listener is taken from the view's shadow and called directly, without a real scroll.
        AbsListView.OnScrollListener scroll = shadowOf(apps).getOnScrollListener();
        // With first visible 5, 6 visible and 11 in total, 5 + 6 = 11, so the last row is in view
        // when scrolling goes idle.
        scroll.onScroll(apps, 5, 6, 11);
        scroll.onScrollStateChanged(apps, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The list has 17 rows after the next page: six more apps, with the extra row still
        // counted once.
        App.until(() -> apps.getAdapter().getCount() == 17, Life.WAIT);
    }

    /** Outside a Chinese locale the market stays closed and the tab shows no recommendations. */
    @Test
    @Config(qualifiers = "en")
    public void theMarketOpensOnlyInChinese() throws Exception {
        Activity main = Life.tab();
        Life.click(main, R.id.tv_app_market_btn);
        // In English no activity is started, and the tab also hides the hotAPP recommendations.
        assertEquals(null, App.next(main));
        assertEquals("The app market is not available in your region", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.hotAPP).getVisibility());
    }
}
