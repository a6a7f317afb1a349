/*
 * Hosts the picture fragment for a caller waiting on a result, and returns the fragment's picture
 * JSON as that result. startFor passes the JSON and the request code as extras, and onCreate
 * builds the fragment from them. Back presses go to the fragment, which reports through
 * onBackWithData.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cydetec.common.ui.base.BaseActivity;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.fragment.ShowPuZuPictureFragment;

public class ShowPuZuPictureAcitivty extends BaseActivity implements ShowPuZuPictureFragment.OnPictureBack {
    private static final String TAG = "ShowPuZuPictureAcitivty";
    private ShowPuZuPictureFragment fragment;

    public static void startFor(Activity activity, String json, int position, int requestCode) {
        Intent intent = new Intent(activity, ShowPuZuPictureAcitivty.class);
        intent.putExtra("json_data_key", json);
        intent.putExtra("position_key", position);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_show_picture_activity);
        int requestCode = -1;
        String json = null;
        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("requestCode", -1);
            json = intent.getStringExtra("json_data_key");
        }
        // A missing intent or request code leaves -1, so the fragment flag is true only for
        // request code 20.
        fragment = ShowPuZuPictureFragment.newInstance(json, requestCode == 20);
        fragment.setPictureBack(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.image_container, fragment)
                .commit();
    }


    @Override
    public void onBackWithData(String data, boolean onChange) {
        Log.e(TAG, data);
        // 将图片数据作为结果返回
        Intent intent = new Intent();
        intent.putExtra("json_data_key", data);
        // The picture JSON goes back under json_data_key.
        setResult(Activity.RESULT_OK, intent);
        // Every callback finishes the screen with RESULT_OK.
        finish();
    }

    /**
     * super is not called, so back never closes the screen directly, and with no fragment the
     * press does nothing.
     */
    @Override
    public void onBackPressed() {
        // 返回由fragment处理，再通过onBackWithData回传数据
        if (fragment != null) fragment.back();
    }
}
