/*
 * Runs a product search screen that shows hot and history keyword chips before a search, and after
 * a search shows a two-column grid of goods with a sort and filter bar above it. Every search goes
 * through search_search: the keyboard action, a chip tap, a sort button, the filter popup's
 * confirm button and load-more all call it. It posts the keyword together with page, pxCode, the
 * six is* flags and typeid, all held in fields. The response is parsed into searchBean, whose
 * goods fill the grid and whose types fill the filter popup's list. Sort and filter controls only
 * change those fields, and the last keyword is kept in key for the searches that carry no text of
 * their own.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.MainAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.bean.SearchBean;
import com.melbevik.baseshop.news.bean.TypeBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.GridDividerItemDecoration;
import com.melbevik.baseshop.news.view.WarpLinearLayout;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the keyword box and as the loading listener of the result grid.
 */
public class SearchActivity extends BaseActivity implements TextWatcher, XRecyclerView.LoadingListener {

    private EditText searchEditText;
    private View hotSearch;
    private View historySearch;
    private View clear;
    private WarpLinearLayout hotTabLinearLayout;
    private WarpLinearLayout historyTabLinearLayout;
    /**
     * A single instance is shared by every hot and history chip, so all chips search the same way.
     */
    private TabOnClickListener onClickListener;
    private View historyClear;
    private RadioButton zonghe;
    private RadioButton jiage;
    private RadioButton xiaoliangButton;
    private RadioButton shaixuanButton;
    private View shaixuanContainer;
    private ImageView jiageIv;
    /**
     * Direction flag for the jiage sort: true gives pxCode 3 and false gives pxCode 4. The zonghe
     * and xiaoliang buttons and initShaiXuan all reset it to false.
     */
    private boolean isSheng = false;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.search_layout);
    }

    private XXRecyclerView recyclerView;


    /**
     * True only while a load-more request is pending, so its response is appended to the grid
     * instead of replacing it. Each sort click, each response and each error sets it back to
     * false.
     */
    private boolean isLoading = false;
    private MainAdapter adapter;

    @Override
    protected void initView() {
        clear = findViewById(R.id.search_layout_clear);
        View backButton = findViewById(R.id.search_layout_back);
        View searchButton = findViewById(R.id.search_layout_search);

        onClickListener = new TabOnClickListener();
        hotSearch = findViewById(R.id.search_layout_hot_search);
        historySearch = findViewById(R.id.search_layout_history_search);
        historyClear = findViewById(R.id.search_layout_history_clear);
        zonghe = (RadioButton) findViewById(R.id.search_layout_zonghe);
        jiage = (RadioButton) findViewById(R.id.search_layout_jiage);
        jiageIv = (ImageView) findViewById(R.id.search_layout_jiage_iv);
        shaixuanContainer = findViewById(R.id.search_layout_shaixuan_container);
        shaixuanButton = (RadioButton) findViewById(R.id.search_layout_shaixuan);
        shaixuanButton.setOnClickListener(this);

        recyclerView = (XXRecyclerView) findViewById(R.id.search_layout_recyclerview);

        adapter = new MainAdapter();
        recyclerView.setAdapter(adapter);
        // Goods are laid out two per row, below the header view added further down.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(10, Color.parseColor("#ffffff")));// 添加网格分割线
        // Pull-to-refresh and load-more are both switched off here, which matches the empty
        // onRefresh; onLoadMore is reached only while load-more is enabled on this view.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);

        View view = getLayoutInflater().inflate(R.layout.search_layout_headview, null);
        recyclerView.addHeaderView(view);

        searchEditText = (EditText) findViewById(R.id.search_layout_edittext);
        hotTabLinearLayout = (WarpLinearLayout) findViewById(R.id.search_layout_hot_tab_container);
        historyTabLinearLayout = (WarpLinearLayout) findViewById(R.id.search_layout_history_tab_container);
        hotTabLinearLayout.setGrivate(Gravity.CENTER_HORIZONTAL);
        historyTabLinearLayout.setGrivate(Gravity.CENTER_HORIZONTAL);

        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. An empty keyword shows a toast and returns
                // true, which consumes the action without sending a request; after a real search
                // it returns false and leaves the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEditText.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        Toast.makeText(SearchActivity.this, "搜索关键词不能为空", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    search_search(key);
                }
                return false;
            }
        });

        xiaoliangButton = (RadioButton) findViewById(R.id.search_layout_xiaoliang);

        clear.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        zonghe.setOnClickListener(this);
        jiage.setOnClickListener(this);
        xiaoliangButton.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsBean bean = adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
                // With an id of 42 and a logged-in user 7, the URL becomes DETAILS_SHOP plus
                // "&id=42&userid=7"; without a login the userid part is left off.
                String url = Contact.DETAILS_SHOP + "&id=" + bean.getId();
                if (PreferenceUtil.getLoginStatue(SearchActivity.this)) {
                    url += "&userid=" + PreferenceUtil.getUserId(SearchActivity.this);
                }
                intent.putExtra("name", bean.getTitle());
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Request state sent with every search. page starts at 1 and only onLoadMore raises it; pxCode
     * is 0, 2, 3 or 4 as set by the sort buttons; each is* flag is 0 or 1 from its filter
     * checkbox; typeid is the chosen type's id, or empty when none is chosen.
     */
    private int page = 1;
    private int pxCode = 0;
    private int isrecommand = 0;
    private int isnew = 0;
    private int ishot = 0;
    private int isdiscount = 0;
    private int issendfree = 0;
    private int istime = 0;
    private String typeid = "";

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // isLoading is set before the request so the response appends, and page is raised first so
        // the request asks for the next page. For example, page 1 becomes 2, and the keyword is
        // the one kept in key.
        isLoading = true;
        page++;
        search_search(key);
    }

    private PopupWindow popupWindow;
    private ShaiXuanAdapter shaiXuanAdapter;

    /**
     * Builds the popup once and reuses it afterwards, with the current result's types. Calling
     * this while the popup is showing closes it.
     */
    private void showPopuShaiXuan() {
        // The popup is built only on the first call. The six checkboxes are stored in fields so
        // that initShaiXuan can uncheck them later.
        if (popupWindow == null) {
            shaiXuanAdapter = new ShaiXuanAdapter();

            View view = getLayoutInflater()
                    .inflate(R.layout.search_popu_item_layout_shaixuan, recyclerView, false);

            topButton1 = (CheckBox) view.findViewById(R.id.id_search_shaixuan_topbutton1);
            topButton2 = (CheckBox) view.findViewById(R.id.id_search_shaixuan_topbutton2);
            topButton3 = (CheckBox) view.findViewById(R.id.id_search_shaixuan_topbutton3);
            topButton4 = (CheckBox) view.findViewById(R.id.id_search_shaixuan_topbutton4);
            topButton5 = (CheckBox) view.findViewById(R.id.id_search_shaixuan_topbutton5);
            topButton6 = (CheckBox) view.findViewById(R.id.id_search_shaixuan_topbutton6);

            topButton1.setOnClickListener(this);
            topButton2.setOnClickListener(this);
            topButton3.setOnClickListener(this);
            topButton4.setOnClickListener(this);
            topButton5.setOnClickListener(this);
            topButton6.setOnClickListener(this);

            // Width is 84% of the window, and the height fills the space below the filter bar
            // minus the status bar. For example, a 1080 by 1920 window with the bar's bottom at
            // 400 and a 60-pixel status bar gives 907 (from 907.2) by 1460.
            popupWindow = new PopupWindow(view, (int) (getWindowWidth() * 0.84f),
                    getWindowHeight() - shaixuanContainer.getBottom() - getStatusBarHeight(this));
            // A touch outside the popup can dismiss it, as well as the toggle below.
            popupWindow.setOutsideTouchable(true);

            view.findViewById(R.id.id_search_shaixuan_button_chongzhi).setOnClickListener(this);
            view.findViewById(R.id.id_search_shaixuan_button_queren).setOnClickListener(this);
            ListView listView = (ListView) view.findViewById(R.id.id_search_shaixuan_listview);
            listView.setAdapter(shaiXuanAdapter);
        }
        // The type list is read each time, so it comes from the search result current now; the
        // chosen type (typeid) stays checked where that result offers it. This assumes searchBean
        // is already set, which holds because the filter bar is shown only after a search response.
        List<TypeBean> types = searchBean.getTypeBeanList();
        // Reset before the scan so that a type list lacking typeid does not keep a stale index.
        shaixuanpositionChecked = -1;
        for (int i = 0; types != null && i < types.size(); i++) {
            if (types.get(i).getId().equals(typeid)) {
                types.get(i).setChecked(true);
                shaixuanpositionChecked = i;
            }
        }
        shaiXuanAdapter.setData(types);

        // The same method opens and closes the popup, and the confirm button relies on this to
        // close it.
        if (popupWindow.isShowing()) popupWindow.dismiss();
        else popupWindow.showAsDropDown(shaixuanContainer, 0, 0, Gravity.RIGHT);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text hides the clear control and returns to the hot and history panels.
        // Typing alone never shows results; they appear only when a search response arrives.
        if (s.length() == 0) {
            clear.setVisibility(View.GONE);
            showSearch(false);
        } else {
            clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition applies to every close, including the back and search controls.
        overridePendingTransition(R.anim.activity_alpha_in_anim, R.anim.activity_alpha_out_anim);
    }

    class TabOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The chip's visible text, trimmed, becomes the keyword, and the search runs right
            // away with the current sort and filter fields.
            String key = ((TextView) v).getText().toString().trim();
            search_search(key);
        }
    }

    private CheckBox topButton1;
    private CheckBox topButton2;
    private CheckBox topButton3;
    private CheckBox topButton4;
    private CheckBox topButton5;
    private CheckBox topButton6;
    private SearchBean searchBean;
    /**
     * Index in the adapter's list of the checked type, or -1 for none. It is set by onItemClick
     * and by the scan in showPopuShaiXuan, and read by the reset button.
     */
    private int shaixuanpositionChecked = -1;

    /**
     * Returns the holder cached in the row's tag. For a fresh row it creates one, and that holder
     * tags itself so the next lookup reuses it.
     */
    ViewHolder getHolder(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) return new ViewHolder(v);
        return holder;
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout_clear:
                searchEditText.setText("");
                break;
            // These two controls close the screen; neither runs a search.
            case R.id.search_layout_back:
            case R.id.search_layout_search:
                finish();
                break;
            case R.id.search_layout_zonghe:
                // zonghe unchecks the other two sort buttons, resets the price icon and direction,
                // and searches the last keyword with pxCode 0, replacing the grid.
                jiage.setChecked(false);
                xiaoliangButton.setChecked(false);

                jiageIv.setImageResource(R.mipmap.search_price_icon_press);
                isSheng = false;
                pxCode = 0;
                isLoading = false;
                search_search(key);

                break;
            case R.id.search_layout_jiage:
                zonghe.setChecked(false);
                xiaoliangButton.setChecked(false);
                // Trace from isSheng false: the else branch sets the top icon and flips the flag
                // to true, so pxCode is 3. The next click shows the bottom icon and flips it back
                // to false, giving pxCode 4. Each click alternates between the two.
                if (!jiage.isChecked()) {
                    jiageIv.setImageResource(R.mipmap.search_price_icon_top);
                    isSheng = true;
                } else {
                    if (isSheng) jiageIv.setImageResource(R.mipmap.search_price_icon_bottom);
                    else jiageIv.setImageResource(R.mipmap.search_price_icon_top);
                    isSheng = !isSheng;
                }
                if (isSheng) pxCode = 3;
                else pxCode = 4;
                isLoading = false;
                search_search(key);
                break;
            case R.id.search_layout_xiaoliang:
                jiage.setChecked(false);
                zonghe.setChecked(false);

                jiageIv.setImageResource(R.mipmap.search_price_icon_press);
                isSheng = false;
                // xiaoliang uses pxCode 2 and, like zonghe, resets the price direction so that the
                // next jiage click starts from pxCode 3.
                pxCode = 2;
                isLoading = false;
                search_search(key);

                break;
            case R.id.search_layout_shaixuan:
                showPopuShaiXuan();
                break;
            case R.id.id_search_shaixuan_button_chongzhi:
                // Unchecks the selected type, if any (-1 is none), and resets the sort, the flag
                // boxes and all filter fields, and the next search uses those defaults.
                if (shaixuanpositionChecked != -1) {
                    List<TypeBean> typeBeen = shaiXuanAdapter.getData();
                    // When the adapter has no data, break also skips initShaiXuan, so the filter
                    // fields keep their values.
                    if (typeBeen == null) break;
                    typeBeen.get(shaixuanpositionChecked).setChecked(false);
                    shaiXuanAdapter.notifyDataSetChanged();
                }
                initShaiXuan();
                break;
            case R.id.id_search_shaixuan_button_queren:
                search_search(key);
                // Searches with the current filter state and then calls showPopuShaiXuan, which
                // closes the popup because it is showing. The list that call refreshes still comes
                // from the previous searchBean, since the request has not answered yet.
                showPopuShaiXuan();
                break;
            case R.id.id_search_shaixuan_topbutton1:
                // Each flag mirrors its box: 1 when checked and 0 when unchecked. Changing a box
                // sends nothing until the confirm button runs a search.
                if (topButton1.isChecked()) isrecommand = 1;
                else isrecommand = 0;
                break;
            case R.id.id_search_shaixuan_topbutton2:
                if (topButton2.isChecked()) isnew = 1;
                else isnew = 0;
                break;
            case R.id.id_search_shaixuan_topbutton3:
                if (topButton3.isChecked()) ishot = 1;
                else ishot = 0;
                break;
            case R.id.id_search_shaixuan_topbutton4:
                if (topButton4.isChecked()) isdiscount = 1;
                else isdiscount = 0;
                break;
            case R.id.id_search_shaixuan_topbutton5:
                if (topButton5.isChecked()) issendfree = 1;
                else issendfree = 0;
                break;
            case R.id.id_search_shaixuan_topbutton6:
                if (topButton6.isChecked()) istime = 1;
                else istime = 0;
                break;
        }
    }

    /**
     * Restores the defaults: zonghe checked, the press icon, pxCode 0, every flag 0 and typeid
     * empty. It needs the checkboxes, so it is only safe once the popup has been built; that holds
     * because only the popup's reset button calls it.
     */
    private void initShaiXuan() {
        for (CheckBox box : new CheckBox[]{topButton1, topButton2, topButton3, topButton4, topButton5, topButton6}) box.setChecked(false);
        zonghe.setChecked(true);
        jiage.setChecked(false);
        xiaoliangButton.setChecked(false);
        jiageIv.setImageResource(R.mipmap.search_price_icon_press);
        isSheng = false;
        pxCode = 0;
        isrecommand = 0;
        isnew = 0;
        ishot = 0;
        isdiscount = 0;
        issendfree = 0;
        istime = 0;
        typeid = "";
    }

    /**
     * The last keyword searched. Sort clicks, confirm and load-more reuse it, and it is null
     * before the first search.
     */
    private String key;

    private void search_search(String key) {
        this.key = key;
        // Every filter and sort field goes into the POST body as text; pcate carries typeid and
        // mid carries the stored user id.
        AndroidNetworking.post(Contact.SEARCH_SHOP)
                .addBodyParameter("key", key)
                .addBodyParameter("page", String.valueOf(page))
                .addBodyParameter("px", String.valueOf(pxCode))
                .addBodyParameter("isrecommand", String.valueOf(isrecommand))
                .addBodyParameter("isnew", String.valueOf(isnew))
                .addBodyParameter("ishot", String.valueOf(ishot))
                .addBodyParameter("isdiscount", String.valueOf(isdiscount))
                .addBodyParameter("issendfree", String.valueOf(issendfree))
                .addBodyParameter("istime", String.valueOf(istime))
                .addBodyParameter("istime", String.valueOf(istime))
                .addBodyParameter("pcate", String.valueOf(typeid))
                .addBodyParameter("mid", PreferenceUtil.getUserId(this))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("搜索结果:" + response.toString());
                // The response is parsed and kept in searchBean, so the filter popup later lists
                // the types from the latest result.
                searchBean = JsonUtil.parseSearchResult(response);
                // Both branches switch to the results view. A load-more adds the goods after the
                // existing rows, while any other search replaces them.
                if (isLoading) {
                    showSearch(true);
                    adapter.addData(searchBean.getGoodsBeanList());
                } else {
                    showSearch(true);
                    adapter.setData(searchBean.getGoodsBeanList());
                }
                isLoading = false;
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("搜索结果anError:" + anError.toString());
                // On failure the grid keeps its current rows, and isLoading is cleared so the next
                // response replaces instead of appending.
                isLoading = false;
            }
        });
    }

    /**
     * Switches between two groups of views: true shows the filter bar and grid, false shows the
     * hot and history panels. Each view is shown in exactly one of the two states.
     */
    void showSearch(boolean isSearch) {
        if (isSearch) {
            shaixuanContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            hotSearch.setVisibility(View.GONE);
            historySearch.setVisibility(View.GONE);
            historyClear.setVisibility(View.GONE);
            hotTabLinearLayout.setVisibility(View.GONE);
            historyTabLinearLayout.setVisibility(View.GONE);
        } else {
            shaixuanContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            hotSearch.setVisibility(View.VISIBLE);
            historySearch.setVisibility(View.VISIBLE);
            historyClear.setVisibility(View.VISIBLE);
            hotTabLinearLayout.setVisibility(View.VISIBLE);
            historyTabLinearLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void getData() {
        getHotOrHistory();
    }

    //获取搜索记录和热门搜索
    private void getHotOrHistory() {
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(Contact.SEARCH_SHOP_HOT_HISTORY);
        // The member id is sent only when logged in, so a guest gets the response without a mid.
        if (PreferenceUtil.getLoginStatue(this)) {
            builder.addBodyParameter("mid", PreferenceUtil.getUserId(this));
        }
        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("热门搜索和搜索记录:" + response.toString());
                try {
                    // Both arrays must be present. A missing key throws before either container is
                    // touched, so both panels stay as they were.
                    JSONObject data = response.getJSONObject("data");
                    JSONArray lishi = data.getJSONArray("lishi");
                    JSONArray remen = data.getJSONArray("remen");

                    List<String> lishiList = parseHotOrHistory(lishi);
                    List<String> remenList = parseHotOrHistory(remen);

                    initHotSearchTabContainer(remenList);
                    initHistorySearchTabContainer(lishiList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("热门搜索和搜索记录anError:" + anError.toString());
            }
        });
    }

    private List<String> parseHotOrHistory(JSONArray array) {
        List<String> list = new ArrayList<>();
        // Elements whose getString throws are logged and skipped, and the others keep their order.
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void initHotSearchTabContainer(List<String> brands) {
        if (brands == null) return;
        // Old chips are removed first so that a repeated load replaces them instead of adding
        // duplicates.
        hotTabLinearLayout.removeAllViews();
        for (int i = 0; i < brands.size(); i++) {
            // Each chip gets its own drawable instance, with a #f4f4f4 fill and a corner radius of
            // 3 pixels.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#f4f4f4"));
            drawable.setCornerRadius(3);

            View view = getLayoutInflater().inflate(R.layout.search_tab_item, hotTabLinearLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.search_tab_item_tv);
            textView.setOnClickListener(onClickListener);
            textView.setText(brands.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            textView.setBackground(drawable);
            hotTabLinearLayout.addView(view);
        }
    }

    private void initHistorySearchTabContainer(List<String> brands) {
        if (brands == null) return;
        historyTabLinearLayout.removeAllViews();
        String[] colors = getResources().getStringArray(R.array.search_tab_colors);
        String[] strokeColors = getResources().getStringArray(R.array.search_tab_stroke_colors);
        // Each history chip is built like a hot chip: same layout, background, 9sp text and the
        // shared click listener.
        for (int i = 0; i < brands.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#f4f4f4"));
            drawable.setCornerRadius(3);

            View view = getLayoutInflater().inflate(R.layout.search_tab_item, historyTabLinearLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.search_tab_item_tv);
            textView.setOnClickListener(onClickListener);
            textView.setText(brands.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            textView.setBackground(drawable);
            historyTabLinearLayout.addView(view);
        }
    }


    class ViewHolder {
        RadioButton radioButton;
        /**
         * Each holder owns one click listener, and the adapter rewrites that listener's position
         * every time the row is bound.
         */
        onItemClick onItemClick = new onItemClick();

        ViewHolder(View v) {
            radioButton = (RadioButton) v.findViewById(R.id.id_search_popu_item_item_button);
            radioButton.setOnClickListener(onItemClick);
            v.setTag(this);
        }
    }

    class onItemClick implements View.OnClickListener {
        /**
         * Stays -1 until the first bind; a click before then is ignored.
         */
        int position = -1;

        void setPosition(int p) {
            position = p;
        }

        @Override
        public void onClick(View v) {
            if (position == -1) return;
            // The previously checked type is unchecked first, so at most one type in the list is
            // checked at a time.
            if (shaixuanpositionChecked != -1) {
                List<TypeBean> data = shaiXuanAdapter.getData();
                TypeBean previousBean = data.get(shaixuanpositionChecked);
                previousBean.setChecked(false);
            }
            shaixuanpositionChecked = position;
            TypeBean typeBean = shaiXuanAdapter.getData().get(shaixuanpositionChecked);
            // Choosing a type only updates typeid and the check marks. The request that uses it
            // runs when the confirm button is pressed.
            typeid = typeBean.getId();
            typeBean.setChecked(true);
            shaiXuanAdapter.notifyDataSetChanged();

        }
    }

    class ShaiXuanAdapter extends MyBaseAdapter<TypeBean> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated only when there is no recycled view, and getHolder then
                // reuses or creates its holder.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_popu_item_item, null);
            }
            ViewHolder holder = getHolder(convertView);
            TypeBean typeBean = getItem(position);
            // The position must be updated on every bind because a recycled row moves to other
            // positions; otherwise a click would select the row's old position.
            holder.onItemClick.setPosition(position);
            holder.radioButton.setChecked(typeBean.isChecked());
            holder.radioButton.setText(typeBean.getName());

            return convertView;
        }
    }

}
