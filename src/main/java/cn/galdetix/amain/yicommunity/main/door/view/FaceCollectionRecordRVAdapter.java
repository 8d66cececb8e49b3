/*
 * Renders one row per door device of a face record, filling three text views from the device's
 * name, device status and status. The record fragment creates it and replaces its rows through
 * setNewData.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.FaceCollectionRecordBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class FaceCollectionRecordRVAdapter extends BaseRecyclerViewAdapter<FaceCollectionRecordBean.DataBean.FaceDataBean.DevicesBean, BaseViewHolder> {
    private static final String TAG = FaceCollectionRecordRVAdapter.class.getSimpleName();
    private int type;


    public FaceCollectionRecordRVAdapter() {
        super(R.layout.item_face_collection_record);
    }

    /**
     * Each device maps straight to item_face_collection_record's three text views; nothing is
     * formatted or filtered here.
     */
    @Override
    protected void convert(BaseViewHolder helper, FaceCollectionRecordBean.DataBean.FaceDataBean.DevicesBean item) {
        helper.setText(R.id.tv_1_item_face_collection_record,item.getName())
                .setText(R.id.tv_2_item_face_collection_record,item.getDeviceStatus())
                .setText(R.id.tv_3_item_face_collection_record,item.getStatus());
    }


}
