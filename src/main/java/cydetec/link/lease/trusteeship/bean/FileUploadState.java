/*
 * Four upload states, each pairing an int code with a user-facing message.
 */
package cydetec.link.lease.trusteeship.bean;

/**
 * 文件的上传状态
 */
public enum FileUploadState {
    WAITING(0, "等待上传"),
    UPLOADING(1, "上传中"),
    FAILED(2, "上传失败，点击重试"),
    SUCCEED(3, "上传成功");

    /**
     * Codes follow declaration order, so getState equals ordinal() for every constant.
     */
    int state;

    String message;

    FileUploadState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }
}
