package prepic;

import android.content.Context;

/**
 * Test stand-in for the host app's uploader, which the plug-in loads by reflection. It only keeps
 * what it is handed; the test answers through the listener as the host would after uploading.
 */
public class PreUploadPicsManager {
    private static final PreUploadPicsManager INSTANCE = new PreUploadPicsManager();
    public String putUrl;
    public String filePath;
    public PreUploadListener listener;

    public static PreUploadPicsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void uploadFileToS3Impl(String putUrl, String filePath, PreUploadListener listener) {
        this.putUrl = putUrl;
        this.filePath = filePath;
        this.listener = listener;
    }
}
