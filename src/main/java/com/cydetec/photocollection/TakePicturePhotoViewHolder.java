/*
 * Binds the picture, delete and number views of one strip item and, when the picture view exists,
 * forces the item's layout width to the given value.
 */
package com.cydetec.photocollection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TakePicturePhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView mPictureView;
    ImageView mDeletePicture;
    TextView mNumber;

    public TakePicturePhotoViewHolder(View itemView, int width) {
        super(itemView);
        mPictureView = itemView.findViewById(R.id.iv_take_picture_photo);
        mDeletePicture = itemView.findViewById(R.id.iv_take_picture_delete);
        mNumber = itemView.findViewById(R.id.tv_take_picture_number);

        if (mPictureView != null) {
            // This changes the item's existing layout params in place, so itemView must already
            // have params, for example from being inflated with a parent.
            ViewGroup.LayoutParams param = itemView.getLayoutParams();
            param.width = width;
        }
    }
}
