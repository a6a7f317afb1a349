/*
 * Renders a listing's source in one of two ways: as a colored tag appended to a FlowLayout, or as
 * a prefix on a name.
 */
package cydetec.link.lease.biz.manager.rolesource;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.FlowLayout;
import com.cydetec.lease.common.view.tag.TagColorView;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.manager.HouseRoleSource;

public class RoleSourceUIManager {

    public static void showSourceWithTag(Context context, String source, FlowLayout flowLayout) {
        // An empty or null source adds no tag. Otherwise each call appends one new tag.
        if (!TextUtils.isEmpty(source)) {
            int textColor = R.color.lease_alliance_brand;
            int bgColor = R.color.lease_alliance_brand;
            // Only CYDETEC gets green. Any other non-empty source uses the alliance brand color.
            // Text and border share that color over a transparent fill.
            if (HouseRoleSource.CYDETEC.equalsIgnoreCase(source)) {
                textColor = R.color.main_cydetec_green;
                bgColor = R.color.main_cydetec_green;
            }

            TagColorView sourceTag = new TagColorView(context);
            // The colors are held as resource ids until this point and are resolved to color
            // values only while the tag is built.
            View tag = sourceTag.setTagText(source)
                    .setTagTextColor(UIUtils.getColor(textColor))
                    .setTagBorderColor(UIUtils.getColor(bgColor))
                    .setTagBackgroundColor(UIUtils.getColor(R.color.transparent))
                    .build();

            flowLayout.addView(tag);
        }
    }

    public static String showSourceWithName(String name, String source) {
        if (!TextUtils.isEmpty(source)) {
            // For example, source A and name Room 1 give "A-Room 1". An empty or null source
            // returns the name unchanged.
            name = String.format("%s-%s", source, name);
        }

        return name;
    }
}
