/*
 * Shows a centred, dimmed dialog over a HomeFragment where the user can type a link or scan a QR
 * code. Scanning starts WebLinkQRCodeActivity and closes the dialog. Confirming a non-empty link
 * opens it in BrowserX5Activity. The dialog is shown through the fragment's child fragment
 * manager, so the fragment must be attached when requestToLink is called.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.webx5.BrowserX5Activity;

public class AgriculturalBankTest {
    public static void requestToLink(HomeFragment fragment) {
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_agricultural_bank_test)
                .setConvertListener((holder, dialog) -> {
                    // The field is looked up once here, and the confirm listener below reads its
                    // current text each time it is tapped.
                    EditText editText = holder.getView(R.id.et_describe);
                    holder.setText(R.id.tv_content, "请输入链接或点击扫描二维码链接")
                            .setOnClickListener(R.id.ll_root_layout, v -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_qrcode, v -> {
                                Intent intent = new Intent(fragment.getActivity(), WebLinkQRCodeActivity.class);
                                fragment.getActivity().startActivity(intent);
                                dialog.dismiss();
                            })
                            .setOnClickListener(R.id.btn_comfirm, v -> {
                                // TextUtils.isEmpty is only true for null or zero length, so a
                                // link made only of spaces passes this check and is opened.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    ToastUtils.showToast(fragment.getContext(), "请输入链接");
                                } else {
                                    // The confirm branch never calls dismiss, so the dialog stays
                                    // on screen beneath the browser activity.
                                    Intent intent = new Intent(fragment.getActivity(), BrowserX5Activity.class);
                                    intent.putExtra("url", editText.getText().toString());
                                    intent.putExtra("title", "");
                                    // The browser receives an empty title, a flag marking the
                                    // address as a scheme URL, and a flag that turns off
                                    // downloads.
                                    intent.putExtra("isSchemeUrl", true);
                                    intent.putExtra("isAllowDownload", false);
                                    fragment.getActivity().startActivity(intent);
                                }
                            });
                })
                .setDimAmount(0.3f)
                .setMargin(40)
                .setGravity(Gravity.CENTER)
                .show(fragment.getChildFragmentManager());
    }
}
