/*
 * Lets the user choose the account name used for the next login. The page shows the stored current
 * user name and a RecyclerView list made of one built-in account followed by any accounts saved
 * under "a_plus". Picking a list entry, or confirming a non-empty typed account, stores that name
 * under "username", opens the login screen and closes the page. A typed account is also appended,
 * together with the typed city, to the saved list when that list was loaded. A tap on the root
 * container closes the page.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * This suppresses the unchecked warnings raised by the raw new ArrayList() calls in the account
 * builders.
 */
@SuppressWarnings("unchecked")
public class SwitchUserPage extends PluginFragmentActivity
        implements View.OnClickListener {

    private TextView mTvLoginUser;
    private RecyclerView mRecycUsers;
    private EditText mEdtUserAccount;
    private EditText mEdtCity;
    private Button mBtConfirm;

    private static final String USER_NAME = "username";
    private static final String USER_ACCOUNT = "useraccount";
    private static final String PASSWORD = "encPassword";
    private static final String LINK = "link";
    private static final String A_PLUS = "a_plus";

    /**
     * Holds the list last read from SPManager by an account builder, or null if none was stored.
     * onClick appends to it and saves the whole list back, so the next time the page is built it
     * includes the new entry.
     */
    private List<AccountItem> cashesAccounts;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a caller can pass a non-Activity context.
     */
    public static void star(Context context) {
        Intent intent = new Intent(context, SwitchUserPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_user_dialog_layout);
        initViews();
    }

    private void initViews() {
        mTvLoginUser = findViewById(R.id.tv_login_username);
        mRecycUsers = findViewById(R.id.recyc_username);
        mEdtUserAccount = findViewById(R.id.edt_useraccount_input);
        mEdtCity = findViewById(R.id.edt_city_input);
        mBtConfirm = findViewById(R.id.bt_confirm);
        init();
    }

    private void init() {
        // When no user name has been stored, string concatenation shows the text "null" after the
        // label.
        mTvLoginUser.setText("当前账号: " + SPManager.getInstance().getString(USER_NAME, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycUsers.setLayoutManager(layoutManager);
        // getAccounts also fills cashesAccounts as a side effect, and onClick relies on that field
        // later.
        AccountAdapter accountAdapter = new AccountAdapter(this, getAccounts());
        accountAdapter.setListener(new AccountAdapter.Listener() {
            @Override
            public void onClick(String account) {
                goToLogin(account);
            }
        });
        mRecycUsers.setAdapter(accountAdapter);
        // The confirm button goes through this Activity's onClick, while the root gets its own
        // listener that only closes the page.
        mBtConfirm.setOnClickListener(this);
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous listener, this refers to the listener rather than the
                // Activity, so the listener is what the analytics bridge receives.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.bt_confirm) {//自定义账号
            // Only an exactly empty account is rejected. Whitespace is not trimmed, so "  "
            // passes, and the city may be empty.
            if ("".equals(mEdtUserAccount.getText().toString())) {
                ToastUtil.toast(SwitchUserPage.this, "自定义账号不能为空！！！");
                return;
            }
            // When no list was stored, the typed account is not kept for later, but it is still
            // used for this login.
            if (cashesAccounts != null) {
                cashesAccounts.add(new AccountItem(mEdtUserAccount.getText().toString(), mEdtCity.getText().toString()));
                SPManager.getInstance().save(A_PLUS, cashesAccounts);
            }
            goToLogin(mEdtUserAccount.getText().toString());
        }
    }

    private void goToLogin(String account) {
        // The chosen name is written to "username" first, then login starts, and then this page
        // closes.
        SPManager.getInstance().save(USER_NAME, account);
        PluginCommonRouter.startLoginActivity(this,null);
        finish();
    }

    private List<AccountItem> getAccounts() {
        // Delegates to getAPlusAccounts, whose list starts with one built-in account.
        return getAPlusAccounts();
    }

    private List<AccountItem> getLinkAccounts() {
        // Builds two built-in accounts followed by the stored a_plus entries. Like
        // getAPlusAccounts, it replaces cashesAccounts with the stored list.
        List<AccountItem> accounts = new ArrayList();
        accounts.add(new AccountItem("10000001", "杭州"));
        accounts.add(new AccountItem("10000002", "北京"));
        cashesAccounts = SPManager.getInstance().getList(A_PLUS, AccountItem.class);
        if (cashesAccounts != null) {
            accounts.addAll(cashesAccounts);
        }
        return accounts;
    }

    private List<AccountItem> getAPlusAccounts() {
        // The built-in entry comes first, followed by the saved entries in stored order, so two
        // saved accounts give three rows. Duplicates are not removed.
        List<AccountItem> accounts = new ArrayList();
        accounts.add(new AccountItem("1000000001", "杭州"));
        cashesAccounts = SPManager.getInstance().getList(A_PLUS, AccountItem.class);
        if (cashesAccounts != null) {
            accounts.addAll(cashesAccounts);
        }
        return accounts;
    }

    /**
     * A plain holder with public fields; this is the element type passed to SPManager's getList
     * for the A_PLUS key.
     */
    public static class AccountItem {
        public String account;
        public String city;

        public AccountItem(String account, String city) {
            this.account = account;
            this.city = city;
        }
    }
}
