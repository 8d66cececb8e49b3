/*
 * Defines the MVP roles for publishing a post with picked media. The Presenter holds the Params
 * itself, through getParams and the two setters, and it also holds the media lists, so its
 * requestSubmit takes no argument. The Model's requestSubmit, by contrast, takes Params and yields
 * an Observable of BaseBean. The View exposes Android values such as the OK result code, package
 * name, resource strings and root view, so the Presenter reaches them only through this interface.
 */
package cn.galdetix.amain.yicommunity.main.publish.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

import rx.Observable;

public interface PublishNeighbourContract {
    interface Model extends BaseContract.Model {
        Observable<BaseBean> requestSubmit(Params params);
    }

    interface View extends BaseContract.View {
        void setVideoPlayer(int width, int height);

        void setVideoPlayerImage(String string);

        String getPackageName();

        void refreshLayout(int visibility);

        int getResult_OK();

        void setAdapterNewData(ArrayList<BaseMedia> mData);

        String getResourcesString(int res);

        android.view.View getRootView();

        int getRecyclerVVisibility();

        void isShowRecyclerView(boolean isShow);

        void responseSuccess(BaseBean baseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void init();

        boolean isContainsPlusIcon(int position);

        void previewPicture(Context context, int position);

        void showOpenPhotoAlbumDialog(Activity activity, FragmentManager fragmentManager);

        /**
         * Receives the host's activity result unchanged, so the Presenter can compare resultCode
         * with the value from the View's getResult_OK.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        ArrayList<BaseMedia> getOrignalMedia();

        ArrayList<BaseMedia> getSelectedMedia();

        void requestSubmit();

        Params getParams();

        void setParams_content(String s);

        void setParams_cmnt_c(String s);
    }
}
