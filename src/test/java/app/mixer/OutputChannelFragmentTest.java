/*
 * Drives one output strip of a started MainActivity by clicks, drags and setter calls. It checks
 * what the strip shows, that volume buttons stay within 0..60, and the exact parameter messages
 * the amplifier receives for mute, phase, volume and router on one channel.
 */
package app.mixer;

import static app.mixer.MixerFragmentTest.drag;
import static app.mixer.MixerFragmentTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tigerapp.nakamichi_application_360b.MainActivity;
import com.tigerapp.nakamichi_application_360b.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputChannelFragmentTest {
    @Test
    public void stripSetsChannelOnAmplifier() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each strip sits in its own container, so child 2 is channel 2, labelled Out 3.
        View strip = ((ViewGroup) activity.findViewById(R.id.layout_outputs)).getChildAt(2);
        SeekBar seekBar = (SeekBar) strip.findViewById(R.id.seekbar_vol);
        assertEquals("Out 3", text(strip, R.id.tv_output_ch_label));

        // Mute and phase each send 1 when switched on.
        strip.findViewById(R.id.btn_spk_mute).performClick();
        strip.findViewById(R.id.btn_phase).performClick();
        assertTrue(((ToggleButton) strip.findViewById(R.id.btn_spk_mute)).isChecked());
        // The checked mute button reads Mute.
        assertEquals("Mute", text(strip, R.id.btn_spk_mute));

        // The drag is reported as a user change and sends volume 30.
        drag(seekBar, 30);
        assertVolume(strip, 30);
        // One plus press moves this strip by 3.
        strip.findViewById(R.id.btn_volume_up).performClick();
        assertVolume(strip, 33);

        // Router starts at 0 (Left) and steps 1, 2 and back to 0, the wrap in
        // MainActivity.onRouterClicked.
        for (String router : new String[] {"Right", "Mono", "Left"}) {
            strip.findViewById(R.id.tv_router).performClick();
            assertEquals(router, text(strip, R.id.tv_router));
        }
        // Channel 2 is codeGroupB[2] 1804 (mute), C 1837 (phase), D 1820 (volume), R 1853 (router).
        assertEquals(Arrays.asList("param 1804 = 1", "param 1837 = 1", "param 1820 = 30", "param 1820 = 33",
                "param 1853 = 1", "param 1853 = 2", "param 1853 = 0"), sent());
    }

    @Test
    public void volumeButtonsStayInRange() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View strip = ((ViewGroup) activity.findViewById(R.id.layout_outputs)).getChildAt(0);
        // A minus press at 0 stays at 0.
        strip.findViewById(R.id.btn_volume_down).performClick();
        assertVolume(strip, 0);
        drag((SeekBar) strip.findViewById(R.id.seekbar_vol), 59);
        // From 59, one plus press stops at 60 rather than 62.
        strip.findViewById(R.id.btn_volume_up).performClick();
        assertVolume(strip, 60);
    }

    @Test
    public void settersShowWhatTheyAreGiven() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View strip = ((ViewGroup) activity.findViewById(R.id.layout_outputs)).getChildAt(0);
        // The strip is the container, so its id finds the fragment added there.
        OutputChannelFragment fragment = (OutputChannelFragment) activity.getSupportFragmentManager()
                .findFragmentById(strip.getId());

        // An unhidden cover hides the phase button; hiding the cover brings it back.
        fragment.setCoverHidden(false);
        assertEquals(View.VISIBLE, strip.findViewById(R.id.tv_enable_cover).getVisibility());
        assertEquals(View.INVISIBLE, strip.findViewById(R.id.btn_phase).getVisibility());
        fragment.setCoverHidden(true);
        assertEquals(View.GONE, strip.findViewById(R.id.tv_enable_cover).getVisibility());
        assertEquals(View.VISIBLE, strip.findViewById(R.id.btn_phase).getVisibility());

        fragment.setRouter(2);
        assertEquals("Mono", text(strip, R.id.tv_router));
        // 3 shows Left, the same text as router 0.
        fragment.setRouter(3);
        assertEquals("Left", text(strip, R.id.tv_router));

        fragment.setMute(true);
        fragment.setPhase(true);
        fragment.setChannelSelected(true);
        fragment.setMuteEnabled(false);
        fragment.setPhaseEnabled(false);
        fragment.setRouterEnabled(false);
        fragment.setVolumeEnabled(false);
        assertTrue(((ToggleButton) strip.findViewById(R.id.btn_spk_mute)).isChecked());
        assertTrue(((ToggleButton) strip.findViewById(R.id.btn_phase)).isChecked());
        assertTrue(strip.findViewById(R.id.layout_output_ch).isSelected());
        for (int id : new int[] {R.id.btn_spk_mute, R.id.btn_phase, R.id.tv_router, R.id.seekbar_vol}) {
            assertFalse(strip.findViewById(id).isEnabled());
        }
    }

    /**
     * The seek bar and both number views must show the same volume.
     */
    private static void assertVolume(View strip, int volume) {
        assertEquals(volume, ((SeekBar) strip.findViewById(R.id.seekbar_vol)).getProgress());
        assertEquals(String.valueOf(volume), text(strip, R.id.tv_volume));
        assertEquals(String.valueOf(volume), text(strip, R.id.tv_gain));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
