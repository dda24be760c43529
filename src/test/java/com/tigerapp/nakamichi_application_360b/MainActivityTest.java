/*
 * Starts MainActivity and checks that all fourteen fragments are resumed and shown, that the first
 * mixer output is checked, and that each of the twelve strips is labelled by its channel and drawn
 * from default values of 0.
 */
package com.tigerapp.nakamichi_application_360b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the mixer, twelve output strips and the USB playlist are up and drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsMixerStripsAndPlaylist() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 14 is the mixer, the twelve strips and the playlist.
        assertEquals(14, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(fragment.isResumed() && fragment.getView().isShown());
        }
        assertTrue(((RadioButton) activity.findViewById(R.id.rd_mixer_out1)).isChecked());
        ViewGroup outputs = (ViewGroup) activity.findViewById(R.id.layout_outputs);
        assertEquals(12, outputs.getChildCount());
        for (int ch = 0; ch < 12; ch++) {
            ViewGroup strip = (ViewGroup) outputs.getChildAt(ch);
            assertEquals("Out " + (ch + 1), text(strip, R.id.tv_output_ch_label));
            // Router 0 and volume 0 come from the service's default of 0 for values never set.
            assertEquals("Left", text(strip, R.id.tv_router));
            assertEquals("0", text(strip, R.id.tv_volume));
        }
        // android.R.id.content is the activity's root, so the title is found anywhere on the
        // screen.
        assertEquals("Folders", text(activity.findViewById(android.R.id.content), R.id.tv_playlist_title));
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
