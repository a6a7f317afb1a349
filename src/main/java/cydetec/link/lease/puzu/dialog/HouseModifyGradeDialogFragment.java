/*
 * Bottom dialog that lets the user pick one of three grades for a house, enter a reason of up to
 * 100 characters for the third grade, and send the change to the server. newInstance packs the
 * house id, grade list, current grade and reason into the arguments, and onCreate reads them back
 * and builds the HouseSourceApi service. onViewCreated labels the three options from the first
 * three list entries and preselects the one whose value equals the current grade. Each select
 * method sets level and needContent, which the confirm click uses to skip unchanged submissions; a
 * successful response is reported through Callback.
 */
package cydetec.link.lease.puzu.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseGradeMap;

import retrofit2.Response;

public class HouseModifyGradeDialogFragment extends DialogFragment implements View.OnClickListener {

   private static final int MAX_LENGTH = 100;

   private static final String HOUSE_ID = "houseId";
   private static final String GRADE_MAP_LIST = "gradeMapList";
   private static final String HOUSE_GRADE = "houseGrade";
   private static final String CURRENT_REASON = "currentReason";

   private String houseId;
   private List<HouseGradeMap> gradeMapList;
   private String houseGrade;
   private String currentReason;
   /**
    * True only while the third grade is selected; then the reason field is shown and must not be
    * empty on confirm.
    */
   private boolean needContent;
   /**
    * Value of the selected grade. It stays null until a select method runs, and confirm does
    * nothing while it is empty, for example when houseGrade matched none of the three values.
    */
   private String level;
   //修改评级
   private EditText editText;
   private TextView countTv;
   private ViewGroup flEditContainer;

   private int uncheckedDrawableRes;
   private int checkedDrawableRes;

   private ImageView gradeAIv;
   private ImageView gradeBIv;
   private ImageView gradeCIv;

   private Callback callback;

   /**
    * Kept so onDestroy can cancel the request once it has been executed.
    */
   private HttpCall<Result> httpCall;
   private HouseSourceApi sourceApi;

