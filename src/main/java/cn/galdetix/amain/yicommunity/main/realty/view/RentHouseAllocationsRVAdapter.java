/*
 * Shows a fixed grid of thirteen facility names, each with an icon whose variant depends on
 * whether the current listing has that facility. The owner first passes the listing's own facility
 * names to setHaveAllocation, then supplies getAllocations() as the item data. For each item,
 * convert binds the name and asks getPhotoFromResId for an icon; that method checks the stored
 * list and picks from either the "have" switch or the "absence" switch. The stored list is read on
 * every bind, so it must be set before any item is bound.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RentHouseAllocationsRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {
    /**
     * Names of the facilities the current listing has. They are compared by exact string equality
     * with the fixed names, so any other spelling counts as absent. The caller's list is stored as
     * given.
     */
    private List<String> haveAllocations;

    public RentHouseAllocationsRVAdapter() {
        super(R.layout.item_realty_rent_allocations_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.iv_name_item_allocations, item);
        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_allocations);
        // Loads a local drawable resource id rather than a URL. The loading drawable shows
        // meanwhile, and the error drawable shows if the load fails.
        Glide.with(ivPhoto.getContext())
                .load(getPhotoFromResId(item))
                .apply(new RequestOptions()
                        .error(R.drawable.ic_img_error)
                        .placeholder(R.drawable.ic_img_loading))
                .into(ivPhoto);
    }

    public void setHaveAllocation(List<String> haveAllocations) {
        this.haveAllocations = haveAllocations;
    }

    /**
     * Scans haveAllocations in order; TextUtils.equals also treats two nulls as equal. Example:
     * with ["床", "空调"] stored, "空调" gets the "have" icon and "冰箱" gets the "absence" icon.
     */
    private int getPhotoFromResId(String name) {
        for (String have : haveAllocations) {
            if (TextUtils.equals(have, name)) {
                return getPhotoHaveFromResId(name);
            }
        }
        return getPhotoAbsenceFromResId(name);
    }

    /**
     * Builds a new list on each call, in display order. Every name here has a case in both icon
     * switches, so adding a facility means adding it here and in both switches.
     */
    public List<String> getAllocations() {
        List<String> allocations = new ArrayList<>();
        allocations.add("床");
        allocations.add("洗衣机");
        allocations.add("热水");
        allocations.add("宽带");
        allocations.add("电视机");
        allocations.add("空调");
        allocations.add("冰箱");
        allocations.add("阳台");
        allocations.add("厨房");
        allocations.add("卫生间");
        allocations.add("衣柜");
        allocations.add("沙发");
        allocations.add("暖气");
        return allocations;
    }


    /**
     * Returns the "absence" drawable for a known name, or 0 when no case matches. The name must
     * not be null, because a switch on a null String throws NullPointerException.
     */
    private int getPhotoAbsenceFromResId(String name) {
        int resId = 0;
        switch (name) {
            case "床":
                resId = R.drawable.ic_realty_bed_absence_96px;
                break;
            case "洗衣机":
                resId = R.drawable.ic_realty_washer_absence_96px;
                break;
            case "热水":
                resId = R.drawable.ic_realty_heater_absence_96px;
                break;
            case "宽带":
                resId = R.drawable.ic_realty_width_absence_96px;
                break;
            case "电视机":
                resId = R.drawable.ic_realty_tv_absence_96px;
                break;
            case "空调":
                resId = R.drawable.ic_realty_airconditioning_absence_96px;
                break;
            case "冰箱":
                resId = R.drawable.ic_realty_refrigeratro_absence_96px;
                break;
            case "阳台":
                resId = R.drawable.ic_realty_balcony_absence_96px;
                break;
            case "厨房":
                resId = R.drawable.ic_realty_ketchen_absence_96px;
                break;
            case "卫生间":
                resId = R.drawable.ic_realty_wc_absence_96px;
                break;
            case "衣柜":
                resId = R.drawable.ic_realty_wardrobe_absence_96px;
                break;
            case "沙发":
                resId = R.drawable.ic_realty_sofa_absence_96px;
                break;
            case "暖气":
                resId = R.drawable.ic_realty_heating_absence_96px;
                break;
        }
        return resId;
    }

    /**
     * Same thirteen cases as the absence switch, but returns the "have" drawable. An unknown name
     * yields 0.
     */
    private int getPhotoHaveFromResId(String name) {
        int resId = 0;
        switch (name) {
            case "床":
                resId = R.drawable.ic_realty_bed_have_96px;
                break;
            case "洗衣机":
                resId = R.drawable.ic_realty_washer_have_96px;
                break;
            case "热水":
                resId = R.drawable.ic_realty_heater_have_96px;
                break;
            case "宽带":
                resId = R.drawable.ic_realty_width_have_96px;
                break;
            case "电视机":
                resId = R.drawable.ic_realty_tv_have_96px;
                break;
            case "空调":
                resId = R.drawable.ic_realty_airconditioning_have_96px;
                break;
            case "冰箱":
                resId = R.drawable.ic_realty_refrigeratro_have_96px;
                break;
            case "阳台":
                resId = R.drawable.ic_realty_balcony_have_96px;
                break;
            case "厨房":
                resId = R.drawable.ic_realty_ketchen_have_96px;
                break;
            case "卫生间":
                resId = R.drawable.ic_realty_wc_have_96px;
                break;
            case "衣柜":
                resId = R.drawable.ic_realty_wardrobe_have_96px;
                break;
            case "沙发":
                resId = R.drawable.ic_realty_sofa_have_96px;
                break;
            case "暖气":
                resId = R.drawable.ic_realty_heating_have_96px;
                break;
        }
        return resId;
    }
}
