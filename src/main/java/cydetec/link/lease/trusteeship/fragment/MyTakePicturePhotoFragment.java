/*
 * Photo-taking and editing fragment that caps picking at 30 pictures, passes false for
 * back-from-edit through its arguments, and finishes the whole host activity instead of popping
 * back.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.os.Bundle;

import com.cydetec.photocollection.TakePicturePhotoFragment;

/**
 * 拍照编辑图片
 * 返回时直接finish当前页面
 */
public class MyTakePicturePhotoFragment extends TakePicturePhotoFragment {

    public MyTakePicturePhotoFragment() {
        int pickLimit = 30;
        TakePicturePhotoFragment.newInstance(pickLimit, false);
        Bundle bundle = new Bundle();
        bundle.putInt("key_max_picture_size", pickLimit);
        bundle.putBoolean("key_back_from_edit", false);
        this.setArguments(bundle);
    }

    @Override
    public void popBack() {
        getActivity().finish();
    }

}
