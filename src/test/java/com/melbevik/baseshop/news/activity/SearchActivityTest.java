/*
 * Exercises SearchActivity by typing a keyword and firing the editor's search action, then reading
 * the result grid's titles below its two header rows. The tests cover the hot and history chips,
 * opening a result with the member's id in the URL, the sales and price sorts, six filter flags
 * and a category chosen in a popup, how a new keyword reloads the popup's categories, and reset.
 * Each test assigns search before the helpers read it, so start() must come before search() or
 * titles().
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot and history chips, keyword search, sorts, filter flags and category. */
public class SearchActivityTest extends ShopTest {

    /**
     * The screen under test. Each test assigns it, and the helpers read it.
     */
    private SearchActivity search;

    /**
     * Titles of the three goods that match the keyword 纯, used to state the expected orders.
     */
    private static final String TSHIRT = "纯棉T恤 男款", MILK = "纯牛奶 24盒", TOWEL = "纯棉毛巾 三条装";

    /** Types the keyword and presses the keyboard's search key. */
    private void search(String key) {
        EditText edit = search.findViewById(R.id.search_layout_edittext);
        edit.setText(key);
        // Calls onEditorAction directly, as the keyboard's search key would, without needing focus
        // or an input method.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until the grid shows these titles, in this order. */
    private void expectTitles(String... titles) throws Exception {
        // Compares the whole list, so extra, missing or reordered titles keep it waiting.
        await(() -> Arrays.asList(titles).equals(titles()));
    }

    /** The titles of the result grid, below its two header rows. */
    private List<String> titles() {
        RecyclerView grid = search.findViewById(R.id.search_layout_recyclerview);
        List<String> titles = new ArrayList<>();
        // Starts at 2 to skip the two header rows. Holders that are not laid out are skipped, so
        // only rows on screen are counted.
        for (int i = 2; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            if (row != null) {
                titles.add(((TextView) row.itemView.findViewById(R.id.main_tab_item_text1)).getText().toString());
            }
        }
        return titles;
    }

    private static String chip(int container, int index, SearchActivity screen) {
        // Child index picks the chip in its container, and the chip's own text view holds the
        // keyword.
        View chip = ((ViewGroup) screen.findViewById(container)).getChildAt(index);
        return ((TextView) chip.findViewById(R.id.search_tab_item_tv)).getText().toString();
    }

    @Test
    public void chipsShowHotAndOwnKeywordsAndAKeywordSearchOpensAResult() throws Exception {
        State.User user = login("13800000001");
        search = start(SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.search_layout_hot_tab_container);
        await(() -> hot.getChildCount() == 3);
        assertEquals("手机", chip(R.id.search_layout_hot_tab_container, 0, search));

        search("纯");
        expectTitles(TSHIRT, MILK, TOWEL);
        RecyclerView grid = search.findViewById(R.id.search_layout_recyclerview);
        // With two header rows, adapter position 3 is the second result, MILK, whose page URL
        // carries id 14 and the member's id.
        click(grid.findViewHolderForAdapterPosition(3).itemView);
        Intent page = nextStarted(search);
        assertEquals(Contact.DETAILS_SHOP + "&id=14&userid=" + user.id, page.getStringExtra("url"));
        // After the search, the keyword is stored as history for the logged-in member.
        assertEquals(Collections.singletonList("纯"), server.state.searchHistory.get(user.id));

        search = start(SearchActivity.class);
        ViewGroup history = search.findViewById(R.id.search_layout_history_tab_container);
        await(() -> history.getChildCount() == 1);
        assertEquals("纯", chip(R.id.search_layout_history_tab_container, 0, search));
        // After one search, the keyword also leads the hot chips.
        assertEquals("纯", chip(R.id.search_layout_hot_tab_container, 0, search));
        // Tapping a history chip runs that search again.
        click(history.getChildAt(0).findViewById(R.id.search_tab_item_tv));
        expectTitles(TSHIRT, MILK, TOWEL);
    }

    @Test
    public void sortsFlagsAndCategoryChangeTheListAsTheShopComputesIt() throws Exception {
        search = start(SearchActivity.class);
        search("");
        // An empty keyword is refused with a toast.
        assertEquals("搜索关键词不能为空", toast());

        search("纯");
        expectTitles(TSHIRT, MILK, TOWEL);
        click(search.findViewById(R.id.search_layout_xiaoliang));
        // The sales sort reorders the same three goods. Each tap on price reverses its direction,
        // so the second tap gives the reverse of the first.
        expectTitles(MILK, TOWEL, TSHIRT);
        click(search.findViewById(R.id.search_layout_jiage));
        expectTitles(TOWEL, MILK, TSHIRT);
        click(search.findViewById(R.id.search_layout_jiage));
        expectTitles(TSHIRT, MILK, TOWEL);

        // recommended, new, hot, discount, free postage, limited time; sorted by price down
        int[] flags = {R.id.id_search_shaixuan_topbutton1, R.id.id_search_shaixuan_topbutton2, R.id.id_search_shaixuan_topbutton3,
                R.id.id_search_shaixuan_topbutton4, R.id.id_search_shaixuan_topbutton5, R.id.id_search_shaixuan_topbutton6};
        // Each row lists the titles expected with only that flag on, under the price sort left by
        // the last tap. An empty row means no matching goods carry that flag.
        String[][] expected = {{TSHIRT}, {MILK, TOWEL}, {}, {TSHIRT}, {MILK, TOWEL}, {}};
        for (int i = 0; i < flags.length; i++) {
            click(search, R.id.search_layout_shaixuan);
            // The popup's content view is taken from the latest popup window the application has
            // shown, and later rounds reuse that same view.
            View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            click(filters.findViewById(flags[i]));
            click(filters.findViewById(R.id.id_search_shaixuan_button_queren));
            expectTitles(expected[i]);
            // Reopens the popup, unchecks the flag and closes the popup with another tap on
            // shaixuan, without confirming. The next round's queren then applies only its own
            // flag.
            click(search, R.id.search_layout_shaixuan);
            click(filters.findViewById(flags[i]));
            click(search, R.id.search_layout_shaixuan);
        }

        click(search, R.id.search_layout_shaixuan);
        View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView categories = filters.findViewById(R.id.id_search_shaixuan_listview);
        // The keyword's results fall into three categories.
        assertEquals(3, categories.getAdapter().getCount());
        // Picks row 1, whose button reads 食品生鲜. With all flags off again, confirming leaves only
        // MILK.
        click(categories.getChildAt(1).findViewById(R.id.id_search_popu_item_item_button));
        assertEquals("食品生鲜", ((TextView) categories.getChildAt(1).findViewById(R.id.id_search_popu_item_item_button)).getText().toString());
        click(filters.findViewById(R.id.id_search_shaixuan_button_queren));
        expectTitles(MILK);
    }

    @Test
    public void aNewKeywordsFilterListsItsOwnCategories() throws Exception {
        search = start(SearchActivity.class);
        search("纯");
        expectTitles(TSHIRT, MILK, TOWEL);
        click(search, R.id.search_layout_shaixuan);
        View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView categories = filters.findViewById(R.id.id_search_shaixuan_listview);
        click(categories.getChildAt(1).findViewById(R.id.id_search_popu_item_item_button));
        click(filters.findViewById(R.id.id_search_shaixuan_button_queren));
        expectTitles(MILK);

        // Counting the answers before the search lets awaitAnswers wait for exactly one more
        // server reply.
        int before = server.answered();
        search("智能");
        awaitAnswers(before, 1);
        click(search, R.id.search_layout_shaixuan);
        // Idling lets the popup rebuild. The categories reference taken earlier is still the same
        // ListView, now listing only this keyword's category.
        idle();
        assertEquals(1, categories.getAdapter().getCount());
        TextView phones = categories.getChildAt(0).findViewById(R.id.id_search_popu_item_item_button);
        assertEquals("手机数码", phones.getText().toString());
        click(phones);
        click(filters.findViewById(R.id.id_search_shaixuan_button_queren));
        // Choosing that category lists both goods that match the new keyword.
        expectTitles("智能手机 6.5英寸全面屏", "智能手表 心率监测");
    }

    @Test
    public void resetUnchecksTheFlagsAndSortAndTheNextSearchIsUnfiltered() throws Exception {
        search = start(SearchActivity.class);
        search("纯");
        expectTitles(TSHIRT, MILK, TOWEL);
        click(search, R.id.search_layout_xiaoliang);
        expectTitles(MILK, TOWEL, TSHIRT);
        click(search, R.id.search_layout_shaixuan);
        View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox recommended = filters.findViewById(R.id.id_search_shaixuan_topbutton1);
        click(recommended);
        click(filters.findViewById(R.id.id_search_shaixuan_button_queren));
        expectTitles(TSHIRT);

        click(search, R.id.search_layout_shaixuan);
        // chongzhi unchecks the flags and moves the sort radio back to zonghe.
        click(filters.findViewById(R.id.id_search_shaixuan_button_chongzhi));
        assertFalse(recommended.isChecked());
        assertTrue(((RadioButton) search.findViewById(R.id.search_layout_zonghe)).isChecked());
        assertFalse(((RadioButton) search.findViewById(R.id.search_layout_xiaoliang)).isChecked());
        click(filters.findViewById(R.id.id_search_shaixuan_button_queren));
        // Confirming after the reset gives the default, unfiltered order.
        expectTitles(TSHIRT, MILK, TOWEL);
    }

    @Test
    public void cancelAndTheBackArrowCloseTheScreen() {
        search = start(SearchActivity.class);
        // Before anything is typed, the search button reads 取消 and closes the screen.
        assertEquals("取消", text(search, R.id.search_layout_search));
        click(search, R.id.search_layout_search);
        assertTrue(search.isFinishing());

        search = start(SearchActivity.class);
        click(search, R.id.search_layout_back);
        assertTrue(search.isFinishing());
    }
}
