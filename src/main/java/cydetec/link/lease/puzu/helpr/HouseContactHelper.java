/*
 * Fetches a house's contact info and shows it in a bottom-anchored dialog with phone lists for
 * each party, then handles the SMS, call and real-number buttons inside it.
 * loadDataAndShowContactDialog sends the request tied to the activity's lifecycle. On a good
 * result it hands the converted data to showContactDetailDialog. That method sorts each party's
 * phones with PhoneClassify, fills the owner and other sections, and wires every button to one
 * shared OnContactDetailClickListener, which dispatches on view id. The real-number buttons send a
 * second request whose result showRealPhoneDialog displays; both requests are sent only when the
 * context is a PluginBaseActivity.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.model.PhoneInfoVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ContactUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseContactInfoVo;
import cydetec.link.lease.puzu.bean.HouseContactItemInfoVo;
import cydetec.link.lease.puzu.bean.RealPhoneInfoVo;

import retrofit2.Response;

/**
 * Holds only static entry points; each dialog call builds its own views and its own listener, so
 * calls share nothing.
 */
public class HouseContactHelper {

    /**
     * Shows a progress bar and requests contact info for houseId. When the response is marked
     * correct and has a body, it opens the contact dialog. realPhonePermissions decides whether
     * the real-number buttons and hint appear. ucId is passed through to the statistics events and
     * the real-number dialog.
     */
    public static void loadDataAndShowContactDialog(final Context context, final String houseId, final String ucId, final boolean realPhonePermissions) {
        HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        if (context instanceof PluginBaseActivity) {
            ((PluginBaseActivity) context).lifeCycle(houseSourceApi.getContactInfo(houseId))
                    .enqueue(new LinkCallbackAdapter<Result<HouseContactInfoVo>>(context) {
                        @Override
                        public void onResponse(Result<HouseContactInfoVo> body, Response<?> response, Throwable t) {
                            // dataCorrect is inherited from LinkCallbackAdapter and is read only
                            // after this super call.
                            super.onResponse(body, response, t);

                            // The progress bar is dismissed on every outcome, before the result is
                            // checked.
                            progressBar.dismiss();

                            if (dataCorrect && null != body) {
                                body.data.convert();
                                // This must be set before showContactDetailDialog, which reads
                                // holder while building the layout.
                                body.data.holder = realPhonePermissions;
                                showContactDetailDialog(context, houseId, body.data, ucId);
                            }
                        }
                    });
        }
    }


