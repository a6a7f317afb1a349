package gallery.fragment;

/**
 * 返回键分发: 返回 true 表示已处理, false 交给上层处理
 */
public interface OnBackPressListener {
    boolean onBackPress();
}
