/*
 * Runs the sign-up form for a care activity: it collects name, sex, birth year and month, native
 * place, ID number, one ID photo and a set of accessory images, then submits them through the
 * presenter. Year and month come from a dropdown popup whose contents depend on isYearClick, and
 * both images come from the Boxing picker, returning through onActivityResult. Accessory picks
 * live in two lists: originalMediaList holds only the picks, and mediaList is the same picks plus
 * the addMedia tile at the end for the adapter. On submit, checkData gates a confirm dialog whose
 * handler builds the request bean and file lists, and the presenter's start or error callback then
 * shows a result dialog that, only on success, opens the list fragment when dismissed.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.abase.utils.StringUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.communityofcare.OnRVItemClickListener;
import cn.galdetix.amain.yicommunity.main.communityofcare.adapter.AccessoryAdapter;
import cn.galdetix.amain.yicommunity.main.communityofcare.adapter.YearAdapter;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCAddApplyPeopleRequestBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.contract.CommunityOfCareContract;
import cn.galdetix.amain.yicommunity.main.communityofcare.presenter.CommunityOfCarePresenter;
import cn.galdetix.amain.yicommunity.utils.UiUtils;
import cn.galdetix.view.popupwindow.CommonPopupWindow;
import cn.galdetix.view.textview.MeasurableTextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 社区关怀活动报名界面
 */

public class CommunitySignUpFragment extends BaseFragment<CommunityOfCareContract.Presenter> implements CommunityOfCareContract.View, View.OnClickListener, CommonPopupWindow.ViewInterface {
    /**
     * Tag shared by the Log and ALog calls in this fragment.
     */
    private static final String TAG = "CommunitySignUpFragment";
    //证件照选择器requestCode。
    private static final int CODE_PHOTO = 443;
    //附件选择器requestCode。
    private static final int CODE_ACCESSORY = 979;
    private ScrollView scrollView;
    private EditText etName;
    private MeasurableTextView tvYear;
    private MeasurableTextView tvMonth;
    private ImageView ivPhoto;
    private ImageView ivPhotoDelete;
    private SoftKeyBoardUtils softKeyBoardUtils;
    /**
     * Filled by the measure listeners in initView and used as the dropdown width; the value stays
     * 0 until the text view has been measured at least once.
     */
    private int tvYearWidth;
    private int tvMonthWidth;
    private CommonPopupWindow popupWindow;
    /**
     * Set in onClick just before showPopUpWindow, then read by getChildView and by the item click
     * handler, so both the list contents and the target TextView follow whichever field was tapped
     * last.
     */
    private boolean isYearClick;
    private EditText etNativePlace;
    private EditText etIdCard;
    private EditText etEducation;
    private EditText etWorkExperience;
    /**
     * Changed only by the RadioGroup listener, so if the user never checks a button the submitted
     * value stays 1.
     */
    private int sex = 1; //性别 0女 1男

    /**
     * After initData it holds only addMedia; after each accessory result it is the picked items
     * followed by addMedia as the last entry.
     */
    private ArrayList<BaseMedia> mediaList;// 选择的附件的结果集合。
    private ArrayList<BaseMedia> originalMediaList;// 选择的附件的原始数据结果集合。后面提交的时候需要将它装换成File集合。
    private AccessoryAdapter adapter;
    /**
     * Placeholder tile shown by the adapter; its path is an android.resource URI to ic_picture,
     * and because it never enters originalMediaList it is never submitted.
     */
    private BaseMedia addMedia;

    /**
     * The applyOpenFid stored here is read back from the arguments in the confirm handler of
     * addApplyPeople and sent with the request.
     */
    public static CommunitySignUpFragment newInstance(String applyOpenFid) {
        Bundle args = new Bundle();
        args.putString("applyOpenFid", applyOpenFid);
        CommunitySignUpFragment fragment = new CommunitySignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected CommunityOfCareContract.Presenter createPresenter() {
        // The presenter gets this fragment as its view and reports back through start on success
        // and error on failure.
        return new CommunityOfCarePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Switches the hosting activity's window to pan mode, which affects the whole activity
        // window and not just this fragment's views.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_sign_up_layout, container, false);
        // initData has to run before initRecyclerView, because the AccessoryAdapter is built
        // around the mediaList instance created there.
        initData();
        initView(view);
        initToolbar(view);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Releases the keyboard listener that initView registered on the decor view; the null
        // check covers the case where the view was never created.
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }

    }

