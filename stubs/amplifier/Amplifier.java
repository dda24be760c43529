package amplifier;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the amplifier, a device reached over Bluetooth: it logs each parameter it is sent
 * and each track it is told to play. Its USB drive is the local folder named by the system
 * property usb.drive: its subfolders in name order are the folders, their files in name order the
 * tracks; there are none when the property is unset.
 */
public class Amplifier {
    public static final String TAG = "Amplifier";

    public void sendParam(int code, int value) {
        Log.i(TAG, "param " + code + " = " + value);
    }

    public List<String> getUsbFolders() {
        String drive = System.getProperty("usb.drive");
        return names(drive == null ? null : new File(drive), true);
    }

    public List<String> getUsbTracks(int folderId) {
        return names(new File(System.getProperty("usb.drive"), getUsbFolders().get(folderId)), false);
    }

    public void playUsbTrack(int folderId, int trackId) {
        Log.i(TAG, "play " + getUsbFolders().get(folderId) + "/" + getUsbTracks(folderId).get(trackId));
    }

    private static List<String> names(File folder, boolean folders) {
        List<String> names = new ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() == folders) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }
}
