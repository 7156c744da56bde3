/*
 * Drives the shop's home screen. initView builds a two-column goods grid with a header of shortcut
 * buttons, then getData posts page 1 to Contact.FIRST, parses the JSON into a MainBean, and
 * setData fills the adapter, the header banner and a FlowFragment. Pull-to-refresh resets page to
 * 1 and reloads, while the SmartRefreshLayout load-more path increments page, appends results
 * through addData and rolls page back on error. Every getData call also runs an app-update check,
 * and initShenHe asks the server whether to show two header containers. Most header buttons open
 * their screen only when PreferenceUtil reports a logged-in user.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.AgentActivity;
import com.melbevik.baseshop.news.activity.MainWebViewActivity;
import com.melbevik.baseshop.news.activity.MessageActivity;
import com.melbevik.baseshop.news.activity.MiaoshaActivity;
import com.melbevik.baseshop.news.activity.SearchActivity;
import com.melbevik.baseshop.news.activity.ShangWuHeZuoActivity;
import com.melbevik.baseshop.news.activity.SignInActivity;
import com.melbevik.baseshop.news.activity.TodaySpecialShopActivity;
import com.melbevik.baseshop.news.activity.WebViewActivity;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.MainAdapter;
import com.melbevik.baseshop.news.api.ApiManager;
import com.melbevik.baseshop.news.base.Andor;
import com.melbevik.baseshop.news.base.BaseApplication;
import com.melbevik.baseshop.news.base.BaseMainActivity;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.bean.MainBean;
import com.melbevik.baseshop.news.bean.UpdateBean;
import com.melbevik.baseshop.news.fragment.FlowFragment;
import com.melbevik.baseshop.news.utils.CProgressDialogUtils;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.GsonUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.MyRecyclerViewOnScroll;
import com.melbevik.baseshop.news.utils.OkGoUpdateHttpUtil;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.GridDividerItemDecoration;
import com.melbevik.baseshop.news.view.XXRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity registers itself as its own click, scroll, loading and item-click listener, so all
 * of those callbacks share the fields below.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener, MyRecyclerViewOnScroll.RecyclerViewOnScrollListener, XRecyclerView.LoadingListener, BaseRecyclerAdapter.OnItemClickListener {
    private ImageView badgeChou;
    private ImageView badgeMiao;
    private ImageView badgeSign;
    /**
     * Page number sent as the "page" body parameter. It starts at 1, onRefresh resets it to 1, and
     * it is incremented before each load-more request and decremented again if that request fails,
     * so a failed page is asked for again next time.
     */
    private int page = 1;
    private XXRecyclerView mRecyclerView;
    private SmartRefreshLayout mSwLayout;
    private MainAdapter adapter;
    /**
     * Header containers whose visibility is set by the answer initShenHe gets from the server.
     */
    LinearLayout main_tab_head_tab_iv_container, main_tab_head_tab_iv_container2;
    /**
     * Banner image in the header, reloaded from MainBean.getImage on both refresh and load-more.
     */
    private ImageView guanggaoImageView;
    /**
     * Time in milliseconds of the back press that last showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    long preMillionTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the base class's mainBaseMainButton as checked each time the screen returns to the
        // foreground; skipped while the field is still null.
        if (mainBaseMainButton != null) {
            mainBaseMainButton.setChecked(true);
        }
    }

    /**
     * Runs an update check. It sends this app's versionCode as the "ben" parameter, parseJson
     * turns the server reply into an UpdateAppBean, and hasNewApp shows the library's dialog. A
     * progress dialog is shown in onBefore and dismissed in onAfter. getData calls this, so every
     * refresh repeats the check.
     */
    public void updateDiy() {
        Map<String, String> ben = new HashMap<>();
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The versionCode goes out as a decimal string, e.g. 12 becomes "12".
        ben.put("ben", packageInfo.versionCode + "");


        // Configures the request with the OkGo-based HTTP helper, the ben map as parameters, a top
        // image and a theme colour. checkNewApp then issues the request and drives the
        // UpdateCallback below.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl("http://update.example/web/index.php?c=api&a=display&do=replace")
                .setParams(ben)
                //全局异常捕获
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //设置头部图片
                .setTopPic(R.mipmap.top_8)
                //为按钮和进度条设置颜色。
                .setThemeColor(0xffffac5d)
                //设置弹出框展示时的事件监听
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {

                    // Cancelling the update notice triggers nothing extra here.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {


                    }
                })
                .setIgnoreDefParams(true)
                .build()
                .checkNewApp(new UpdateCallback() {
                                 @Override
                                 protected UpdateAppBean parseJson(String json) {
                                     Logg.i("版本更新的json:" + json);
                                     // Created before parsing so a bean is still returned if any
                                     // step below throws; fields set before the exception keep
                                     // their values.
                                     UpdateAppBean projectUpdate = new UpdateAppBean();
                                     try {

                                         UpdateBean updateBean = GsonUtils.parseJsonToBean(json, UpdateBean.class);
                                         // new_version arrives as a string and has to parse as an
                                         // integer; a non-numeric value throws into the catch
                                         // below before any field of projectUpdate is set.
                                         int newVersion = Integer.parseInt(updateBean.getNew_version());
                                         // Compares the installed versionCode with the server's
                                         // number. Installed 12 with new_version "13" gives "Yes";
                                         // installed 13 with "13" gives "no". Only a strictly
                                         // higher server number flags an update.
                                         if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < newVersion) {
                                             projectUpdate.setUpdate("Yes");
                                         } else {
                                             projectUpdate.setUpdate("no");
                                         }
                                         // Any non-zero constraint value marks the update as
                                         // required; 0 keeps it optional.
                                         if (updateBean.getConstraint() == 0) {
                                             projectUpdate.setConstraint(false);
                                         } else {
                                             projectUpdate.setConstraint(true);
                                         }

                                         // The chained setters copy the version, download link and
                                         // target size, plus the change log with a prefix, into
                                         // the bean the library reads.
                                         projectUpdate.setNewVersion(updateBean.getNew_version()).
                                                 setApkFileUrl(updateBean.getApk_file_url()).
                                                 setUpdateLog("版本更新：" + updateBean.getUpdate_log()).
                                                 setTargetSize(updateBean.getTarget_size());
                                     } catch (Exception e) {
                                         // A parsing failure is only printed; the method still
                                         // returns projectUpdate.
                                         e.printStackTrace();
                                     }
                                     return projectUpdate;
                                 }

                                 @Override
                                 protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                                     // The library calls this when parseJson reported an update;
                                     // it shows the library's built-in dialog.
                                     updateAppManager.showDialogFragment();
                                 }

                                 @Override
                                 public void onAfter() {
                                     // Dismisses the progress dialog opened in onBefore once the
                                     // check finishes.
                                     CProgressDialogUtils.cancelProgressDialog(MainActivity.this);
                                 }

                                 @Override
                                 public void onBefore() {
                                     CProgressDialogUtils.showProgressDialog(MainActivity.this);
                                 }

                                 // Shows no message or UI when there is no newer version.
                                 @Override
                                 public void noNewApp(String error) {

                                 }
                             }

                );

    }

    /**
     * Order matters here: the layout must be set before initScrollView looks views up by id, and
     * initShenHe needs the header containers that initScrollView assigns.
     */
    @Override
    protected void initView() {
        super.initView();
        setDarkStatusIcon(false);
        hideSystemStatue();
        setActivityLayout(R.layout.main_activity_layout);
        initScrollView();
        initShenHe();
    }

    /**
     * Finds the grid and the refresh layout, inflates the header and wires its buttons to onClick,
     * attaches the adapter, then starts the first load through getData.
     */
    private void initScrollView() {
        mRecyclerView = findViewById(R.id.main_id_recyclerview);
        ImageView iv_top = findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
        mSwLayout = findViewById(R.id.refreshLayout);
        // Load-more comes from the SmartRefreshLayout, because the RecyclerView's own load-more is
        // disabled below; both paths end in MyloadMore.
        mSwLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                MyloadMore();

            }
        });
        //添加布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Two goods per row.
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a white divider of size 10 between grid cells.
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(10, Color.parseColor("#ffffff"), true));
        // Turns off XRecyclerView's built-in load-more so paging comes from mSwLayout.
        // Pull-to-refresh from this view still reaches onRefresh through setLoadingListener.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        // Inflated with a null parent and handed to XRecyclerView as a header. The header views
        // found here are kept in fields for setData and initShenHe.
        View headerView = getLayoutInflater().inflate(R.layout.main_tab_head_layout, null);
        main_tab_head_tab_iv_container = headerView.findViewById(R.id.main_tab_head_tab_iv_container);
        main_tab_head_tab_iv_container2 = headerView.findViewById(R.id.main_tab_head_tab_iv_container2);
        guanggaoImageView = headerView.findViewById(R.id.main_tab_head_tab_title_tv);
        badgeSign = headerView.findViewById(R.id.iv_badge_sign);
        badgeChou = headerView.findViewById(R.id.iv_badge_chou);
        badgeMiao = headerView.findViewById(R.id.iv_badge_miao);
        headerView.findViewById(R.id.id_main_button_all_type).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_sign).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_agent).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_woshou).setOnClickListener(this);
        headerView.findViewById(R.id.main_topbar_search).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_game).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_choujiang).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_tuangou).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_jinritejia).setOnClickListener(this);
        headerView.findViewById(R.id.id_main_button_miaosha).setOnClickListener(this);
        headerView.findViewById(R.id.search_base_message_iv).setOnClickListener(this);
        mRecyclerView.addHeaderView(headerView);
        // Hands the header and this listener to MyRecyclerViewOnScroll without storing the
        // instance. The listener callbacks this activity implements are empty.
        new MyRecyclerViewOnScroll(headerView, this);

        adapter = new MainAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Has to run after the adapter is set, because setData writes into it.
        getData();
    }

    /**
     * Posts the current page to Contact.FIRST and replaces the grid's contents through setData.
     * Both success and error call refreshComplete so the pull-to-refresh indicator stops. Also
     * starts updateDiy each time.
     */
    private void getData() {
        updateDiy();
        AndroidNetworking.post(Contact.FIRST).
                addBodyParameter("page", page + "")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mRecyclerView.refreshComplete();
                        Logg.i("TAG", "首页下拉刷新:" + response.toString());
                        // If JsonUtil gives a null bean or one without goods, setData returns and
                        // the screen stays as it was.
                        MainBean mainBean = JsonUtil.parseMainJson(response);
                        setData(mainBean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        mRecyclerView.refreshComplete();
                        Logg.i("TAG", "首页下拉刷新anError:" + anError.toString());
                    }
                });

    }

    /**
     * Full refresh: stores the banner image in BaseApplication.guanggao and loads it, replaces the
     * adapter's list, swaps in a new FlowFragment and loads the three badge images. Returns early
     * without changes when the bean or its goods list is null.
     */
    private void setData(MainBean mainBean) {
        if (mainBean == null)
            return;
        if (mainBean.getGoodsBeanList() == null)
            return;
        BaseApplication.guanggao = mainBean.getImage();
        GlideUtils.openMainHorizontal(getApplicationContext(), mainBean.getImage(), guanggaoImageView);
        adapter.setData(mainBean.getGoodsBeanList());
        FlowFragment flowFragment = new FlowFragment(mainBean.getFlowbeanList(), this);
        // commitAllowingStateLoss lets the replace go through even when the response arrives after
        // the activity has saved its state; the transaction is then not kept on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_tab_head_flow_container, flowFragment).commitAllowingStateLoss();
        // DiskCacheStrategy.RESOURCE caches the decoded badge images on disk, so later refreshes
        // reuse them.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.badge_sign).apply(requestOptions).into(badgeSign);
        Glide.with(this).load(R.drawable.badge_chou).apply(requestOptions).into(badgeChou);
        Glide.with(this).load(R.drawable.badge_miao).apply(requestOptions).into(badgeMiao);
    }

    /**
     * Load-more counterpart of setData, with the same null checks and banner update. It appends
     * goods with adapter.addData and leaves the flow fragment and badges as they were.
     */
    private void addData(MainBean mainBean) {
        if (mainBean == null)
            return;
        if (mainBean.getGoodsBeanList() == null)
            return;
        BaseApplication.guanggao = mainBean.getImage();
        GlideUtils.openMainHorizontal(getApplicationContext(), mainBean.getImage(), guanggaoImageView);
        adapter.addData(mainBean.getGoodsBeanList());
    }

    @Override
    public void onClick(View v) {
        // Dispatches header and top-button clicks by view id. Entries guarded by getLoginStatue
        // show a "please log in" toast instead of opening their screen.
        switch (v.getId()) {
            case R.id.search_base_message_iv://消息
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_top://回到顶部
                // Jumps straight to the top of the list without a smooth scroll.
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.id_main_button_agent://代理
                if (PreferenceUtil.getLoginStatue(this))
                    startActivity(new Intent(this, AgentActivity.class));
                else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_main_button_all_type://所有分类
                startActivity(new Intent(this, SortActivity.class));
                break;
            case R.id.id_main_button_woshou://商务合作
                startActivity(new Intent(this, ShangWuHeZuoActivity.class));
                break;
            case R.id.main_topbar_search://搜索
                // startOrtherActivity comes from the base class; here it opens search with the
                // alpha in and out animations.
                startOrtherActivity(SearchActivity.class,
                        R.anim.activity_alpha_in_anim,
                        R.anim.activity_alpha_out_anim);
                break;
            case R.id.id_main_button_sign://签到
                if (PreferenceUtil.getLoginStatue(this))
                    startActivity(new Intent(this, SignInActivity.class));
                else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_main_button_game://游戏
                if (PreferenceUtil.getLoginStatue(this)) {
                    // MainWebViewActivity gets a title under "name" and an int "id": 1 here, 2 for
                    // group buying and 3 for the lottery.
                    Intent intent = new Intent(this, MainWebViewActivity.class);
                    intent.putExtra("name", "游戏");
                    intent.putExtra("id", 1);
                    startActivity(intent);
                } else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_main_button_tuangou://团购
                if (PreferenceUtil.getLoginStatue(this)) {
                    Intent intent2 = new Intent(this, MainWebViewActivity.class);
                    intent2.putExtra("name", "团购");
                    intent2.putExtra("id", 2);
                    startActivity(intent2);
                } else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;

            case R.id.id_main_button_jinritejia://今日特价
                if (PreferenceUtil.getLoginStatue(this))
                    startActivity(new Intent(this, TodaySpecialShopActivity.class));
                else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_main_button_choujiang://抽奖
                if (PreferenceUtil.getLoginStatue(this)) {
                    Intent intent3 = new Intent(this, MainWebViewActivity.class);
                    intent3.putExtra("name", "抽奖");
                    intent3.putExtra("id", 3);
                    startActivity(intent3);
                } else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_main_button_miaosha://秒杀
                if (PreferenceUtil.getLoginStatue(this))
                    startActivity(new Intent(this, MiaoshaActivity.class));
                else
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Pull-to-refresh from the XRecyclerView: resets paging to 1, reloads (which repeats the
     * update check) and queries initShenHe again.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData();
        initShenHe();
    }

    /**
     * XRecyclerView's load-more callback. Because initScrollView disables that feature, paging
     * normally arrives through mSwLayout instead.
     */
    @Override
    public void onLoadMore() {
        MyloadMore();
    }

    private void MyloadMore() {
        Log.d("TAG", "加载更多:");
        // Incremented before the request so the body carries the next page; the first load-more
        // after a refresh sends 2.
        page++;
        AndroidNetworking.post(Contact.FIRST).
                addBodyParameter("page", page + "")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Reports success to SmartRefreshLayout before parsing, even if addData
                        // then finds nothing to append.
                        mSwLayout.finishLoadMore(true);
                        Log.d("TAG", "首页加载更多:" + response.toString());
                        MainBean mainBean = JsonUtil.parseMainJson(response);
                        addData(mainBean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        mSwLayout.finishLoadMore(false);
                        // Undoes the increment so the next load-more asks for the same page again;
                        // a failed page 3 leaves page at 2.
                        page--;
                        Logg.i("TAG", "首页加载更多anError:" + anError.toString());
                    }
                });
    }


    /**
     * Opens the goods detail in WebViewActivity. The URL is Contact.DETAILS_SHOP plus "&id=" and
     * the goods id, and "&userid=" with the stored id when logged in. For id 42 and user 7 that is
     * DETAILS_SHOP + "&id=42&userid=7". Because every part is joined with "&", DETAILS_SHOP is
     * expected to already hold a query part.
     */
    @Override
    public void onItemClick(View view, int position) {
        GoodsBean bean = adapter.getItem(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        String urlString = Contact.DETAILS_SHOP + "&id=" + bean.getId();
        // 判断是否登陆
        if (PreferenceUtil.getLoginStatue(this)) {
            urlString = urlString + "&userid=" + PreferenceUtil.getUserId(this);
        }

        intent.putExtra("name", bean.getTitle());
        intent.putExtra("url", urlString);
        startActivity(intent);
    }

    /**
     * Required by RecyclerViewOnScrollListener; this screen does nothing on these events.
     */
    @Override
    public void onScroll(int offset) {

    }

    @Override
    public void onAlpha0() {

    }

    @Override
    public void onAlpha255() {

    }

    @Override
    public void onScrollStop() {

    }

    /**
     * Press back twice to exit. A back press more than 2000 ms after the recorded time stores the
     * new time, shows a toast and consumes the event. A press within 2000 ms falls through to
     * super. With presses at 10000 and 11500 ms, the first shows the toast and the second reaches
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - preMillionTime > 2000) {
                preMillionTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Title-bar height in pixels, read by setScollAnim's posted runnable; 0 until that runnable
     * has run.
     */
    float maxHeight;

    /**
     * Shows the rl_title bar while the first visible item's top is greater than -500 px and hides
     * it once the list scrolls further; the bar starts visible.
     */
    private void setScollAnim() {
        final LinearLayout mRlHomeTitle = findViewById(R.id.rl_title);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The height is read in a posted runnable, so each callback uses the value stored
                // by an earlier one; callbacks return early while it is still 0.
                mRlHomeTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        //标题栏高度
                        maxHeight = mRlHomeTitle.getHeight();
                    }
                });
                if (maxHeight == 0) {
                    return;
                }
                //获取当前的第一个item position
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid
                // set in initScrollView.
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                //获取当前view
                View firstVisibleItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                //计算滑动高度
                int scrollHeight = firstVisibleItemPosition * firstVisibleItemView.getHeight() - firstVisibleItemView.getTop();
                //算出模糊度
                float alpha = Math.abs(1 / maxHeight * scrollHeight);

                Log.d("liming", "top:" + firstVisibleItemView.getTop());
                // Top offsets are in pixels and go negative once the item passes the list's top
                // edge; a top of -300 keeps the title visible, -600 hides it.
                if (firstVisibleItemView.getTop() > -500) {
                    mRlHomeTitle.setVisibility(View.VISIBLE);
                } else {
                    mRlHomeTitle.setVisibility(View.GONE);
                }

            }
        });
        mRlHomeTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 重新丈量视图高度
     *
     * @param scrollView
     * @return
     */
    public static int getViewHight(View scrollView) {
        // Both specs are UNSPECIFIED with size 0, so the view reports the height it wants with no
        // size limit, whatever its current layout is.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        scrollView.measure(widthMeasureSpec, heightMeasureSpec);
        return scrollView.getMeasuredHeight();
    }

    /**
     * Calls the api service's andor endpoint with the installed versionCode. A null body or status
     * 1 hides both header containers, any other status shows them, and a network failure hides
     * them. initScrollView must have assigned the containers first.
     */
    private void initShenHe() {
        ApiManager.getInstence().getApiService().andor(getVersionCode(this) + "").enqueue(new retrofit2.Callback<Andor>() {
            @Override
            public void onResponse(Call<Andor> call, Response<Andor> response) {
                if (response.body() == null || 1 == response.body().getStatus()) {
                    main_tab_head_tab_iv_container.setVisibility(View.GONE);
                    main_tab_head_tab_iv_container2.setVisibility(View.GONE);
                } else {
                    main_tab_head_tab_iv_container.setVisibility(View.VISIBLE);
                    main_tab_head_tab_iv_container2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Andor> call, Throwable t) {
                main_tab_head_tab_iv_container.setVisibility(View.GONE);
                main_tab_head_tab_iv_container2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取程序versionCode
     */
    public synchronized static int getVersionCode(Context mContext) {
        // Stays 0 if the package lookup throws, so callers then send "0" instead of failing.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
