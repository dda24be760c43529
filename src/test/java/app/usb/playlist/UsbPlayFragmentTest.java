/*
 * Builds a USB drive from files in a temporary folder, points the usb.drive property at it and
 * starts MainActivity. Then it walks the playlist as a user would: open a folder, play a track, go
 * back and refresh, checking the rows, the title, the selected row and the amplifier's play
 * message.
 */
package app.usb.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tigerapp.nakamichi_application_360b.MainActivity;
import com.tigerapp.nakamichi_application_360b.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UsbPlayFragmentTest {
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    private RecyclerView list;

    /**
     * Amplifier reads the property on every call, so it must be cleared or other tests would see
     * this drive.
     */
    @After
    public void unsetDrive() {
        System.clearProperty("usb.drive");
    }

    @Test
    public void browsesAndPlaysTheDrive() throws Exception {
        // Created out of name order to show that folders and tracks are listed sorted.
        for (String track : new String[] {"B/b2.mp3", "A/a1.mp3", "B/b1.mp3", "A/a2.mp3"}) {
            File file = new File(drive.getRoot(), track);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Set before the activity starts, since onPostCreate loads the folder list.
        System.setProperty("usb.drive", drive.getRoot().getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerview_usb_play);
        TextView title = (TextView) activity.findViewById(R.id.tv_playlist_title);
        assertEquals(Arrays.asList("A", "B"), rows());

        // Row 1 is folder B, the second in name order.
        list.getChildAt(1).performClick();
        assertEquals("B", title.getText().toString());
        assertEquals(Arrays.asList("b1.mp3", "b2.mp3"), rows());

        // Row 1 is now b2.mp3, the second track of B.
        list.getChildAt(1).performClick();
        // Lets the list redraw after the selection before its rows are checked.
        rows();
        // The first Amplifier message, since the start only reads parameters and sends none.
        assertEquals("play B/b2.mp3", ShadowLog.getLogsForTag("Amplifier").get(0).msg);
        assertEquals("b2.mp3", ((TextView) activity.findViewById(R.id.tv_track_info)).getText().toString());
        assertFalse(list.getChildAt(0).isSelected());
        assertTrue(list.getChildAt(1).isSelected());

        activity.findViewById(R.id.btn_playlist_back).performClick();
        assertEquals("Folders", title.getText().toString());
        assertEquals(Arrays.asList("A", "B"), rows());
        // Going back clears the selection.
        assertFalse(list.getChildAt(1).isSelected());

        activity.findViewById(R.id.btn_refresh).performClick();
        // Refresh renames the same two folders, so no rows are duplicated.
        assertEquals(Arrays.asList("A", "B"), rows());
    }

    private List<String> rows() {
        // Runs pending main thread work so the RecyclerView lays out its latest data first.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }
}
