package cn.galdetix.amain.yicommunity.main.home.view;

import android.content.Context;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.home.bean.AppindexBean;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuManager {
    /**
     * Returns seven rows whose item types are 0, 1, 2, 3, 9, 7, 8 in that order, so list position
     * does not follow the numeric type order. Only the type 1 and type 2 rows carry data.
     */
    public static List<HomeBean> getHomeMenuList(String normalNotice, Context context){
        List<HomeBean> data = new ArrayList<>();
        HomeBean bannerBean = new HomeBean();
        bannerBean.setItemType(0);
        data.add(bannerBean);

        HomeBean noticeBean = new HomeBean();
        noticeBean.setItemType(1);
        // The notice text is stored as given, including null, and no default is put in its place.
        noticeBean.notice = normalNotice;
        data.add(noticeBean);

        HomeBean functionBean = new HomeBean();
        functionBean.setItemType(2);
        // Passing null here is what makes getTabMenuList build its five default entries.
        functionBean.setTabMenuList(HomeMenuManager.getTabMenuList(null, context));
        data.add(functionBean);

        HomeBean headlineBeans = new HomeBean();
        headlineBeans.setItemType(3);
        data.add(headlineBeans);

        HomeBean ccbBeans = new HomeBean();
        ccbBeans.setItemType(9);
        data.add(ccbBeans);

        HomeBean realtyServiceBeans = new HomeBean();
        realtyServiceBeans.setItemType(7);
        data.add(realtyServiceBeans);

        HomeBean noMoreBean = new HomeBean();
        noMoreBean.setItemType(8);
        data.add(noMoreBean);
        return data;
    }

    /**
     * 首页一级图标
     */
    public static List<AppindexBean.TabMenuBean> getTabMenuList(List<AppindexBean.TabMenuBean> tabMenuList, Context context) {
        // Defaults are built only when the argument is null. A non-null list is returned as the
        // same instance, so an empty list stays empty and gets no defaults.
        if (tabMenuList == null) {
            tabMenuList = new ArrayList<>();
            AppindexBean.TabMenuBean tabMenuBean = new AppindexBean.TabMenuBean();
            // Every default entry has type 1 and is told apart by its code. The bank lists below
            // set no codes and use the type instead.
            tabMenuBean.setType(1);
            tabMenuBean.setCode("YJKM");
            tabMenuBean.setName("一键开门");
            tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_yijiankaimen);
            tabMenuList.add(tabMenuBean);

            tabMenuBean = new AppindexBean.TabMenuBean();
            tabMenuBean.setType(1);
            tabMenuBean.setCode("WYJF");
            tabMenuBean.setName("物业缴费");
            tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_wuyejiaofei);
            tabMenuList.add(tabMenuBean);

            tabMenuBean = new AppindexBean.TabMenuBean();
            tabMenuBean.setType(1);
            tabMenuBean.setCode("ZNKZ");
            tabMenuBean.setName("智能控制");
            tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_zhinengkongzhi);
            tabMenuList.add(tabMenuBean);

            tabMenuBean = new AppindexBean.TabMenuBean();
            tabMenuBean.setType(1);
            tabMenuBean.setCode("TCJF");
            tabMenuBean.setName("停车缴费");
            tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_tingchejiaofei);
            tabMenuList.add(tabMenuBean);

            tabMenuBean = new AppindexBean.TabMenuBean();
            tabMenuBean.setType(1);
            tabMenuBean.setCode("WDCK");
            tabMenuBean.setName("我的车卡");
            tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_mycard);
            tabMenuList.add(tabMenuBean);
        }


        return tabMenuList;
    }

    /**
     * If communitySponsor is 3, the getCcbMenuList set is used. If it is 2, the getAbcMenuList set
     * is used. Any other value returns the empty list created on the next line, so callers never
     * get null.
     */
    public static List<AppindexBean.TabMenuBean> getBankMenuList(AppindexBean data, Context context) {
        List<AppindexBean.TabMenuBean> tabMenuList = new ArrayList<>();
        if (UserHelper.communitySponsor == 3) {
            tabMenuList = getCcbMenuList(data, context);
        } else if (UserHelper.communitySponsor == 2) {
            tabMenuList = getAbcMenuList(data, context);
        }
        return tabMenuList;
    }

    /**
     * 获取建行二级图标
     */
    public static List<AppindexBean.TabMenuBean> getCcbMenuList(AppindexBean data, Context context) {

        // Produces seven entries with types 7, 2, 3, 4, 5, 6 and 100 in display order. The account
        // entry comes first even though its type is 7.
        List<AppindexBean.TabMenuBean> tabMenuList = new ArrayList<>();
        AppindexBean.TabMenuBean tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("账户");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_account);
        tabMenuBean.setType(7);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("速盈");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_profit);
        tabMenuBean.setType(2);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("理财");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_moneymanagement);
        tabMenuBean.setType(3);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("快贷");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_loans);
        tabMenuBean.setType(4);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("缴费");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_paythefees);
        tabMenuBean.setType(5);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("e托保");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_safeguard);
        tabMenuBean.setType(6);
        tabMenuList.add(tabMenuBean);

        // 无感停车，直接跳转到固定url
        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("无感停车");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_ccb_menu_park);
        tabMenuBean.setType(100);
        // UserHelper.account is appended as it stands when the list is built. A null account
        // becomes the literal text "null" through string concatenation.
        tabMenuBean.setRedirectUrl("https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6&TXCODE=MMZF08&Crdt_TpCd=&Crdt_No=&Cst_AccNo_ShrtNm=&Sign_MblPh_No="+UserHelper.account);
        tabMenuList.add(tabMenuBean);
        return tabMenuList;
    }

    /**
     * Produces eight entries with types 1, 2, 100, 4, 5, 6, 7, 8. Type 3 is not used, and the
     * third entry is the one with a fixed redirect.
     */
    public static List<AppindexBean.TabMenuBean> getAbcMenuList(AppindexBean data, Context context) {

        List<AppindexBean.TabMenuBean> tabMenuList = new ArrayList<>();
        AppindexBean.TabMenuBean tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("民生缴费");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_paythefees);
        tabMenuBean.setType(1);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("银行预约");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_appointment);
        tabMenuBean.setType(2);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        // This name is five characters long, so BankRVAdapter narrows its letter spacing.
        tabMenuBean.setName("信用卡申请");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_credit_card);
        tabMenuBean.setType(100);
        tabMenuBean.setRedirectUrl("https://mobile.abchina.com/MBRCard/netBank/webank/Main.aspx?channel_code=5118");
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("无感支付");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_unconscious_pay);
        tabMenuBean.setType(4);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("申请贷款");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_loans);
        tabMenuBean.setType(5);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("投资理财");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_moneymanagement);
        tabMenuBean.setType(6);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("农行优惠");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_preference);
        tabMenuBean.setType(7);
        tabMenuList.add(tabMenuBean);

        tabMenuBean = new AppindexBean.TabMenuBean();
        tabMenuBean.setName("社区钱包");
        tabMenuBean.setIconUrl("android.resource://" + context.getPackageName() + "/" + R.drawable.ic_abc_menu_wallet);
        tabMenuBean.setType(8);
        tabMenuList.add(tabMenuBean);
        return tabMenuList;
    }

}
