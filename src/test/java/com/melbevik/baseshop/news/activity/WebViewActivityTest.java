/*
 * Checks the goods page screen against the local shop server. WebViewActivity is opened with a
 * name and an address, and the page is fetched over HTTP to check the bridge calls its script
 * would make. Those calls are then made directly on the object registered as "android". Footprints
 * and cart rows are read from server.state after each step. The link check is a package-level
 * static so other screens holding the same WebView id can run it too.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.bean.ShopContainerBean;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods page. Robolectric's WebView runs no script: the page is read from the shop as the
 * WebView would load it, and its buttons' calls are made on the bridge as the script makes them.
 */
public class WebViewActivityTest extends ShopTest {

    /**
     * The page assertions compare THUMB and TITLE verbatim with what the shop serves for goods id
     * 3, so both must change with the server's data.
     */
    private static final String THUMB = "http://shop.example/attachment/images/goods3.png", TITLE = "充电宝 20000毫安";

    /** The page at this address, as the shop serves it to the WebView. */
    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw instead of returning an empty
            // result.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private WebViewActivity openGoods(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // "url" is the page to load and "name" its title; start runs the screen through its
        // lifecycle under Robolectric.
        return start(WebViewActivity.class, intent.putExtra("name", TITLE).putExtra("url", url));
    }

    private static WebViewActivity.H5Obj bridge(WebViewActivity page) {
        // The bridge is taken from the WebView's shadow, which records what addJavascriptInterface
        // registered; the cast fails if the object under "android" is not an H5Obj.
        return (WebViewActivity.H5Obj) shadowOf((WebView) page.findViewById(R.id.webview_layout_webview)).getJavascriptInterface("android");
    }

    @Test
    public void thePageRecordsAFootprintAndItsButtonsAddToCartBuyOpenTheCartAndToast() throws Exception {
        State.User user = login("13800000001");
        String url = Contact.DETAILS_SHOP + "&id=3&userid=" + user.id;
        WebViewActivity page = openGoods(url);
        // Only the loaded address is checked here, since Robolectric's WebView never fetches it;
        // the fetch below is what reaches the shop.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_layout_webview)).getLastLoadedUrl());
        String html = fetch(url);
        // The footprint exists only after fetch, because that request carries the userid; without
        // it, as in the logged-out test, nothing is recorded.
        assertTrue(server.state.footprints.get(user.id).containsKey("3"));
        assertTrue(html.contains("<h3>" + TITLE + "</h3>"));
        // The quoted calls must match the page exactly, including the method name as it stands,
        // because they are what the script would call on the bridge.
        assertTrue(html.contains("android.addShoppping('3', '" + TITLE + "', '3', '')"));
        assertTrue(html.contains("android.buyNow('" + THUMB + "', '129.00', document.getElementById('num3').value, '" + TITLE + "', '0', '3', '')"));
        assertTrue(html.contains("android.startShopCar()"));
        assertTrue(html.contains("android.showToast('数量至少为1')"));

        WebViewActivity.H5Obj bridge = bridge(page);
        bridge.addShoppping("3", TITLE, "3", "");
        // Adding to the cart goes over the network, so the toast is awaited rather than read at
        // once.
        await(() -> "成功添加进购物车".equals(toast()));
        State.CartRow row = server.state.cart.values().iterator().next();
        // Joining the three fields gives one readable failure message; the row ends with quantity
        // 1 even though the third argument was "3".
        assertEquals(user.id + "/3/1", row.uid + "/" + row.goodsid + "/" + row.total);

        bridge.buyNow(THUMB, "129.00", "2", TITLE, "10", "3", "");
        Intent order = nextStarted(page);
        assertEquals(ConfirmationOrderActivity.class.getName(), order.getComponent().getClassName());
        // The price extra is unit price times quantity plus the fifth argument: 129.00 × 2 + 10 =
        // 268.0, and with "10.50" below 258 + 10.50 = 268.5, so a fractional fifth argument is
        // kept.
        assertEquals("268.0", order.getStringExtra("price"));
        assertEquals(2, order.getIntExtra("num", 0));
        assertTrue(order.getBooleanExtra("is_buy_now", false));
        // For buy-now, "parms" carries the goods id from the sixth argument and "color" the last
        // argument unchanged.
        assertEquals("3", order.getStringExtra("parms"));
        assertEquals("", order.getStringExtra("color"));
        assertEquals(TITLE, ((ShopContainerBean) order.getSerializableExtra("data")).getList().get(0).getName());
        bridge.buyNow(THUMB, "129.00", "2", TITLE, "10.50", "3", "");
        assertEquals("268.5", nextStarted(page).getStringExtra("price"));

        bridge.startShopCar();
        assertEquals(CarShopActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        bridge.showToast("数量至少为1");
        assertEquals("数量至少为1", toast());
    }

    /** What the WebView asks its client when a link on the page is followed: shop pages stay, other sites go to the browser. */
    static void linksToOtherSitesOpenInTheBrowser(Activity screen) {
        WebView web = screen.findViewById(R.id.webview_layout_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the WebView load a shop page itself, and no intent may be started
        // for it.
        assertFalse(client.shouldOverrideUrlLoading(web, Contact.DETAILS_SHOP + "&id=1"));
        assertNull(nextStarted(screen));
        // Returning true means the screen handled the link itself, which it does by starting an
        // ACTION_VIEW intent for the same address.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/today.html"));
        Intent browser = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/today.html", browser.getDataString());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        linksToOtherSitesOpenInTheBrowser(openGoods(Contact.DETAILS_SHOP + "&id=3"));
    }

    @Test
    public void withoutLoginTheBridgeAsksForItAndNoFootprintIsKept() throws Exception {
        String url = Contact.DETAILS_SHOP + "&id=3";
        WebViewActivity page = openGoods(url);
        // The address has no userid, so fetching it must not create any footprint entry.
        fetch(url);
        assertTrue(server.state.footprints.isEmpty());
        bridge(page).addShoppping("3", TITLE, "3", "");
        // The prompt is read without awaiting, so it comes before any request; the buyNow after it
        // must start no screen and leave the cart empty.
        assertEquals("未登录，请先登录", toast());
        bridge(page).buyNow(THUMB, "129.00", "1", TITLE, "0", "3", "");
        assertEquals("未登录，请先登录", toast());
        assertNull(nextStarted(page));
        assertTrue(server.state.cart.isEmpty());
    }

    @Test
    public void shareOffersWeChatAndRunsUpToSendReq() throws Exception {
        String url = Contact.DETAILS_SHOP + "&id=3";
        WebViewActivity page = openGoods(url);
        // In the HTML the share address has its ampersands written as &amp; entities, while the
        // bridge is called below with the plain address.
        assertTrue(fetch(url).contains("android.shopShare('" + TITLE + "', '129.00元', 'http://shop.example/web/index.php?c=api&amp;a=goods&amp;do=info_index&amp;id=3')"));
        bridge(page).shopShare(TITLE, "129.00元", url);
        // idle runs the looper so the dialog fragment that shopShare posts is attached before it
        // is looked up by its tag, whose spelling must stay as it is.
        idle();
        DialogFragment share = (DialogFragment) page.getFragmentManager().findFragmentByTag("shareAppDailog");
        ListView items = ((AlertDialog) share.getDialog()).getListView();
        assertEquals("微信好友", items.getAdapter().getItem(0));
        // Clicking the first row must close the dialog and open no other screen; nothing beyond
        // that is asserted.
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
        assertFalse(share.getDialog() != null && share.getDialog().isShowing());
        assertNull(nextStarted(page));
    }
}
