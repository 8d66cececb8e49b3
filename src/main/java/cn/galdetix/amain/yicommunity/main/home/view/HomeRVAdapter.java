/*
 * Binds each home-screen row of a multi-type list to its layout by the item's view type: a banner
 * carousel, a notice strip, a grid of function tiles, up to two headline entries, a
 * property-service grid, a bank-service grid and an end marker. Rows that hold a nested
 * RecyclerView get a fresh non-scrolling GridLayoutManager and a fresh inner adapter on every
 * bind. Their tap listeners route to web pages, router paths, fragment screens, payment helpers or
 * request methods on the host HomeFragment. That fragment is state shared by the whole adapter,
 * set through setFragment. The notice and property-service binds and most tap handlers dereference
 * it, so it must be set before the list is bound. Several actions run only when a login or
 * community check on NormalDialog returns false.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.ali.AliStart;
import cn.galdetix.amain.yicommunity.common.wx.WxStart;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.main.goout.view.GoOutListFragment;
import cn.galdetix.amain.yicommunity.main.home.bean.AppindexBean;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;
import cn.galdetix.amain.yicommunity.main.home.bean.PropertyServiceBean;
import cn.galdetix.amain.yicommunity.main.parking.view.CarCardFragment;
import cn.galdetix.amain.yicommunity.main.picker.view.ParkPickerFragment;
import cn.galdetix.amain.yicommunity.main.propery.PropertyActivity;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyPayFragment;
import cn.galdetix.webx5.BrowserX5Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ccb.companybank.MainActivity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeRVAdapter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {
    private static final String TAG = HomeRVAdapter.class.getSimpleName();
    /**
     * Host fragment that supplies the context, views and request methods; it stays null until
     * setFragment is called, and it is used without a null check.
     */
    private HomeFragment fragment;

    public void setFragment(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Registers one layout per view-type code, and these are the same codes that convert switches
     * on: 0, 1, 2, 3, 7, 8 and 9.
     */
    public HomeRVAdapter(List<HomeBean> data) {
        super(data);

        addItemType(0, R.layout.item_home_fragment_rv_banner);//首页-轮播图
        addItemType(1, R.layout.item_home_fragment_rv_notice);//首页-标题(公告滚动)
        addItemType(2, R.layout.item_home_fragment_rv_function);//首页-顶部功能区域
        addItemType(3, R.layout.item_home_fragment_rv_headline);//首页-标题(新闻头条)
        addItemType(9, R.layout.item_home_fragment_rv_ccb);//首页-标题(建行入驻)
        addItemType(7, R.layout.item_home_property_service);//首页-物业服务
        addItemType(8, R.layout.item_home_no_more);//首页-已无更多内容
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        // Each case fills the row and installs its tap listeners, so every bind of a recycled
        // holder sets them up again for the new item.
        switch (helper.getItemViewType()) {
            case 0:
                Banner banner = helper.getView(R.id.viewpager_item_banner);
                List<AppindexBean.AdListBean> banners = item.getBanners();
                // Server banners are used only when the list is non-null and non-empty; otherwise
                // a single bundled image is shown, and that branch sets no click listener.
                if (banners != null && banners.size() > 0) {
                    banner.setDelayTime(4000);
                    banner.setImages(banners)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // The carousel hands back each element of the list given to
                                    // setImages, so path is an AdListBean here; its file URL is
                                    // loaded with the same default drawable as both placeholder
                                    // and error image.
                                    AppindexBean.AdListBean bean = (AppindexBean.AdListBean) path;
                                    Glide.with(context).load(bean.getFileUrl())
                                            .apply(new RequestOptions().error(R.drawable.bg_normal_banner_red_1200_600)
                                                    .placeholder(R.drawable.bg_normal_banner_red_1200_600)).into(imageView);
                                }
                            })
                            .start();
                    //设置Banner的点击事件
                    banner.setOnBannerListener(position -> {
                        // The size check guards the index, and TextUtils.isEmpty also covers a
                        // null link, so tapping position 2 whose link is null opens nothing.
                        if (banners.size() > position && !TextUtils.isEmpty(banners.get(position).getLink())) {
                            startWeb(banners.get(position).getLink(), banners.get(position).getTitle());
                        }
                    });
                } else {
                    // Fallback list of one drawable resource id, which the loader below casts back
                    // to Integer and hands to Glide.
                    List<Integer> normal = new ArrayList<>();
                    normal.add(R.drawable.bg_normal_banner_red_1200_600);
                    banner.setImages(normal)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    Glide.with(context).load((Integer) path).into(imageView);
                                }
                            }).start();
                }
                break;
            case 1:
                helper.addOnClickListener(R.id.ll_item_notice);
                ViewFlipper vf_notice = helper.getView(R.id.vf_notice);
                TextView tv_notice = helper.getView(R.id.tv_notice);

                // Two or more notices rotate in the flipper, while zero or one falls back to the
                // single text view.
                if (item.noticeList != null && item.noticeList.size() >= 2) {
                    vf_notice.setVisibility(View.VISIBLE);
                    tv_notice.setVisibility(View.GONE);
                    // 最多添加5条公告到ViewFlipper
                    vf_notice.removeAllViews();
                    for (int i = 0; i < 5 && i < item.noticeList.size(); i++) {
                        // Each page is inflated with no parent from its own layout, so its text
                        // view is looked up on the new page rather than on the holder.
                        View notice_item_view = View.inflate(fragment.getContext(), R.layout.item_home_notice_item, null);
                        ((TextView) notice_item_view.findViewById(R.id.tv_notice)).setText(item.noticeList.get(i).getTitle());
                        vf_notice.addView(notice_item_view);
                    }
                } else {
                    vf_notice.setVisibility(View.GONE);
                    tv_notice.setVisibility(View.VISIBLE);
                    tv_notice.setSelected(true);
                    // With exactly one notice its title is shown; with a null or empty list the
                    // item's plain notice field is shown instead.
                    tv_notice.setText((item.noticeList != null && item.noticeList.size() != 0) ? item.noticeList.get(0).getTitle() : item.notice);
                }
                break;
            case 2:
                // A null tab list skips both the grid setup and its tap listener for this bind.
                if (item.getTabMenuList() != null) {
                    //5个功能模块时按5列显示，其余按4列显示
                    int listSize5or6or11or16 = 5;
                    int listSize = item.getTabMenuList().size();
                    if (listSize == 6 || listSize == 7 || listSize == 8 || listSize == 11 || listSize == 12 || listSize == 16) {
                        listSize5or6or11or16 = 4;
                    }
                    if (listSize != 5) {
                        listSize5or6or11or16 = 4;
                    }

                    TopMenuRVAdapter topMenuAdapter = new TopMenuRVAdapter(item.getTabMenuList());
                    RecyclerView rvTopMenu = helper.getView(R.id.recyclerView);
                    // Turning off vertical scrolling lets the grid lay out every tile in place
                    // while the outer list does the scrolling.
                    rvTopMenu.setLayoutManager(new GridLayoutManager(App.mContext, listSize5or6or11or16, GridLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {//禁止recycler滑动
                            return false;
                        }
                    });
                    // A new TopMenuRVAdapter is attached on every bind, so the listener below
                    // belongs to this bind's adapter only.
                    rvTopMenu.setAdapter(topMenuAdapter);
                    // The bean is read from the item's list by the tapped position. Type 3 opens a
                    // web page, type 2 opens the shop route with shop type and name, and type 1
                    // switches on the tile code. Types 20 to 27 call bank, WeChat or Alipay
                    // helpers or open an external app, and any other type shows a warning
                    // snackbar.
                    topMenuAdapter.setOnItemClickListener((adapter1, view, position) -> {
                        AppindexBean.TabMenuBean bean = item.getTabMenuList().get(position);
                        int type = bean.getType();
                        if (type == 3) {
                            //外链
                            String url = AppindexBean.TabMenuBean.getDealRedirectUrl(bean.getRedirectUrl());
                            startWeb(url, bean.getName());
                        } else if (type == 2) {
                            //进入商城
                            Bundle bundle = new Bundle();
                            bundle.putString("shopType", bean.getShopType());
                            bundle.putString("shopName", bean.getName());
                            // ARouter navigation to the shop path, carrying the bundle under the
                            // key "bundle".
                            ARouter.getInstance()
                                    .build("/goodshome/main")
                                    .withBundle("bundle", bundle)
                                    .navigation();
                        } else if (type == 1) {
                            // Codes not listed fall through to default, which shows a
                            // not-yet-available warning snackbar.
                            switch (bean.getCode()) {
                                case "YJKM":
                                    //一键开门
                                    if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                                        fragment.showLoading();
                                        fragment.requestOneKeyOpenDoorDeviceList();
                                    }
                                    break;

                                case "WYJF":
                                    //物业缴费
                                    if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                                        //首页-缴费
                                        ((BaseActivity) fragment.getActivity()).start(PropertyPayFragment.newInstance());
                                    }
                                    break;

                                case "TCJF":
                                    //停车缴费
                                    ((BaseActivity) fragment.getActivity()).start(ParkPickerFragment.newInstance("home"));
                                    break;

                                case "ZNKZ":
                                    //智能开闸
                                    if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                                        // After the check passes, the fragment requests the user's
                                        // houses and takes over from there.
                                        fragment.requestHouses();
                                    }
                                    break;

                                case "SHCS":
                                    //进入商城
                                    ARouter.getInstance()
                                            .build("/goodshome/main")
                                            .navigation();
                                    break;

                                case "WCSQ":
                                    if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                                        ((BaseActivity) fragment.getActivity()).start(GoOutListFragment.newInstance());
                                    }
                                    break;

                                case "WDCK":
                                    // Only login is checked here, not the community.
                                    if (!NormalDialog.getInstance().checkLogin(fragment.getActivity())) {
                                        ((BaseActivity) fragment.getActivity()).start(CarCardFragment.newInstance());
                                    }
                                    break;

                                default:
                                    DialogHelper.warningSnackbar(fragment.getView(), "功能暂未开通！");
                                    break;
                            }
                        } else if (type == 20) {
                            //农行功能测试
                            AgriculturalBankTest.requestToLink(fragment);
                        } else if (type == 21) {
                            //微信平台支付，显示微信扫一扫二维码，
                            WxStart.startWxAndShowScan(fragment);
                        } else if (type == 22) {
                            //微信商家支付，打开微信小程序缴费
                            WxStart.showWxMiniProgramYsqPaythefees(fragment, null);
                        } else if (type == 23) {
                            //支付宝平台支付，显示支付宝的扫一扫
                            AliStart.showAlipayScan(fragment);
                        } else if (type == 24) {
                            //支付宝商家支付，进入打开支付宝-扫一扫-然后扫描二维码
                            String payUrl = "https://qr.alipay.com/PAYMENT_CODE_PLACEHOLDER";
                            // Hands a fixed payment QR URL, not one taken from the tile bean, to
                            // the Alipay helper.
                            AliStart.showAliScanAndReadQrcode(fragment, payUrl);
                        } else if (type == 26) {//微信链接
                            WxStart.requestToWxLink(fragment);
                        } else if (type == 27) {//农行跳转到农行手机银行app
                            try {
                                // The fixed URL is opened with ACTION_VIEW, and NEW_TASK together
                                // with CLEAR_TASK starts the handling app in a fresh task.
                                Uri uri = Uri.parse("https://www.abchina.com/luascript/mobilePayLua/{}");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                fragment.getActivity().startActivity(intent);
                            } catch (Exception e) {
                                // Any exception from parsing or from starting the activity, such
                                // as ActivityNotFoundException when no app handles the URL,
                                // becomes an error snackbar.
                                DialogHelper.errorSnackbar(fragment.getView(), "打开失败，请检查是否安装农行掌银");
                            }
                        } else {
                            DialogHelper.warningSnackbar(fragment.getView(), "功能暂未开通！");
                        }
                    });
                }
                break;
            case 3:
                LinearLayout ll_root_layout_ch = helper.getView(R.id.ll_root_layout);
                // An empty or null headline list collapses the root to zero height as well as
                // hiding it. Both branches set the layout params so that a recycled holder which
                // was collapsed gets back wrap-content height once headlines arrive.
                if (item.getHeadLines() == null || item.getHeadLines().size() == 0) {
                    ViewGroup.LayoutParams ccbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    ll_root_layout_ch.setLayoutParams(ccbParams);
                    ll_root_layout_ch.setVisibility(View.GONE);

                } else {
                    ViewGroup.LayoutParams ccbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_root_layout_ch.setLayoutParams(ccbParams);
                    ll_root_layout_ch.setVisibility(View.VISIBLE);
                }

                // Taps on the header and on both entries are registered as child clicks for the
                // adapter's child-click listener.
                helper.addOnClickListener(R.id.ll_head_mode)
                        .addOnClickListener(R.id.ll_head_1)
                        .addOnClickListener(R.id.ll_head_2);

                // The first entry is filled from index 0 and the second from index 1 only when it
                // exists; one headline shows entry 1 and hides entry 2.
                if (item.getHeadLines() != null && item.getHeadLines().size() > 0) {
                    helper.setGone(R.id.ll_head_1, true)
                            .setText(R.id.tv_head_1_title, item.getHeadLines().get(0).getTitle())
                            .setText(R.id.tv_head_1_time, item.getHeadLines().get(0).getCreateTime());
                    //cover为空时隐藏封面图，不去请求url
                    if (!TextUtils.isEmpty(item.getHeadLines().get(0).getCover())) {
                        helper.setGone(R.id.iv_head_1_poster, true);
                        // Glide is bound to the application context here, with the same default
                        // drawable used for loading and for errors.
                        Glide.with(App.mContext).load(item.getHeadLines().get(0).getCover()).apply(new RequestOptions()
                                .error(R.drawable.ic_default_img_120px)
                                .placeholder(R.drawable.ic_default_img_120px))
                                .into((ImageView) helper.getView(R.id.iv_head_1_poster));
                    } else {
                        helper.setGone(R.id.iv_head_1_poster, false);
                    }

                    //如果头条至少有2个item，那么就显示出来第二个item，否则就隐藏第二个item。
                    if (item.getHeadLines() != null && item.getHeadLines().size() > 1) {
                        helper.setGone(R.id.ll_head_2, true)
                                .setText(R.id.tv_head_2_title, item.getHeadLines().get(1).getTitle())
                                .setText(R.id.tv_head_2_time, item.getHeadLines().get(1).getCreateTime());
                        if (!TextUtils.isEmpty(item.getHeadLines().get(1).getCover())) {
                            helper.setGone(R.id.iv_head_2_poster, true);
                            Glide.with(App.mContext).load(item.getHeadLines().get(1).getCover()).apply(new RequestOptions()
                                    .error(R.drawable.ic_default_img_120px)
                                    .placeholder(R.drawable.ic_default_img_120px))
                                    .into((ImageView) helper.getView(R.id.iv_head_2_poster));
                        } else {
                            helper.setGone(R.id.iv_head_2_poster, false);

                        }
                    } else {

                        // With only one headline the second entry is hidden, so a recycled holder
                        // does not keep an old second headline.
                        helper.setGone(R.id.ll_head_2, false);
                    }

                } else {
                    // With no headlines both entries are hidden, on top of the collapsed root
                    // above.
                    helper.setGone(R.id.ll_head_1, false)
                            .setGone(R.id.ll_head_2, false);
                }
                break;

            case 7:
                // The grid is rebuilt on every bind with a new adapter and a fixed six-entry list;
                // nothing here is read from the item.
                helper.setText(R.id.tv_title, "物业服务");
                RecyclerView rvPropertyService = helper.getView(R.id.recyclerView);
                rvPropertyService.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 3) {
                            @Override
                            public boolean canScrollVertically() {//禁止recycler滑动
                                return false;
                            }
                        }
                );
                PropertyServiceAdapter realtyServiceAdapter = new PropertyServiceAdapter();
                rvPropertyService.setAdapter(realtyServiceAdapter);
                List<PropertyServiceBean> listPropertyService = new ArrayList<>();
                listPropertyService.add(new PropertyServiceBean(R.drawable.ic_repair, "物业报修", 0));
                listPropertyService.add(new PropertyServiceBean(R.drawable.ic_connection, "联系物业", 0));
                listPropertyService.add(new PropertyServiceBean(R.drawable.ic_complain, "管理投诉", 0));
                listPropertyService.add(new PropertyServiceBean(R.drawable.ic_releasepass, "物品放行", 0));
                listPropertyService.add(new PropertyServiceBean(R.drawable.ic_care, "关爱社区", 1));
                listPropertyService.add(new PropertyServiceBean(R.drawable.ic_questionnaire, "问卷调查", 3));
                // setNewData hands the fixed list to the inner adapter after it has been attached
                // to the RecyclerView.
                realtyServiceAdapter.setNewData(listPropertyService);
                /**
                 * RecyclerView Child条目中的点击事件处理方式
                 */
                realtyServiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    // The action goes ahead only when the check returns false. Position 1, the
                    // second entry, requests the property contact. Any other position opens
                    // PropertyActivity with that position as from_to, so tapping the sixth entry
                    // passes 5.
                    if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                        if (position == 1) {
                            fragment.requestPropertyContact();
                        } else {
                            //物业服务-开始
                            Intent intent = new Intent(fragment.getActivity(), PropertyActivity.class);
                            intent.putExtra("from_to", position);
                            fragment.getActivity().startActivity(intent);
                            //物业服务-结束
                        }
                    }
                });
                break;
            case 8:
                //已无更多内容
                break;
            case 9:
                /**
                 * 建行入驻
                 */
                /**
                 * 若集合为空，则该条目不显示在界面上
                 */
                LinearLayout ll_root_layout = helper.getView(R.id.ll_root_layout);
                // Same collapse rule as the headline row: a null or empty bank list gives zero
                // height and GONE, otherwise wrap-content and VISIBLE.
                if (item.getBankMenuList() == null || item.getBankMenuList().size() == 0) {
                    ViewGroup.LayoutParams ccbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    ll_root_layout.setLayoutParams(ccbParams);
                    ll_root_layout.setVisibility(View.GONE);

                } else {
                    ViewGroup.LayoutParams ccbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_root_layout.setLayoutParams(ccbParams);
                    ll_root_layout.setVisibility(View.VISIBLE);
                }

                RecyclerView bankRV = helper.getView(R.id.recyclerView);
                BankRVAdapter bankAdapter = new BankRVAdapter(item.getBankMenuList());
                bankRV.setLayoutManager(new GridLayoutManager(App.mContext, 4, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {//禁止recycler滑动
                        return false;
                    }
                });
                bankRV.setAdapter(bankAdapter);
                //若是建行
                if (UserHelper.communitySponsor == 3) {
                    helper.setText(R.id.tv_title, "建行服务");
                    //RecyclerView Child条目中的点击事件处理方式
                    bankAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        /**
                         * 1.首先获取到第二层建行每个子条目的type
                         * 2.根据type跳转到不同的跳转链接
                         */
                        if (item.getBankMenuList().get(position).getType() == 100) {
                            fragment.go2Web("", item.getBankMenuList().get(position).getRedirectUrl());
                        } else if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                            //建行缴费入口-开始
                            Intent intentCCB = new Intent(fragment.getActivity(), MainActivity.class);

                            fragment.getActivity().startActivity(intentCCB);
                            //建行缴费入口-结束
                            fragment.requestCcbUrl(item.getBankMenuList().get(position).getType());
                        }
                    });
                } else if (UserHelper.communitySponsor == 2) {
                    //若是农行
                    helper.setText(R.id.tv_title, "农行服务");
                    //RecyclerView Child条目中的点击事件处理方式
                    bankAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        /**
                         * 1.首先获取到第二层农行每个子条目的type
                         * 2.根据type跳转到不同的跳转链接
                         */
                        if (item.getBankMenuList().get(position).getType() == 100) {
                            fragment.go2Web("", item.getBankMenuList().get(position).getRedirectUrl());
                        } else if (item.getBankMenuList().get(position).getType() == 1) {
                            //农行缴费入口
                            //进入到农行物业缴费平台，打开微信小程序-中国农行物业缴费商家
                            WxStart.showWxMiniProgramAbcPaythefees(fragment);
                        } else {
                            ToastUtils.showToast(fragment.getContext(), "功能暂未开通！");
                        }
                    });
                }
                break;
        }
    }


    /**
     * Opens the in-app browser on the host fragment's activity, passing the URL, the title and two
     * flags set to true; setFragment must have been called first.
     */
    private void startWeb(String url, String title) {
        Intent intent = new Intent(fragment.getActivity(), BrowserX5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isSchemeUrl", true);
        intent.putExtra("isAllowDownload", true);
        fragment.getActivity().startActivity(intent);
    }

}
