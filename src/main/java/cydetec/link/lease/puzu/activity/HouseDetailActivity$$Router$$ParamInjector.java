/*
 * Copies the "house_id" extra from the launching intent into HouseDetailActivity's private houseId
 * field through reflection. It returns early when the intent has no extras, and any reflection
 * error is printed and swallowed.
 */
package cydetec.link.lease.puzu.activity;

import android.os.Bundle;

import com.cydetec.router2.ParamInjector;

import java.lang.reflect.Field;

public class HouseDetailActivity$$Router$$ParamInjector implements ParamInjector {
    @Override public void inject(Object rtnTarget) {
        final  cydetec.link.lease.puzu.activity.HouseDetailActivity inject= ((cydetec.link.lease.puzu.activity.HouseDetailActivity)rtnTarget);
        Bundle data = inject.getIntent().getExtras();
        if (data == null) return;
        try {
            // inject all fields
            Field field;


            field = cydetec.link.lease.puzu.activity.HouseDetailActivity.class.getDeclaredField("houseId");
            field.setAccessible(true);
            // Reading the field first makes its current value the default, so a missing key leaves
            // houseId unchanged.
            field.set(inject, data.getString("house_id", (String) field.get(inject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