    /**
     * Builds the dialog from the contact data: a count header, then an owner section and an other
     * section, each hidden entirely when its party is null. After those come the SMS, call and
     * real-number buttons, two warnings and the close button.
     */
    private static void showContactDetailDialog(final Context context, final String mHouseId, HouseContactInfoVo houseContactInfoVo, final String ucId) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.lease_house_contact_dialog, null);
        final View closeView = layout.findViewById(R.id.tv_close);
        final TextView tvExamTime = (TextView) layout.findViewById(R.id.examine_time);
        // Renders as today/total with a unit suffix; todayCount 3 and totalCount 10 give "3/10次".
        tvExamTime.setText(houseContactInfoVo.todayCount + "/" + houseContactInfoVo.totalCount + "次");
        // One listener serves every button in the dialog. It receives the phone lists below only
        // for parties that are present, so a missing party leaves its list null.
        OnContactDetailClickListener listener = new OnContactDetailClickListener(context, mHouseId, ucId);
        listener.mHouseId = mHouseId;
        if (null != houseContactInfoVo.owner) {
            HouseContactItemInfoVo ownerVo = houseContactInfoVo.owner;

            TextView ownertextView = (TextView) layout.findViewById(R.id.owner);
            ownertextView.setText(ownerVo.name);

            PhoneClassify ownerPhoneClassify = new PhoneClassify(ownerVo.phoneList);
            // The list used for SMS and calls holds the mobile numbers followed by the home
            // numbers; company numbers are displayed but left out of it.
            listener.mOwnerPhoneList = ownerPhoneClassify.mAllPhone;

            TextView mobilePhone = (TextView) layout.findViewById(R.id.mobilephone);

            // Each phone kind hides both its text view and its row when it has no numbers, so no
            // blank row is shown.
            if (ownerPhoneClassify.mMobile.size() == 0) {
                mobilePhone.setVisibility(View.GONE);
                layout.findViewById(R.id.ll_mobilephone).setVisibility(View.GONE);
            } else {
                // Joins the numbers one per line. The builder starts null so the first number gets
                // no leading newline; [a, b, c] gives "a\nb\nc". The list is non-empty in this
                // branch, so setText never receives null.
                StringBuilder textMobile = null;
                for (PhoneInfoVo item : ownerPhoneClassify.mMobile) {
                    if (null == textMobile) {
                        textMobile = new StringBuilder();
                        textMobile.append(item.phone);
                    } else {
                        textMobile.append("\n")
                                .append(item.phone);
                    }
                }
                mobilePhone.setText(textMobile);
            }

            // Home numbers follow the same join-and-hide rule as mobile numbers.
            TextView homePhone = (TextView) layout.findViewById(R.id.homephone);
            if (ownerPhoneClassify.mHome.size() == 0) {
                homePhone.setVisibility(View.GONE);
                layout.findViewById(R.id.ll_homephone).setVisibility(View.GONE);
            } else {
                StringBuilder textHome = null;
                for (PhoneInfoVo item : ownerPhoneClassify.mHome) {
                    if (null == textHome) {
                        textHome = new StringBuilder();
                        textHome.append(item.phone);
                    } else {
                        textHome.append("\n")
                                .append(item.phone);
                    }
                }
                homePhone.setText(textHome);
            }

            // Company numbers follow the same join-and-hide rule, but they are absent from
            // mAllPhone.
            TextView companyPhone = (TextView) layout.findViewById(R.id.companyphone);
            if (ownerPhoneClassify.mCompany.size() == 0) {
                companyPhone.setVisibility(View.GONE);
                layout.findViewById(R.id.ll_companyphone).setVisibility(View.GONE);
            } else {
                StringBuilder textCompany = null;
                for (PhoneInfoVo item : ownerPhoneClassify.mCompany) {
                    if (null == textCompany) {
                        textCompany = new StringBuilder();
                        textCompany.append(item.phone);
                    } else {
                        textCompany.append("\n")
                                .append(item.phone);
                    }
                }
                companyPhone.setText(textCompany);
            }
        } else {
            // With no owner the whole owner block is hidden, and mOwnerPhoneList stays null.
            layout.findViewById(R.id.owner_module).setVisibility(View.GONE);
        }

        // Mirrors the owner section with the other party's own view ids and row ids.
        if (null != houseContactInfoVo.other) {
            HouseContactItemInfoVo otherVo = houseContactInfoVo.other;

            TextView otherTextView = (TextView) layout.findViewById(R.id.other);
            otherTextView.setText(otherVo.name);

            PhoneClassify otherPhoneClassify = new PhoneClassify(otherVo.phoneList);
            // This list feeds the other party's SMS and call buttons.
            listener.mOtherPhoneList = otherPhoneClassify.mAllPhone;


            TextView mobilePhone = (TextView) layout.findViewById(R.id.other_mobilephone);
            if (otherPhoneClassify.mMobile.size() == 0) {
                mobilePhone.setVisibility(View.GONE);
                layout.findViewById(R.id.ll_other_statement_mobilephone).setVisibility(View.GONE);
            } else {
                StringBuilder textMobile = null;
                for (PhoneInfoVo item : otherPhoneClassify.mMobile) {
                    if (null == textMobile) {
                        textMobile = new StringBuilder();
                        textMobile.append(item.phone);
                    } else {
                        textMobile.append("\n")
                                .append(item.phone);
                    }
                }
                mobilePhone.setText(textMobile);
            }

            TextView homePhone = (TextView) layout.findViewById(R.id.other_homephone);
            if (otherPhoneClassify.mHome.size() == 0) {
                homePhone.setVisibility(View.GONE);
                layout.findViewById(R.id.ll_other_statement_homephone).setVisibility(View.GONE);
            } else {
                StringBuilder textHome = null;
                for (PhoneInfoVo item : otherPhoneClassify.mHome) {
                    if (null == textHome) {
                        textHome = new StringBuilder();
                        textHome.append(item.phone);
                    } else {
                        textHome.append("\n")
                                .append(item.phone);
                    }
                }
                homePhone.setText(textHome);
            }

            TextView companyPhone = (TextView) layout.findViewById(R.id.other_companyphone);
            if (otherPhoneClassify.mCompany.size() == 0) {
                companyPhone.setVisibility(View.GONE);
                layout.findViewById(R.id.ll_other_statement_companyphone).setVisibility(View.GONE);
            } else {
                StringBuilder textCompany = null;
                for (PhoneInfoVo item : otherPhoneClassify.mCompany) {
                    if (null == textCompany) {
                        textCompany = new StringBuilder();
                        textCompany.append(item.phone);
                    } else {
                        textCompany.append("\n")
                                .append(item.phone);
                    }
                }
                companyPhone.setText(textCompany);
            }
        } else {
            // With no other party its block is hidden, and mOtherPhoneList stays null.
            layout.findViewById(R.id.other_module).setVisibility(View.GONE);
        }

        final View sendSMS = layout.findViewById(R.id.send_message);
        final View otherSendSMS = layout.findViewById(R.id.other_send_message);
        // When SMS is unsupported, both SMS buttons are hidden and get no listener; otherwise both
        // share the listener.
        if (!houseContactInfoVo.smsSupport) {
            sendSMS.setVisibility(View.GONE);
            otherSendSMS.setVisibility(View.GONE);
        } else {
            otherSendSMS.setOnClickListener(listener);
            sendSMS.setOnClickListener(listener);
        }

        // The call buttons are wired whether or not their section is visible; the listener guards
        // against a null list.
        layout.findViewById(R.id.call).setOnClickListener(listener);
        layout.findViewById(R.id.other_call).setOnClickListener(listener);

        final View trueNumber = layout.findViewById(R.id.true_phone_number);
        final View otherTrueNumber = layout.findViewById(R.id.other_true_phone_number);
        // holder is the realPhonePermissions flag copied in by the loader. Without it the
        // real-number buttons are INVISIBLE, which keeps their space in the layout, and they get
        // no listener, so no real-number request can start.
        if (houseContactInfoVo.holder) {
            trueNumber.setOnClickListener(listener);
            otherTrueNumber.setOnClickListener(listener);
        } else {
            trueNumber.setVisibility(View.INVISIBLE);
            otherTrueNumber.setVisibility(View.INVISIBLE);
        }

        final boolean holder = houseContactInfoVo.holder;

        final TextView warningContent = (TextView) layout.findViewById(R.id.warning_bind);
        // The bind warning is always shown; only the real-number hint depends on holder.
        warningContent.setVisibility(View.VISIBLE);
        warningContent.setText("此电话只能用ehr绑定手机号拨打");

        final TextView warningContentTrue = (TextView) layout.findViewById(R.id.warning_true_phone);
        if (holder) {
            warningContentTrue.setVisibility(View.VISIBLE);
            warningContentTrue.setText("维护人可以点击按钮查看真实号码");
        } else {
            warningContentTrue.setVisibility(View.GONE);
        }

        // The dialog is shown first and then positioned at the bottom by DialogUtils.
        final Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Shared click handler for every button of one contact dialog. It holds the house and user ids
     * for statistics, plus the owner and other phone lists set after construction; either list is
     * null when that party was absent.
     */
    private static class OnContactDetailClickListener implements View.OnClickListener {
        private Context context;
        String mHouseId;
        List<PhoneInfoVo> mOtherPhoneList;
        List<PhoneInfoVo> mOwnerPhoneList;
        private HttpCall<Result<RealPhoneInfoVo>> mRealPhoneInfoCall;
        private String mUcId;

        OnContactDetailClickListener(Context context, String houseId, String ucId) {
            this.context = context;
            mHouseId = houseId;
            mUcId = ucId;
        }

        @Override
        public void onClick(View view) {
            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                return;
            }
            // id is final so the async callback below can choose between the owner list and the
            // other list.
            final int id = view.getId();
            if (id == R.id.send_message) {
                // Only the first number decides the outcome: a leading "400" shows a toast instead
                // of opening SMS. A null or empty list does nothing.
                if (mOwnerPhoneList != null && mOwnerPhoneList.size() > 0) {
                    if (mOwnerPhoneList.get(0).phone.startsWith("400")) {
                        ToastUtilWrapper.toast(R.string.nonsupport_sms_2);
                    } else {
                        ContactUtil.goToSms(this.context, mOwnerPhoneList);
                    }
                }
            } else if (id == R.id.other_send_message) {
                // Applies the same first-number rule as the owner SMS button, using the other
                // party's list.
                if (mOtherPhoneList != null && mOtherPhoneList.size() > 0) {
                    if (mOtherPhoneList.get(0).phone.startsWith("400")) {
                        ToastUtilWrapper.toast(R.string.nonsupport_sms_2);
                    } else {
                        ContactUtil.goToSms(this.context, mOtherPhoneList);
                    }
                }
            } else if (id == R.id.call) {
                // The statistics event is posted before the null check, so it is recorded even
                // when the list is null.
                HouseDigStaticsManager.postHouseDetailContactEvent(mHouseId, mUcId);
                if (null != mOwnerPhoneList) {
                    ContactUtil.goToCall(this.context, mOwnerPhoneList);
                }
            } else if (id == R.id.other_call) {
                HouseDigStaticsManager.postHouseDetailContactEvent(mHouseId, mUcId);
                if (null != mOtherPhoneList) {
                    ContactUtil.goToCall(this.context, mOtherPhoneList);
                }
            } else {
                // Every other id reaching here is one of the two real-number buttons, the only
                // remaining views given this listener. Both query all real phones for the house,
                // then show the owner list or the linkman list depending on which button was
                // clicked.
                final MyProgressBar progressBar = new MyProgressBar(this.context);
                progressBar.show();
                if (context instanceof PluginBaseActivity) {
                    HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
                    ((PluginBaseActivity) context).lifeCycle(houseSourceApi.getRealPhoneInfo(mHouseId, "all"))
                            .enqueue(new LinkCallbackAdapter<Result<RealPhoneInfoVo>>(this.context) {
                                @Override
                                public void onResponse(Result<RealPhoneInfoVo> body, Response<?> response, Throwable t) {
                                    super.onResponse(body, response, t);

                                    progressBar.dismiss();
                                    // On a correct result, one real-phone event is posted per
                                    // fetch, before the dialog opens.
                                    if (dataCorrect && null != body.data) {
                                        body.data.convert();
                                        HouseDigStaticsManager.postRealPhoneEvent(mHouseId, mUcId);
                                        if (id == R.id.true_phone_number) {
                                            showRealPhoneDialog(OnContactDetailClickListener.this.context, body.data.ownerPhones, mUcId);
                                        } else if (id == R.id.other_true_phone_number) {
                                            showRealPhoneDialog(OnContactDetailClickListener.this.context, body.data.linkmanPhones, mUcId);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }


    /**
     * Splits phone entries by type: 1 goes to mMobile, 2 to mHome, 3 to mCompany, and null entries
     * and other types are dropped. mAllPhone then holds the mobiles followed by the homes. A null
     * input leaves all four lists empty, never null.
     */
    private static class PhoneClassify {
        List<PhoneInfoVo> mMobile = new ArrayList<>();
        List<PhoneInfoVo> mHome = new ArrayList<>();
        List<PhoneInfoVo> mCompany = new ArrayList<>();
        List<PhoneInfoVo> mAllPhone = new ArrayList<>();

        PhoneClassify(List<PhoneInfoVo> list) {
            if (null != list) {
                for (PhoneInfoVo item : list) {
                    if (null != item) {
                        switch (item.type) {
                            case 1:
                                mMobile.add(item);
                                break;
                            case 2:
                                mHome.add(item);
                                break;
                            case 3:
                                mCompany.add(item);
                                break;
                            default:
                                break;
                        }
                    }
                }

                mAllPhone.addAll(mMobile);
                mAllPhone.addAll(mHome);
            }
        }
    }

    /**
     * Shows the numbers in an alert under a header line, one per line with no trailing newline;
     * for [x, y] the message is the header, then x, then y. A null or empty list shows nothing.
     */
    private static void showRealPhoneDialog(Context context, List<String> list, String ucId) {
        if (null != list && 0 != list.size()) {
            String[] realPhoneNumbers = new String[list.size()];
            list.toArray(realPhoneNumbers);
            StringBuilder sb = new StringBuilder("您查看的真实号码为:\n");
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append("\n");
                }
            }

            MyAlertDialog realPhone = new MyAlertDialog(context)
                    .setSubTitle(R.string.prompt)
                    .setMessage(sb.toString())
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
            realPhone.setCanceledOnTouchOutside(true);
            // Auto-dismiss is off, so the close button's listener dismisses the dialog itself
            // unless the analytics bridge returns 1.
            realPhone.setAutoDismiss(false);
            realPhone.show();
        }
    }

}
