/*
 * Maps numeric report types, report states and go-out review states to display names, icons and
 * colours, and applies them to views. The type and state lists pair a name with a string fid, and
 * getNameByFid looks those up. The state icon and colour arrays run parallel to reportStates and
 * are indexed by state minus one. The go-out arrays are indexed from zero, and the caller supplies
 * the label text.
 */
package cn.galdetix.amain.yicommunity.main.propery;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.amain.R;

import java.util.Arrays;
import java.util.List;

/**
 * 报事常量
 */
public class ReportConstant {
    /*
     类型：
     1.报修
     2.投诉
     3.承接查验
     4.设备巡更
     5.设备报警
     */
    /**
     * 报修Id映射
     */
    public static final int REPAIR_APPLY = 1;
    /**
     * 投诉Id映射
     */
    public static final int COMPLAINT = 2;
    /**
     * 承接查验Id映射
     */
    public static final int CHECK_APPLY = 3;
    /**
     * 设备巡更Id映射
     */
    public static final int EQUIPMENT_APPLY = 4;
    /**
     * 设备报警Id映射
     */
    public static final int SHALARM = 5;

    /**
     * Fids are the REPAIR_APPLY to SHALARM constants as strings, so getNameByFid(reportTypes, "2")
     * returns the complaint name; Arrays.asList gives a fixed-size list.
     */
    public static final List<AttributeBean> reportTypes = Arrays.asList(
            new AttributeBean("报修", "1"),
            new AttributeBean("投诉", "2"),
            new AttributeBean("承接查验", "3"),
            new AttributeBean("设备巡更", "4"),
            new AttributeBean("设备报警", "5")
    );


    /*
     状态：
     1.待受理
     2.不受理
     3.待处理
     4.处理中
     5.处理完成
     6.终止处理
     */
    /**
     * 报事状态Id映射-待受理
     */
    public static final int REPORT_WAIT_EXAMINE = 1;
    /**
     * 报事状态Id映射-不受理
     */
    public static final int REPORT_WAIT_RECEIPT = 2;
    /**
     * 报事状态Id映射-待处理
     */
    public static final int REPORT_WAIT_HANDLE = 3;
    /**
     * 报事状态Id映射-处理中
     */
    public static final int REPORT_IN_HANDLE = 4;
    /**
     * 报事状态Id映射-处理完成
     */
    public static final int REPORT_FINISH_HANDLE = 5;
    /**
     * 报事状态Id映射-终止处理
     */
    public static final int REPORT_REPORT_OVER = 6;

    /**
     * Index i holds state i+1, which is what setReportTextViewState relies on when it calls
     * get(state - 1).
     */
    public static final List<AttributeBean> reportStates = Arrays.asList(
            new AttributeBean("待受理", "1"),
            new AttributeBean("不受理", "2"),
            new AttributeBean("待处理", "3"),
            new AttributeBean("处理中", "4"),
            new AttributeBean("处理完成", "5"),
            new AttributeBean("终止处理", "6")
    );
    /**
     * Same order as reportStates: entry i is the icon for state i+1, so this array must be at
     * least as long as reportStates.
     */
    public static final int[] reportStatesImg = {
            R.drawable.ic_status_accept,
            R.drawable.ic_status_notaccept,
            R.drawable.ic_status_tobe_processed,
            R.drawable.ic_status_processing,
            R.drawable.ic_status_complete,
            R.drawable.ic_status_termination
    };

    /**
     * Colour resource per state, also indexed by state minus one; for example, state 3 picks the
     * third entry, red_text.
     */
    public static final int[] reportStatesColor = {
            R.color.orange,
            R.color.default_black,
            R.color.red_text,
            R.color.orange,
            R.color.default_text,
            R.color.default_black
    };
    /**
     * 出门状态文字颜色，按状态下标 0-3 取值
     */
    public static final int[] goOutStatesColors = {
            R.color.status_orange,
            R.color.status_8dd73b,
            R.color.status_red,
            R.color.default_text
    };
    /**
     * 出门状态背景，按状态下标 0-3 取值
     */
    public static final int[] goOutStatesBg = {
            R.drawable.shape_bg_frame_radius_orange_orange20,
            R.drawable.shape_bg_frame_radius_338dd73b,
            R.drawable.shape_bg_frame_radius_red_red20,
            R.drawable.shape_bg_frame_radius_def_text_while
    };

    /**
     * 出门审核状态映射
     */
    public static final List<AttributeBean> goOutTypes = Arrays.asList(
            new AttributeBean("审核中", "1"),
            new AttributeBean("允许通行", "2"),
            new AttributeBean("禁止通行", "3")
    );

    /**
     * Scans in order with TextUtils.equals and returns the first match, so a null fid matches only
     * an item whose fid is also null.
     */
    public static String getNameByFid(List<AttributeBean> list, String fid) {
        for (AttributeBean item : list) {
            if (TextUtils.equals(item.getFid(), fid)) {
                return item.getName();
            }
        }
        // Returned when nothing matches, including for an empty list.
        return "其他";
    }

    public static void setReportImageViewState(ImageView iv, int state) {
        // The upper bound comes from reportStates.size(); state 7 or 0 hides the icon instead of
        // indexing past the array.
        if (state >= 1 && state <= ReportConstant.reportStates.size()) {
            iv.setVisibility(View.VISIBLE);
            // State 1 maps to index 0, the first icon.
            iv.setImageResource(ReportConstant.reportStatesImg[state - 1]);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    public static void setReportTextViewState(TextView tv, int state) {
        if (state >= 1 && state <= ReportConstant.reportStates.size()) {
            tv.setText(ReportConstant.reportStates.get(state - 1).getName());
            // The colour resource id is resolved to a colour value first, because setTextColor
            // takes a colour, not an id.
            tv.setTextColor(tv.getResources().getColor(ReportConstant.reportStatesColor[state - 1]));
        } else {
            // Out-of-range states get the fallback label and default colour, so the view never
            // keeps a previous state's styling.
            tv.setText("其他");
            tv.setTextColor(tv.getResources().getColor(R.color.default_text));
        }
    }

    public static void setGoOutExamineState(TextView tv, int state, String statusName) {
        tv.setText(statusName);
        // Zero-based, unlike the report states: state 0 takes the first colour and background. Any
        // other out-of-range value still sets the text but leaves colour and background unchanged.
        if (state >= 0 && state <= 3) {
            tv.setTextColor(tv.getResources().getColor(ReportConstant.goOutStatesColors[state]));
            tv.setBackground(tv.getResources().getDrawable(ReportConstant.goOutStatesBg[state]));
        }
    }

    public static void setGoOutTextViewState(TextView tv, int state, String statusName) {
        tv.setText(statusName);
        // Same zero-based colour lookup as setGoOutExamineState, but the background is never
        // touched.
        if (state >= 0 && state <= 3) {
            tv.setTextColor(tv.getResources().getColor(ReportConstant.goOutStatesColors[state]));
        }
    }
}
