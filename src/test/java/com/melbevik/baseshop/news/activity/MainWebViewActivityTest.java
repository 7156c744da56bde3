/*
 * Loads each promotion page in the web view and checks the address built from the page name and
 * the member id. It then checks that the fetched page calls the JavaScript bridge with the first
 * goods' id. The bridge registered as "android" is called directly to add goods to the cart and to
 * buy now. The second test checks that the group-buy screen loads the same group-buy address.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game, group-buy and lottery pages, and the orphan group-buy screen MainJinTeActivity. */
public class MainWebViewActivityTest extends ShopTest {

    /**
     * Each page's address is this prefix, then the page name, then "&mid=" and the user id.
     */
    private static final String PROMO = "http://shop.example/web/index.php?c=api&a=display&do=promo&name=";

    @Test
    public void eachPromoLoadsTheShopsPageWhoseButtonsCallTheBridge() throws Exception {
        State.User user = login("13800000001");
        // The id extras 1, 2 and 3 select the pages at the same index, and firstGoods holds the
        // goods id that each page's first button passes to the bridge.
        String[] names = {"game", "Assemble", "praise"};
        String[] firstGoods = {"2", "1", "3"};
        MainWebViewActivity promo = null;
        for (int i = 0; i < 3; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebViewActivity.class).putExtra("name", "游戏").putExtra("id", i + 1);
            promo = start(MainWebViewActivity.class, intent);
            ShadowWebView web = shadowOf((WebView) promo.findViewById(R.id.webview_layout_webview));
            // The address is loaded after start, so the last loaded URL is null until then.
            await(() -> web.getLastLoadedUrl() != null);
            assertEquals(PROMO + names[i] + "&mid=" + user.id, web.getLastLoadedUrl());
            String id = firstGoods[i];
            // The page is fetched from the server and must hold the bridge call with the goods id,
            // the user id, the goods id again and an empty last argument.
            assertTrue(WebViewActivityTest.fetch(web.getLastLoadedUrl()).contains("android.addShoppping('" + id + "', '" + user.id + "', '" + id + "', '')"));
        }

        // Only the last page's bridge is kept, and calling it directly does what the page's
        // buttons would do.
        MainWebViewActivity.H5Obj bridge = (MainWebViewActivity.H5Obj) shadowOf((WebView) promo.findViewById(R.id.webview_layout_webview)).getJavascriptInterface("android");
        bridge.addShoppping("3", user.id, "3", "");
        await(() -> "成功添加进购物车".equals(toast()));
        // The cart is read from the server's state, so the goods id proves that the bridge call
        // reached the server.
        assertEquals("3", server.state.cart.values().iterator().next().goodsid);
        bridge.buyNow("http://shop.example/attachment/images/goods1.png", "1999.00", "1", "智能手机 6.5英寸全面屏", "10", "1", "");
        // The price extra is the goods price plus the fifth argument, read as numbers, so 1999.00
        // plus 10 gives "2009.0".
        assertEquals("2009.0", nextStarted(promo).getStringExtra("price"));
        bridge.buyNow("http://shop.example/attachment/images/goods1.png", "1999.00", "1", "智能手机 6.5英寸全面屏", "10.50", "1", "");
        // With a fee of 10.50 the sum is 2009.5, so fractional fees are kept rather than
        // truncated.
        assertEquals("2009.5", nextStarted(promo).getStringExtra("price"));
        WebViewActivityTest.linksToOtherSitesOpenInTheBrowser(promo);
    }

    @Test
    public void mainJinTeLoadsTheGroupBuyPage() throws Exception {
        State.User user = login("13800000001");
        MainJinTeActivity screen = start(MainJinTeActivity.class);
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webview_layout_webview));
        await(() -> web.getLastLoadedUrl() != null);
        // This screen takes no extras and always loads the group-buy page for the logged-in user.
        assertEquals(PROMO + "Assemble&mid=" + user.id, web.getLastLoadedUrl());
    }
}
