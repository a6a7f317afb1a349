package prepic;

/** Test stand-in for the host app's upload listener: the host answers with a status code. */
public interface PreUploadListener {
    void onSuc(int code);
}
