/*
 * Checks the follows list and the footprints list, which are one screen switched by an extra. Each
 * record maps a goods id to a timestamp, and the list must put the later one first. Tapping a row
 * must open the goods page in a web view with the goods id and the user id in its address. Helpers
 * collect the rows that carry a title and read their titles in order.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import shopserver.State;

import static org.junit.Assert.assertEquals;

/** Follows and footprints: newest first, a tap opens the goods page. */
public class LikeTest extends ShopTest {

    /**
     * Insertion order is kept, and the second id is stamped 100 seconds later, so it is the newer
     * record and must be listed above the first.
     */
    private static LinkedHashMap<String, Long> records(String first, String then) {
        LinkedHashMap<String, Long> records = new LinkedHashMap<>();
        records.put(first, 1700000000L);
        records.put(then, 1700000100L);
        return records;
    }

    /**
     * Only rows that have a title view count as goods, so other rows the list may hold are
     * skipped. Only children that are currently laid out are collected.
     */
    private static List<View> rows(LikeActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.id_like_recyclerview);
        List<View> rows = new ArrayList<>();
        // The goods are loaded from the server after start, so the wait lasts until the adapter
        // holds more than one item.
        await(() -> list.getAdapter().getItemCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.id_item_like_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(((TextView) row.findViewById(R.id.id_item_like_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void followedAndVisitedGoodsListNewestFirstAndOpenTheirPage() throws Exception {
        State.User user = login("13811112222");
        // Goods 5 was followed after goods 3, so goods 5 comes first in the list, as its title and
        // the id=5 in the goods address confirm below.
        server.state.follows.put(user.id, records("3", "5"));
        server.state.footprints.put(user.id, records("7", "2"));

        LikeActivity follows = start(LikeActivity.class);
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.base_top_bar_title)).getText().toString());
        List<View> rows = rows(follows);
        assertEquals(Arrays.asList("平板电脑 10英寸", "充电宝 20000毫安"), titles(rows));
        assertEquals("1599.00", ((TextView) rows.get(0).findViewById(R.id.id_item_like_price)).getText().toString());
        click(rows.get(0));
        // A tap starts the web view screen with the goods name and an address built from the goods
        // id and the user id.
        Intent goods = nextStarted(follows);
        assertEquals(WebViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("平板电脑 10英寸", goods.getStringExtra("name"));
        assertEquals("http://shop.example/web/index.php?c=api&a=goods&do=info_index&id=5&userid=" + user.id, goods.getStringExtra("url"));

        // Setting the is_foot extra switches the same screen to footprints, with its own title.
        LikeActivity footprints = start(LikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class).putExtra("is_foot", true));
        assertEquals("我的足迹", ((TextView) footprints.findViewById(R.id.base_top_bar_title)).getText().toString());
        // Goods 2 was visited after goods 7, so it heads the list.
        assertEquals(Arrays.asList("蓝牙耳机 降噪版", "牛仔裤 修身直筒"), titles(rows(footprints)));
    }
}
