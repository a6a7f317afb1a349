/*
 * Shows the sensory info dialog in a bare FragmentActivity, with a listener that copies the
 * submitted level map into submitted. The tests check the lighting choices it offers, the values
 * it submits and the theme of its window. They also check that an incomplete form is refused with
 * a toast while the dialog stays open.
 */
package cydetec.link.lease.collect.fragment.in_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.collect.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class SensoryInfoDialogFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Collects whatever the dialog submits; it stays empty when a submission is refused.
     */
    private final Map<String, Integer> submitted = new HashMap<>();

    private SensoryInfoDialogFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SensoryInfoDialogFragment dialog = new SensoryInfoDialogFragment();
        // The listener is a Kotlin function type, so from Java it must return Unit.INSTANCE.
        dialog.setOnSubmitListener(form -> {
            submitted.putAll(form);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "SensoryInfoDialog");
        // The tests look up views as soon as show returns, so settle runs first.
        LeaseTestEnv.settle();
        return dialog;
    }

    /**
     * Looks up a radio group in the dialog's view by id.
     */
    private static RadioGroup group(SensoryInfoDialogFragment dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    @Test
    public void showsTheServersLevelsAndSubmitsTheChosenValues() {
        SensoryInfoDialogFragment dialog = show();

        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.contentContainer).getVisibility());
        RadioGroup lighting = group(dialog, R.id.lighting_radio_group);
        // Lighting offers three choices, and the first is labelled 明亮.
        assertEquals(3, lighting.getChildCount());
        assertEquals("明亮", ((RadioButton) lighting.getChildAt(0)).getText().toString());
        // RadioGroup.check takes a view id, and the assertions show the submitted level equals
        // that id: checking 2 for lighting submits lightingLevel 2.
        lighting.check(2);
        group(dialog, R.id.noise_radio_group).check(1);
        group(dialog, R.id.odor_radio_group).check(3);
        dialog.getView().findViewById(R.id.submit_button).performClick();

        assertEquals(Integer.valueOf(2), submitted.get("lightingLevel"));
        assertEquals(Integer.valueOf(1), submitted.get("noiseLevel"));
        assertEquals(Integer.valueOf(3), submitted.get("odorLevel"));
    }

    @Test
    public void theDialogIsBuiltWithTheCollectDialogTheme() {
        SensoryInfoDialogFragment dialog = show();

        // CustomDialogTheme gives the window a transparent background
        TypedValue background = new TypedValue();
        // With resolveRefs true, resolveAttribute gives the resource id the window background
        // points to, which is compared with the platform's transparent color.
        dialog.requireDialog().getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(android.R.color.transparent, background.resourceId);
    }

    @Test
    public void anUnansweredLevelKeepsTheDialogOpenWithAHint() {
        SensoryInfoDialogFragment dialog = show();
        // Odor is left unchecked, so one of the three groups has no answer.
        group(dialog, R.id.lighting_radio_group).check(1);
        group(dialog, R.id.noise_radio_group).check(1);

        dialog.getView().findViewById(R.id.submit_button).performClick();

        // A refusal means the callback never runs, the dialog stays added, and the latest toast is
        // the hint.
        assertTrue(submitted.isEmpty());
        assertTrue(dialog.isAdded());
        assertEquals("请完成所有选项", ShadowToast.getTextOfLatestToast());
    }
}
