/*
 * Hosts a picture fragment built from the caller's JSON and returns the fragment's JSON, a
 * has-main flag and the caller's item index as the activity result. The back key is handed to the
 * fragment, which reports through onBackWithData, and only then does the activity finish.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.cydetec.common.ui.base.BaseActivity;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.fragment.ShowPictureLeaseFragment;

public class HouseShowPictureAcitivty extends BaseActivity implements ShowPictureLeaseFragment.OnPictureBack {
    public static final String HAS_MAIN_KEY = "has_main_key";

    private ShowPictureLeaseFragment fragment;
    private int itemIndex;
    public static final String ITEM_INDEX_KEY = "item_index_key" ;

    /**
     * Does nothing when the JSON is empty. viewType travels under ITEM_INDEX_KEY and comes back
     * unchanged in the result, so the caller can match the result to its item.
     */
    public static void startFor(Activity context, String jsonDataStr, int viewType, int position,int requestCode) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            Intent intent = new Intent(context, HouseShowPictureAcitivty.class);
            intent.putExtra("json_data_key", jsonDataStr);
            intent.putExtra(ITEM_INDEX_KEY, viewType);
            intent.putExtra("position_key", position);
            context.startActivityForResult(intent,requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_show_picture_activity);
        Intent intent = getIntent();
        String jsonData = null;
        int position = 0;
        if (intent != null) {
            jsonData = intent.getStringExtra("json_data_key");
            itemIndex = intent.getIntExtra(ITEM_INDEX_KEY,0);
            position = intent.getIntExtra("position_key", 0);
        }
        // Without JSON, no fragment is attached and the fragment field stays null.
        if (jsonData != null) {
            fragment = ShowPictureLeaseFragment.newInstance(jsonData, position);
            fragment.setPictureBack(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.image_container, fragment).commit();
        }
    }

    @Override
    public void onBackWithData(String jsonData, boolean hasMain) {
        Intent intent = new Intent();
        intent.putExtra(ITEM_INDEX_KEY,itemIndex);
        intent.putExtra(HAS_MAIN_KEY, hasMain);
        intent.putExtra("json_data_key", jsonData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only closes the screen through the fragment's
        // callback. With no fragment, back does nothing.
        if (fragment != null) {
            fragment.back();
        }
    }
}
