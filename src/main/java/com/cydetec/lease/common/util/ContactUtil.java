/*
 * Starts phone calls and SMS from one number or from a list of PhoneInfoVo entries. Numbers are
 * normalized by formatDialNumber before use. Calls go through PermissionHelper.requestPhone and an
 * ACTION_CALL intent, and SMS goes through an ACTION_SENDTO intent. With several entries,
 * showPhoneListDialog lets the user pick one and hands the raw number to an OnPostResultListener,
 * which formats it and calls the single-number method. Every dialog click handler first calls
 * AnalyticsEventsBridge.onDialogButtonClick and stops when it returns 1.
 */
package com.cydetec.lease.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.model.PhoneInfoVo;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 联系工具
 */
public class ContactUtil {

    /**
     * Asks for confirmation, then for phone permission, then starts ACTION_CALL. An empty phone
     * only shows a toast. The dialog shows the raw string; formatDialNumber is applied only when the
     * button is pressed.
     */
    public static void goToCall(final Context context, final String phone) {
        // TextUtils.isEmpty is true for null and for an empty string, so both reach the toast
        // branch.
        if (!TextUtils.isEmpty(phone)) {
            new MyAlertDialog(context).setIcon(R.drawable.icon_alert_prompt)
                    .setMessage("确定拨打 " + phone + "？")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                            // The Uri is built before the permission request so the anonymous
                            // listener can capture it as a final local.
                            final Uri uri = Uri.parse("tel:" + formatDialNumber(context, phone));

                            PermissionHelper.requestPhone(context, new PermissionHelper.OnRequestResultListener2() {
                                @Override
                                public void onGranted() {
                                    try {
                                        // Android requires the CALL_PHONE permission for
                                        // ACTION_CALL, which dials at once without the dialer's
                                        // confirmation, so this runs only in onGranted.
                                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                        // NEW_TASK lets the call start from a Context that is not
                                        // an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtilWrapper.toast(R.string.no_tele_service);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    // Denial only toasts; the number is not kept for a retry.
                                    ToastUtilWrapper.toast(context, "请打开通话权限");
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * Unlike goToCall, this trims the number before showing it. It stops silently if formatDialNumber
     * leaves nothing to dial.
     */
    public static void goToCallWithName(final Context context, final String phone, final String name) {
        if (!StringUtil.isEmpty(phone)) {
            // Trimmed once here, so the dialog and the dial string both use the trimmed value.
            final String phoneNum = StringUtil.trim(phone);
            new MyAlertDialog(context).setIcon(R.drawable.icon_alert_prompt)
                    .setMessage("确定拨打 " + name + " " + phoneNum + "？")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                            String phoneSrt = formatDialNumber(context, phoneNum);
                            // An empty result returns without a toast, unlike the empty-input
                            // branch below.
                            if (StringUtil.isEmpty(phoneSrt)) {
                                return;
                            }
                            final Uri uri = Uri.parse("tel:" + phoneSrt);

                            PermissionHelper.requestPhone(context, new PermissionHelper.OnRequestResultListener2() {
                                @Override
                                public void onGranted() {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtilWrapper.toast(R.string.no_tele_service);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtilWrapper.toast(context, "请打开通话权限");
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * Null or empty lists toast no_phone_num. One entry goes through the confirming goToCall; with
     * several, the chooser is shown and the picked number is dialed through goToPhoneCall with no
     * second confirmation.
     */
    public static void goToCall(final Context context, final List<PhoneInfoVo> phones) {
        if (phones != null && !phones.isEmpty()) {
            if (phones.size() == 1) {
                goToCall(context, phones.get(0).phone);
            } else {
                showPhoneListDialog(context, phones, new OnPostResultListener<String>() {
                    @Override
                    public void onPostResult(String phone) {
                        String phoneSrt = formatDialNumber(context, phone);
                        goToPhoneCall(context, phoneSrt);
                    }
                });
            }
        } else {
            ToastUtilWrapper.toast(R.string.no_phone_num);
        }
    }

    /**
     * Expects a number already passed through formatDialNumber. Empty input returns without any toast.
     */
    public static void goToPhoneCall(final Context context, String phone) {
        if (StringUtil.isEmpty(phone)) {
            return;
        }
        final Uri uri = Uri.parse("tel:" + phone);
        PermissionHelper.requestPhone(context, new PermissionHelper.OnRequestResultListener2() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtilWrapper.toast(R.string.no_tele_service);
                }
            }

            @Override
            public void onDenied() {
                ToastUtilWrapper.toast(context, "请打开通话权限");
            }
        });
    }

    public static void goToSms(Context context, List<PhoneInfoVo> data) {
        // Delegates with an empty body string.
        goToSms(context, data, "");
    }

    /**
     * Handles the list like goToCall(List), but the chosen number goes to the SMS method with
     * smsContent unchanged.
     */
    public static void goToSms(final Context context, final List<PhoneInfoVo> phones, final String smsContent) {
        if (phones != null && !phones.isEmpty()) {
            if (phones.size() == 1) {
                // Only the phone is normalized by formatDialNumber; smsContent is passed to goToSms
                // unchanged.
                goToSms(context, formatDialNumber(context, phones.get(0).phone), smsContent);
            } else {
                showPhoneListDialog(context, phones, new OnPostResultListener<String>() {
                    @Override
                    public void onPostResult(String phone) {
                        String phoneStr = formatDialNumber(context, phone);
                        goToSms(context, phoneStr, smsContent);
                    }
                });
            }
        } else {
            ToastUtilWrapper.toast(R.string.no_phone_num);
        }
    }

    /**
     * The smsto: scheme with ACTION_SENDTO opens an SMS app on that number, and sms_body pre-fills
     * the text. When resolveActivity finds no app, nothing happens and no toast is shown; an empty
     * phone does toast no_tele_prompt.
     */
    public static void goToSms(Context context, String phone, String smsBody) {
        if (!StringUtil.isEmpty(phone)) {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", smsBody);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * Builds one label per entry: a prefix chosen by type 1 to 4 followed by the number, or the
     * bare number for any other type. phones must be non-null because its size is read first. The
     * callback gets the raw, unformatted phone of the picked row.
     */
    public static void showPhoneListDialog(final Context context, final List<PhoneInfoVo> phones, final OnPostResultListener<String> callBackListener) {
        CharSequence[] items = new CharSequence[phones.size()];
        for (int i = 0; i < phones.size(); i++) {
            PhoneInfoVo vo = phones.get(i);
            StringBuffer name = new StringBuffer();
            if (vo.type == 1) {
                name.append(context.getString(R.string.house_cont_tel));
            } else if (vo.type == 2) {
                name.append("座机: ");
            } else if (vo.type == 3) {
                name.append(context.getString(R.string.house_cont_office));
            } else if (vo.type == 4) {
                name.append(context.getString(R.string.house_linkman_prompt));
            }
            items[i] = name.append(vo.phone).toString();
        }

        new MyAlertDialog(context).setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isFastDoubleClick = 1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                        if (isFastDoubleClick) return;
                        // which is the row index, and items was built in list order, so it maps
                        // straight back to phones.
                        final String phone = phones.get(which).phone;
                        if (callBackListener != null) {
                            callBackListener.onPostResult(phone);
                        }
                    }
                })
                .show();
    }

    /**
     * Returns "" for null or empty input. When the string contains the R.string.turn text, that
     * text is handed to StringUtil.replaceAndTrim with ",," as the replacement and hyphens are
     * left alone; otherwise hyphens are handed over instead. A comma in a dial string is read by
     * dialers as a pause.
     */
    public static String formatDialNumber(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The check looks at the untrimmed string, but the replacement runs on str.trim().
        if (str.contains(context.getString(R.string.turn))) {
            str = StringUtil.replaceAndTrim(str.trim(), context.getString(R.string.turn), ",,");
        } else {
            str = StringUtil.replaceAndTrim(str.trim(), "-", ",,");
        }
        return str;
    }

    /**
     * A single-method callback; showPhoneListDialog calls it only when a non-null listener was
     * given.
     */
    public interface OnPostResultListener<T> {
        void onPostResult(T data);
    }

}