    private void initData() {
        originalMediaList = new ArrayList<>();
        mediaList = new ArrayList<>();
        //给mediaList添加一个BaseMedia的实现类。用于在提交的时候，不把这个类提交给服务器。
        addMedia = new BaseMedia() {
            @Override
            public TYPE getType() {
                return TYPE.IMAGE;
            }
        };
        //mediaList第一个item使用本地资源Uri。使用到了BaseMedia的实现类是addMedia。
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_picture);
        mediaList.add(addMedia);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("报名");
    }

    /**
     * Builds a horizontal strip of accessory thumbnails backed directly by mediaList.
     */
    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.id_recyclerView);
        LinearLayoutManager ms = new LinearLayoutManager(_mActivity);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
        adapter = new AccessoryAdapter(_mActivity, mediaList);
        recyclerView.setAdapter(adapter);
        adapter.setOnAccessoryClickListener(new AccessoryAdapter.OnAccessoryClickListener() {
            @Override
            public void onAccessoryItemClick(View view, int position) {
                // A click on any item, the add tile included, reopens the picker with a limit of
                // 9, starting from the current picks.
                selectPhoto(9, CODE_ACCESSORY);
            }

            @Override
            public void onAccessoryDeleteClick(View view, int position) {
                // The same index is removed from both lists, which depends on the picks occupying
                // the front of mediaList in the same order as originalMediaList, with addMedia
                // after them.
                mediaList.remove(position);
                originalMediaList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds the form views, wires click and radio listeners, equalises label widths after
     * measurement, and sets up keyboard-driven scrolling.
     */
    private void initView(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        TextView tvName = view.findViewById(R.id.tv_name);
        etName = view.findViewById(R.id.et_name);
        TextView tvGender = view.findViewById(R.id.tv_gender);
        RadioGroup radioGroup = view.findViewById(R.id.rg_group);
        RadioButton rbtBoy = view.findViewById(R.id.rbt_boy);
        RadioButton rbtGirl = view.findViewById(R.id.rbt_girl);
        tvYear = view.findViewById(R.id.tv_year);
        tvMonth = view.findViewById(R.id.tv_month);
        tvYear.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        TextView tvNativePlace = view.findViewById(R.id.tv_native_place);
        etNativePlace = view.findViewById(R.id.et_native_place);
        MeasurableTextView tvIdCard = view.findViewById(R.id.tv_id_card);
        etIdCard = view.findViewById(R.id.et_id_card);
        ivPhoto = view.findViewById(R.id.iv_photo);
        ivPhotoDelete = view.findViewById(R.id.iv_photo_delete);
        ivPhoto.setOnClickListener(this);
        ivPhotoDelete.setOnClickListener(this);
        etEducation = view.findViewById(R.id.et_education);
        etWorkExperience = view.findViewById(R.id.et_work_experience);
        Button btnSignUp = view.findViewById(R.id.btn_sign_up);
        btnSignUp.setOnClickListener(this);

        // Caches each text view's measured width so the dropdown opened below it can match that
        // width.
        tvYear.setOnMeasureCalledListener(new MeasurableTextView.OnMeasureCalledListener() {
            @Override
            public void onMeasureCalled(int width, int height) {
                tvYearWidth = width;
            }
        });
        tvMonth.setOnMeasureCalledListener(new MeasurableTextView.OnMeasureCalledListener() {
            @Override
            public void onMeasureCalled(int width, int height) {
                tvMonthWidth = width;
            }
        });
        // These three values are captured once here and reused every time the ID-card label
        // reports a new measurement.
        int displayWidth = DensityUtils.getDisplayWidth(_mActivity);
        int llyPadLeft = UiUtils.getDimens(R.dimen.communitysignup_lly_padLeft);
        int llyPadRight = UiUtils.getDimens(R.dimen.communitysignup_lly_padRight);
        //手动调整不同的textview长度为一样长。
        tvIdCard.setOnMeasureCalledListener(new MeasurableTextView.OnMeasureCalledListener() {
            @Override
            public void onMeasureCalled(int idCardWidth, int height) {
                //"姓名"类型的标签宽度和"身份证"标签的宽度一致。
                tvName.setWidth(idCardWidth);
                tvGender.setWidth(idCardWidth);
                tvNativePlace.setWidth(idCardWidth);
                tvName.measure(idCardWidth, height);
                tvGender.measure(idCardWidth, height);
                tvNativePlace.measure(idCardWidth, height);
                //重新计算EditText的宽度为“减去"姓名"类型一样宽的标签宽度后的屏幕剩余宽度。
                //然后重新设置EditText的宽度。
                int width = displayWidth - llyPadLeft - llyPadRight - idCardWidth;
                etName.setWidth(width);
                etName.measure(width, 0);//第二个参数无所谓，设置为0。
                etNativePlace.setWidth(width);
                etNativePlace.measure(width, 0);//第二个参数无所谓，设置为0。

            }
        });

        // A checked id that matches neither button leaves sex as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbtBoy.getId() == checkedId) {
                    sex = 1;
                } else if (rbtGirl.getId() == checkedId) {
                    sex = 0;
                }
            }
        });
        //键盘遮挡点击edittext时，ScrollView自动上滑
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Watches the decor view against the full screen height; keyBoardShow receives how many
        // pixels of the focused registered field the keyboard covers.
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {

                // The scroll is posted to run 100 ms later and moves down by coveredHeight from
                // the current position, rather than to an absolute offset.
                UiUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getScrollY() + coveredHeight);
                    }
                }, 100);
            }

            @Override
            public void keyBoardHide() {
            }
        }).setScrollVisibility(etName, etName)
                .setScrollVisibility(etNativePlace, etNativePlace)
                .setScrollVisibility(etIdCard, etIdCard)
                .setScrollVisibilityAndEtScroll(etEducation, etEducation)
                .setScrollVisibilityAndEtScroll(etWorkExperience, etWorkExperience);
    }

    @Override
    public void start(Object response) {
        dismissLoading();
        if (mPresenter != null) {
            showSubmitResult("报名成功", "", R.drawable.img_successful);
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        showSubmitResult("报名失败", "请稍后再试", R.drawable.img_unsuccessful);
    }

    /**
     * Opens the multi-image picker with a camera entry and GIF support, limited to count items.
     * The ID photo starts from an empty selection, while accessories start from originalMediaList
     * so earlier picks come in preselected.
     */
    private void selectPhoto(int count, int requestCode) {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(count).withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, requestCode == CODE_PHOTO ? new ArrayList<>() : originalMediaList).
                start(this, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.d(TAG, "onActivityResult:" + requestCode + " --- :" + resultCode);
        // Cancelled or failed picker results change nothing, so the lists and the photo keep their
        // previous state.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_ACCESSORY) {
                //附件
                ArrayList<BaseMedia> list = Boxing.getResult(data);
                // Replaces the picks as a whole. Example: picking 3 images leaves
                // originalMediaList at 3 and mediaList at 3 plus addMedia, 4 in total.
                originalMediaList.clear();
                originalMediaList.addAll(list);
                mediaList.clear();
                if (originalMediaList.size() > 0) {
                    mediaList.addAll(originalMediaList);
                }
                mediaList.add(addMedia);
                adapter.notifyDataSetChanged();
            } else if (requestCode == CODE_PHOTO) {
                //照片
                ArrayList<BaseMedia> list = Boxing.getResult(data);
                // Only the first result is used, which matches the count of 1 that selectPhoto
                // passes for CODE_PHOTO.
                Glide.with(_mActivity).load(list.get(0).getPath()).apply(new RequestOptions().centerCrop()).into(ivPhoto);
                // Setting this path is what allows checkData to pass the photo check and what
                // addApplyPeople sends as the single photo file.
                phonePath = list.get(0).getPath();

                ivPhotoDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 100 labels running from the current year Y down to Y - 99, each ending in 年, newest
     * first.
     */
    private List<String> getYears() {
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            years.add((thisYear - i) + "年");
        }
        return years;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id across the photo, its delete badge, the two date
        // fields and the submit button.
        int i = v.getId();
        if (i == R.id.iv_photo_delete) {//删除照片
            phonePath = null;
            ivPhoto.setImageResource(R.drawable.ic_picture);
            ivPhotoDelete.setVisibility(View.GONE);

        } else if (i == R.id.iv_photo) {//照片
            selectPhoto(1, CODE_PHOTO);

        } else if (i == R.id.tv_year) {//年
            // Highlights the field while its dropdown is open; the popup's dismiss listener clears
            // the highlight.
            tvYear.setSelected(true);
            isYearClick = true;
            showPopUpWindow(tvYear, tvYearWidth);

        } else if (i == R.id.tv_month) {//月
            tvMonth.setSelected(true);
            isYearClick = false;
            showPopUpWindow(tvMonth, tvMonthWidth);

        } else if (i == R.id.btn_sign_up) {//报名
            addApplyPeople();

        }
    }

    /**
     * Validates the form, asks for confirmation, and only after the positive button builds the
     * request and hands it to the presenter.
     */
    private void addApplyPeople() {
        //验证报名数据参数
        if (checkData()) {
            return;
        }
        //提示框
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("确定提交吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    //请求参数 BusinessParamsBean
                    COCAddApplyPeopleRequestBean.BusinessParamsBean businessParamsBean = new COCAddApplyPeopleRequestBean.BusinessParamsBean();
                    businessParamsBean.setAction("addApplyPeople");
                    String applyOpenFid = getArguments().getString("applyOpenFid");
                    businessParamsBean.setApplyOpenFid(applyOpenFid);
                    businessParamsBean.setName(etName.getText().toString());
                    businessParamsBean.setSex(sex);
                    String year = tvYear.getText().toString();
                    String month = tvMonth.getText().toString();
                    // Keeps the first four characters of the year label, which checkData has
                    // already required to be at least 5 characters long. Example: month "3月"
                    // becomes "3" and then "03", while "12月" stays "12", giving a birthday of the
                    // form YYYY-MM.
                    String subYear = year.substring(0, 4);
                    //去掉末尾的"月"
                    String subMonth = month.substring(0, month.length() - 1);
                    //不够两位数补零
                    String birthday = subYear + "-" + (subMonth.length() < 2 ? "0" + subMonth : subMonth);
                    businessParamsBean.setBirthday(birthday);
                    businessParamsBean.setOrigo(etNativePlace.getText().toString());
                    businessParamsBean.setIdcard(etIdCard.getText().toString());
                    businessParamsBean.setRecord(etWorkExperience.getText().toString());
                    businessParamsBean.setEducation(etEducation.getText().toString());

                    COCAddApplyPeopleRequestBean bean = new COCAddApplyPeopleRequestBean();
                    // The token comes from Constants at confirmation time, not when the fragment
                    // was created.
                    bean.setToken(Constants.token());
                    bean.setBusinessParams(businessParamsBean);
                    //请求参数 photoFiles,accessoryFiles
                    List<File> photoFiles = new ArrayList<>();
                    List<File> accessoryFiles = new ArrayList<>();
                    // Exactly one photo file is sent, built from phonePath, which checkData
                    // required to be non-null before the dialog was shown.
                    photoFiles.add(new File(phonePath));
                    // Files are built from originalMediaList rather than mediaList, so the
                    // addMedia tile is never submitted.
                    for (BaseMedia baseMedia : originalMediaList) {
                        accessoryFiles.add(new File(baseMedia.getPath()));
                    }
                    showLoading("正在提交…");
                    // The loading indicator shown just before this call is dismissed in start once
                    // the request succeeds.
                    mPresenter.addApplyPeople(bean, photoFiles, accessoryFiles);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing only that field's
     * message and returning true; it returns false only when every check passes. A chosen year is
     * four digits plus 年 (length 5) and a chosen month is at least "1月" (length 2), so shorter
     * text counts as not chosen.
     */
    private boolean checkData() {
        if (StringUtils.isEmpty(etName.getText().toString())) {
            DialogHelper.warningSnackbar(getView(), "您还没有输入姓名！");
        } else if (tvYear.getText().toString().length() < 5) {
            DialogHelper.warningSnackbar(getView(), "您还没有选择年份！");
        } else if (tvMonth.getText().toString().length() < 2) {
            DialogHelper.warningSnackbar(getView(), "您还没有选择月份！");
        } else if (StringUtils.isEmpty(etNativePlace.getText().toString())) {
            DialogHelper.warningSnackbar(getView(), "您还没有输入籍贯！");
        } else if (StringUtils.isEmpty(etIdCard.getText().toString()) || etIdCard.getText().length() != 18) {
            DialogHelper.warningSnackbar(getView(), "请输入18位身份证号！");
        } else if (phonePath == null) {
            DialogHelper.warningSnackbar(getView(), "需要上传一寸证件照！");
        } else if (StringUtils.isEmpty(etEducation.getText().toString())) {
            DialogHelper.warningSnackbar(getView(), "您还没有输入教育背景！");
        } else if (StringUtils.isEmpty(etWorkExperience.getText().toString())) {
            DialogHelper.warningSnackbar(getView(), "您还没有输入工作经验！");
        } else if (originalMediaList.size() <= 0) {
            DialogHelper.warningSnackbar(getView(), "缺少个人荣誉照片！");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard, then builds a fresh popup sized to the given width and 200dp tall. The
     * popup is dropped 1dp higher so it overlaps the field's bottom edge, and passing this as the
     * view listener makes CommonPopupWindow call back into getChildView to fill it.
     */
    private void showPopUpWindow(View view, int width) {
        KeyBoardUtils.hideKeybord(view, _mActivity);
        int padding1dp = UiUtils.dip2px(1);
        popupWindow = new CommonPopupWindow.Builder(_mActivity)
                .setView(R.layout.popup_down)
                .setWidthAndHeight(width, UiUtils.dip2px(200))
                .setBackGroundLevel(1f)
                .setOutsideTouchable(true)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAsDropDown(view, 0, -padding1dp);
        // Clears the highlight on both fields, whichever one opened the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvYear.setSelected(false);
                tvMonth.setSelected(false);
            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        final List<String> list = new ArrayList<>();
        if (isYearClick) {
            list.addAll(getYears());
        } else {
            for (int i = 0; i < 12; i++) {
                list.add((i + 1) + "月");
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        LinearLayoutManager ms = new LinearLayoutManager(_mActivity);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        final YearAdapter adapter = new YearAdapter(_mActivity, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new OnRVItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isYearClick) {
                    // The label chosen here is the text that checkData measures and addApplyPeople
                    // later slices into the birthday.
                    tvYear.setText(list.get(position));
                } else {
                    tvMonth.setText(list.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * A null value means no photo has been chosen; it is set from the picker result and cleared by
     * the delete badge.
     */
    public String phonePath;

    /**
     * An empty message is the success case: the fragment is handed to the dialog so that closing
     * it navigates, the message view is hidden, and the title gets bottom padding. The margin is
     * (screen width in dp - 200) / 2, so a 360dp screen gives 80 on each side.
     */
    public void showSubmitResult(String title, String message, int imgSrc) {
        new CustomFragment(TextUtils.isEmpty(message) ? this : null)
                .setLayoutId(R.layout.property_service_dialog_layout)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_title, title)
                            .setText(R.id.tv_message, message)
                            .setVisible(R.id.tv_message, !TextUtils.isEmpty(message))
                            .setImageResource(R.id.iv_image, imgSrc)
                            .setOnClickListener(R.id.root_view, v1 -> {
                                dialog.dismiss();
                            });
                    // The title gets a 16dp bottom padding only when there is no message, and none
                    // when a message follows it.
                    holder.getView(R.id.tv_title).setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), TextUtils.isEmpty(message) ? 16f : 0));
                })
                .setDimAmount(0.3f)
                .setMargin((int) (DensityUtils.px2dp(getContext(), DensityUtils.getDisplayWidth(getContext())) - 200) / 2)
                .setGravity(Gravity.CENTER)
                .show(getChildFragmentManager());
    }

    /**
     * Dialog fragment that remembers a fragment to navigate from; with null it behaves as a plain
     * dialog.
     */
    @SuppressLint("ValidFragment")
    public static class CustomFragment extends BaseDialogFragment {
        private BaseFragment fragment;

        public CustomFragment(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // A non-null fragment opens a new list fragment with launch mode 2 each time the
            // dialog is dismissed, whether by tapping its root view or by any other means.
            if (fragment != null) {
                //启动模式 2：SINGLETASK
                fragment.start(CommunityOfCareListFragment.newInstance(), 2);
            }
        }
    }
}
