/*
 * Fills questionnaire rows through the convert hook of BaseRecyclerViewAdapter, showing the name,
 * a start~end range and a coloured state tag. Each time is cut to its first 10 characters and its
 * dashes are turned into dots. Taps on the cl_chick view are registered as child clicks, so they
 * go to whatever child-click listener is set on the adapter.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryAllResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QuestionnaireListBean;
import cn.galdetix.amain.yicommunity.utils.UiUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionnaireSurveyAdapter extends BaseRecyclerViewAdapter<QuestionnaireListBean.DataBean, BaseViewHolder> {

    private Context context;
    private List<QueryAllResultBean.DataBean> list;

    public QuestionnaireSurveyAdapter() {
        super(R.layout.questionnaire_survey_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireListBean.DataBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);

        TextView tv_state = helper.getView(R.id.tv_state);

        tv_name.setText(item.getName());

        // A start time shorter than 10 characters is not cut but still has its dashes replaced; a
        // null start time stays null.
        String startTime = item.getStartTime();
        if (startTime != null) {
            if (startTime.length() >= 10) {
                startTime = startTime.substring(0, 10);
            }
            startTime = startTime.replace("-", ".");
        }
        String endTime = item.getEndTime();
        if (endTime != null) {
            if (endTime.length() >= 10) {
                endTime = endTime.substring(0, 10);
            }
            endTime = endTime.replace("-", ".");
        }

        // A null start or end time appears as the text "null" because it is joined into a string.
        tv_time.setText(startTime + "~" + endTime);

        // Status 0 (未开始, not started) and 1 (进行中, in progress) use red text on a red outline, and
        // 2 (已结束, ended) uses grey text on a grey outline.
        if (item.getstatusNew() == 0){
            String state = "未开始";
            tv_state.setTextColor(Color.parseColor("#FFFF0000"));

            tv_state.setBackground(UiUtils.getDrawalbe(R.drawable.red_stroke_semicircular_bg));
            tv_state.setText(state);
        }else if (item.getstatusNew() == 1){
            String state = "进行中";
            tv_state.setTextColor(Color.parseColor("#FFFF0000"));
            tv_state.setBackground(UiUtils.getDrawalbe(R.drawable.red_stroke_semicircular_bg));
            tv_state.setText(state);
        }else if (item.getstatusNew() == 2){
            String state = "已结束";
            tv_state.setTextColor(Color.parseColor("#DCDCDC"));
            tv_state.setBackground(UiUtils.getDrawalbe(R.drawable.gray_stroke_semicircular_bg));
            tv_state.setText(state);
        }

        helper.addOnClickListener(R.id.cl_chick);
    }
}
