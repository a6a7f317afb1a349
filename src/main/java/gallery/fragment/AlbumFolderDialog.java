/*
 * Builds a dialog with no title that holds a vertical RecyclerView backed by the given adapter,
 * then pins its window to the bottom at full width.
 */
package gallery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.ui.R;

import gallery.adapter.AlbumFolderAdapter;

/**
 * 相册选择: 从底部弹出的相册列表
 */
public class AlbumFolderDialog extends Dialog {

    public AlbumFolderDialog(Activity activity, AlbumFolderAdapter adapter) {
        super(activity);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_ui_dialog_album_folder);
        RecyclerView folderList = findViewById(R.id.rv_album_folder);
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(adapter);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Example: a screen 2400 pixels high gives 2400 * 3 / 5 = 1440 pixels for the dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        }
    }
}
