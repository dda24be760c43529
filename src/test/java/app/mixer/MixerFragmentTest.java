/*
 * Tests the mixer on a fully started MainActivity. One test checks that each output keeps its own
 * input selection and level when switching outputs, and that only the changes made are sent to the
 * amplifier; the other checks the output and input labels for the output counts 6 and 12.
 */
package app.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.PlayerConstants;
import com.tigerapp.nakamichi_application_360b.MainActivity;
import com.tigerapp.nakamichi_application_360b.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MixerFragmentTest {
    @Test
    public void eachOutputKeepsItsInputs() {
        // setup() runs the activity through create, post-create and resume, so the fragments are
        // drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton out1 = (RadioButton) activity.findViewById(R.id.rd_mixer_out1);
        RadioButton out2 = (RadioButton) activity.findViewById(R.id.rd_mixer_out2);
        View in3 = activity.findViewById(R.id.layout_mixer_in3);
        View label = in3.findViewById(R.id.layout_mixer_in_label);
        SeekBar seekBar = (SeekBar) in3.findViewById(R.id.seekbar_mixer);
        TextView value = (TextView) in3.findViewById(R.id.tv_mixer_in_value);

        label.performClick();
        // Moves input 3 on output 1 to level 40.
        drag(seekBar, 40);
        assertTrue(label.isSelected());
        assertEquals("40", value.getText().toString());

        // Output 2 has its own state: input 3 unselected and at 0.
        out2.performClick();
        assertTrue(out2.isChecked());
        assertFalse(out1.isChecked());
        assertFalse(label.isSelected());
        assertEquals(0, seekBar.getProgress());
        assertEquals("0", value.getText().toString());

        // Going back to output 1 restores both the selection and the level.
        out1.performClick();
        assertTrue(out1.isChecked());
        assertFalse(out2.isChecked());
        assertTrue(label.isSelected());
        assertEquals(40, seekBar.getProgress());

        // The mixer is found by the container id it was added to in MainActivity.
        MixerFragment mixer = (MixerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_mixer);
        // Switching from code must check the matching radio button as a click does.
        mixer.onOutputChanged(1);
        assertTrue(out2.isChecked());
        assertFalse(label.isSelected());
        mixer.onOutputChanged(0);

        // A click on the input's icon deselects the input.
        in3.findViewById(R.id.iv_mixer_in_label).performClick();
        assertFalse(label.isSelected());
        // mixerCodes[0 * 18 + 2] is 6; level 40 is 40 * 256.
        assertEquals(Arrays.asList("param 6 = 1", "param 6 = 10241", "param 6 = 10240"), sent());
    }

    @Test
    public void labelsFollowRetryCount() {
        // outputCount is static and shared by every test, so it is put back to 12 in finally.
        PlayerConstants.outputCount = 6;
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("Out 6", ((TextView) activity.findViewById(R.id.rd_mixer_out6)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rd_mixer_out6).getVisibility());
            // Outputs past the count are hidden.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.rd_mixer_out7).getVisibility());
            assertEquals("Input 1", label(activity, R.id.layout_mixer_in1));
            assertEquals("USB L", label(activity, R.id.layout_mixer_in9));
            assertEquals("Coaxial R", label(activity, R.id.layout_mixer_in18));
        } finally {
            PlayerConstants.outputCount = 12;
        }
        // A new activity after the reset shows the labels for twelve outputs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("In 8", label(activity, R.id.layout_mixer_in8));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rd_mixer_out12).getVisibility());
    }

    private static String label(MainActivity activity, int inputId) {
        View input = activity.findViewById(inputId);
        return ((TextView) input.findViewById(R.id.tv_mixer_in_label)).getText().toString();
    }

    /**
     * Moves the seek bar as a user's drag does.
     */
    static void drag(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        // Calls the listener with fromUser true, which setProgress alone does not pass.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    /**
     * The parameters the amplifier stand-in was sent.
     */
    static List<String> sent() {
        List<String> messages = new ArrayList<>();
        // Every Amplifier.sendParam and playUsbTrack logs under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Amplifier")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