   /**
    * Returns null for an empty house id or grade, or a null or empty list, so callers must check
    * before calling show. The list must hold at least three entries, because onViewCreated reads
    * indexes 0 to 2. It is stored as-is when already Serializable and otherwise copied into an
    * ArrayList, so HouseGradeMap must itself be serializable for the bundle to be saved.
    */
   public static HouseModifyGradeDialogFragment newInstance (String houseId, List<HouseGradeMap> gradeMapList,
                                                             String houseGrade, String currentReason) {
      if (TextUtils.isEmpty(houseId) || gradeMapList == null || gradeMapList.size() == 0
              || TextUtils.isEmpty(houseGrade)) {
         return null;
      }
      HouseModifyGradeDialogFragment fragment = new HouseModifyGradeDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putString(HOUSE_ID, houseId);
      bundle.putSerializable(GRADE_MAP_LIST, gradeMapList instanceof Serializable ?
              (Serializable) gradeMapList : new ArrayList<>(gradeMapList));
      bundle.putString(HOUSE_GRADE, houseGrade);
      bundle.putString(CURRENT_REASON, currentReason);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onCreate (Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
      Bundle bundle = getArguments();
      if (null != bundle) {
         houseId = bundle.getString(HOUSE_ID);
         // Unchecked cast: the bundle holds whatever list newInstance stored under this key.
         gradeMapList = (List<HouseGradeMap>) bundle.getSerializable(GRADE_MAP_LIST);
         houseGrade = bundle.getString(HOUSE_GRADE);
         currentReason = bundle.getString(CURRENT_REASON);
      }
   }

   @Override
   public int getTheme () {
      return R.style.BottomInOutTheme;
   }

   @Override
   public void onActivityCreated (Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Window dialogWindow = getDialog().getWindow();
      dialogWindow.setGravity(Gravity.BOTTOM);
      dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Taps outside the window do not close this dialog, unlike the focus info dialog.
      getDialog().setCanceledOnTouchOutside(false);
   }

   @Override
   public View onCreateView (LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      return inflater.inflate(R.layout.lease_house_source_modify_grade_dialog_layout, container);
   }

   @Override
   public void onViewCreated (View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      flEditContainer = view.findViewById(R.id.fl_edit_container);
      editText = view.findViewById(R.id.house_modify_grade_dialog_et);
      // Filters also apply to setText, so a currentReason longer than 100 characters is cut to 100
      // when selectCGrade fills it in.
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
      editText.requestFocus();
      countTv = view.findViewById(R.id.house_modify_grade_dialog_text_count_tv);
      countTv.setText("0/" + MAX_LENGTH);
      // The watcher is added before the preselect below, so the setText in selectCGrade already
      // updates the counter; a 12-character reason shows 12/100.
      editText.addTextChangedListener(textWatcher);

      view.findViewById(R.id.house_modify_grade_dialog_cancel_btn).setOnClickListener(this);
      view.findViewById(R.id.house_modify_grade_dialog_confirm_btn).setOnClickListener(this);

      TextView gradeATv = view.findViewById(R.id.house_modify_grade_dialog_a_tv);
      TextView gradeBTv = view.findViewById(R.id.house_modify_grade_dialog_b_tv);
      TextView gradeCTv = view.findViewById(R.id.house_modify_grade_dialog_c_tv);

      // Options are labelled from list indexes 0, 1 and 2 in that order, and the same indexes
      // drive the three select methods.
      gradeATv.setText(gradeMapList.get(0).name);
      gradeBTv.setText(gradeMapList.get(1).name);
      gradeCTv.setText(gradeMapList.get(2).name);

      gradeAIv = view.findViewById(R.id.house_modify_grade_dialog_a_btn);
      gradeBIv = view.findViewById(R.id.house_modify_grade_dialog_b_btn);
      gradeCIv = view.findViewById(R.id.house_modify_grade_dialog_c_btn);

      gradeAIv.setOnClickListener(this);
      gradeBIv.setOnClickListener(this);
      gradeCIv.setOnClickListener(this);


      // These must be set before the preselect below, because the select methods apply them to the
      // three icons.
      uncheckedDrawableRes = R.drawable.lease_icon_checkbox_unchecked;
      checkedDrawableRes = R.drawable.lease_icon_checkbox_checked;

      // If houseGrade equals none of the three values, nothing is selected and level stays null,
      // so confirm is ignored until the user picks one.
      if (houseGrade.equals(gradeMapList.get(0).value)) {
         selectAGrade();
      } else if (houseGrade.equals(gradeMapList.get(1).value)) {
         selectBGrade();
      } else if (houseGrade.equals(gradeMapList.get(2).value)) {
         selectCGrade();
      }
   }

   @Override
   public void onClick (View v) {
      if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
         return;
      }
      int viewId = v.getId();
      if (viewId == R.id.house_modify_grade_dialog_cancel_btn) {
         dismissAllowingStateLoss();

      } else if (viewId == R.id.house_modify_grade_dialog_confirm_btn) {
         if (TextUtils.isEmpty(level)) {
            return;
         }
         // For the first two grades, confirming the current grade again closes the dialog without
         // a request.
         if (!needContent) {
            if (level.equals(houseGrade)) {
               dismissAllowingStateLoss();
               return;
            }
         }
         // For the first two grades, the select method cleared the field, so reason is empty here;
         // trimming keeps surrounding spaces from counting as a reason or as a change.
         final String reason = editText.getText().toString().trim();
         // c 级 需要 编辑内容
         if (needContent) {
            if (TextUtils.isEmpty(reason)) {
               ToastUtilWrapper.toast(R.string.house_reason_is_null);
               return;

            }
            // A request is skipped only when both the grade and the trimmed reason are unchanged;
            // a current reason "old" with typed "old " closes the dialog. Objects.equals copes
            // with a null currentReason.
            if (level.equals(houseGrade) && Objects.equals(currentReason, reason)) {
               dismissAllowingStateLoss();
               return;
            }
         }
         // Stored before enqueue so onDestroy can cancel it.
         httpCall = sourceApi.modifyHouseGrade(houseId, level, reason);
         httpCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
            @Override
            public void onResponse (Result result, Response<?> response, Throwable appError) {
               super.onResponse(result, response, appError);
               // The toast and callback run only when dataCorrect holds, but the dialog closes
               // after any response.
               if (dataCorrect) {
                  ToastUtilWrapper.toast(R.string.house_modify_grade_success);
                  if (callback != null) {
                     callback.onGradeModified(level, reason);
                  }
               }
               dismissAllowingStateLoss();
            }
         });

      } else if (viewId == R.id.house_modify_grade_dialog_a_btn) {
         selectAGrade();

      } else if (viewId == R.id.house_modify_grade_dialog_b_btn) {
         selectBGrade();

      } else if (viewId == R.id.house_modify_grade_dialog_c_btn) {
         selectCGrade();

      }
   }

   /**
    * Clears the reason and hides its container, so text typed under the third grade is dropped
    * when switching to this grade.
    */
   private void selectAGrade() {
      needContent = false;
      level = gradeMapList.get(0).value;
      gradeAIv.setImageResource(checkedDrawableRes);
      gradeBIv.setImageResource(uncheckedDrawableRes);
      gradeCIv.setImageResource(uncheckedDrawableRes);
      editText.setText(null);
      flEditContainer.setVisibility(View.GONE);
   }

   /**
    * Same as selectAGrade, but selects list index 1.
    */
   private void selectBGrade() {
      needContent = false;
      level = gradeMapList.get(1).value;
      gradeAIv.setImageResource(uncheckedDrawableRes);
      gradeBIv.setImageResource(checkedDrawableRes);
      gradeCIv.setImageResource(uncheckedDrawableRes);
      editText.setText(null);
      flEditContainer.setVisibility(View.GONE);
   }

   /**
    * Refills the field with currentReason, so switching back to the third grade restores the saved
    * reason rather than what was typed before.
    */
   private void selectCGrade() {
      needContent = true;
      level = gradeMapList.get(2).value;
      gradeAIv.setImageResource(uncheckedDrawableRes);
      gradeBIv.setImageResource(uncheckedDrawableRes);
      gradeCIv.setImageResource(checkedDrawableRes);
      editText.setText(currentReason);
      flEditContainer.setVisibility(View.VISIBLE);
   }


   /**
    * Only afterTextChanged does any work: it shows the current length over the cap, for example
    * 37/100.
    */
   private TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged (CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged (CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged (Editable s) {
         countTv.setText(s.length() + "/" + MAX_LENGTH);
      }
   };

   /**
    * Optional; when unset, a successful change still shows the toast and closes the dialog.
    */
   public void setCallback (Callback callback) {
      this.callback = callback;
   }

   @Override
   public void onDestroyView () {
      super.onDestroyView();
      // Detaches the watcher that writes to countTv once the view is destroyed.
      editText.removeTextChangedListener(textWatcher);
   }

   @Override
   public void onDestroy () {
      super.onDestroy();
      // Only a call that has been executed is cancelled; a dialog closed before confirm has no
      // call.
      if (httpCall != null && httpCall.isExecuted()) {
         httpCall.cancel();
      }
   }

   /**
    * Commits with commitAllowingStateLoss, so showing the dialog after the host's state is saved
    * does not throw an IllegalStateException; the dismissAllowingStateLoss calls do the same for
    * closing.
    */
   @Override
   public void show (FragmentManager manager, String tag) {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
   }

   /**
    * Receives the selected grade value and the trimmed reason after a successful change; the
    * reason is empty for the first two grades.
    */
   public interface Callback {

      void onGradeModified (String level, String reason);
   }
}
