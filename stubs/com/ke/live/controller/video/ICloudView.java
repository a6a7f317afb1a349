// Stand-in for the live SDK's provider of a user's video view.
package com.ke.live.controller.video;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface ICloudView {
    TXCloudVideoView getCloudVideoView(String userId);
}
