/*
 * Builds the main screen from one mixer fragment, twelve output channel fragments and a USB
 * playlist fragment, and serves as the listener for all three. Every change the user makes is
 * written to BTService by parameter code, which stores and sends it on; the output strips' mute,
 * phase, volume and router values are read back from it to draw the strips at start. Folders and
 * tracks come from the service's USB calls and are handed to the playlist by list index, so a
 * folder id or track position is also the index into the service's lists.
 */
package com.tigerapp.nakamichi_application_360b;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import app.device.CommandCodes;
import app.mixer.MixerController;
import app.mixer.MixerFragment;
import app.mixer.OutputChannelFragment;
import app.mixer.OutputChannelListener;
import app.usb.playlist.PlaylistCallback;
import app.usb.playlist.UsbPlayFragment;
import com.tigerapp.nakamichi_application_360b.service.BTService;

/**
 * The start: the mixer, the twelve output strips and the USB playlist, all kept in one BTService.
 */
public class MainActivity extends FragmentActivity
        implements MixerController, OutputChannelListener, PlaylistCallback {
    /**
     * One service per activity; every listener method writes through it.
     */
    private BTService service = new BTService();
    private MixerFragment mixerFragment;
    /**
     * Index is the channel, 0 to 11, also used to pick each channel's code from the CommandCodes
     * groups.
     */
    private OutputChannelFragment[] outputFragments = new OutputChannelFragment[12];
    private UsbPlayFragment usbPlayFragment;
    /**
     * The folder whose tracks are shown; onTrackSelected plays from it.
     */
    private int currentFolder = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // All fourteen fragments go into this one transaction, committed once at the end.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mixerFragment = new MixerFragment();
        mixerFragment.setService(service);
        mixerFragment.setMixerController(this);
        transaction.add(R.id.layout_mixer, mixerFragment);

        LinearLayout outputsLayout = (LinearLayout) findViewById(R.id.layout_outputs);
        for (int ch = 0; ch < outputFragments.length; ch++) {
            // Each strip gets its own container with a generated id, since a fragment is added by
            // container id and the twelve strips have no layout ids of their own.
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            outputsLayout.addView(container);
            outputFragments[ch] = new OutputChannelFragment(ch);
            outputFragments[ch].setListener(this);
            transaction.add(container.getId(), outputFragments[ch]);
        }

        usbPlayFragment = new UsbPlayFragment();
        usbPlayFragment.setCallback(this);
        transaction.add(R.id.layout_playlist, usbPlayFragment);
        transaction.commit();
    }

    /**
     * The fragments' views exist from here on: draw them from the amplifier's current values.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Selects the first output on the mixer.
        mixerFragment.onOutputChanged(0);
        for (int ch = 0; ch < outputFragments.length; ch++) {
            // Until a value is set, the service returns 0, so a fresh start draws volume 0, mute
            // and phase off and router 0.
            outputFragments[ch].setVolume(service.getParamValue(CommandCodes.codeGroupD[ch]));
            // Mute and phase are stored as 1 for on and 0 for off, matching what onMuteChanged and
            // onPhaseChanged write.
            outputFragments[ch].setMute(service.getParamValue(CommandCodes.codeGroupB[ch]) == 1);
            outputFragments[ch].setPhase(service.getParamValue(CommandCodes.codeGroupC[ch]) == 1);
            outputFragments[ch].setRouter(service.getParamValue(CommandCodes.codeGroupR[ch]));
        }
        // Loads the folder list.
        onRefresh();
    }

    @Override
    public void onMixerChanged(int code, int value) {
        service.setParamValue(code, value);
    }

    @Override
    public void onMuteChanged(int channel, boolean mute) {
        service.setParamValue(CommandCodes.codeGroupB[channel], mute ? 1 : 0);
    }

    @Override
    public void onPhaseChanged(int channel, boolean phase) {
        service.setParamValue(CommandCodes.codeGroupC[channel], phase ? 1 : 0);
    }

    @Override
    public void onRouterClicked(int channel) {
        // Steps the router to the next item and wraps at the length of the ch_router_item array:
        // with three items, 2 + 1 = 3 reaches the length and goes back to 0.
        int router = service.getParamValue(CommandCodes.codeGroupR[channel]) + 1;
        if (router >= getResources().getStringArray(R.array.ch_router_item).length) {
            router = 0;
        }
        service.setParamValue(CommandCodes.codeGroupR[channel], router);
        // The strip is told the new value because the click alone did not change its text.
        outputFragments[channel].setRouter(router);
    }

    @Override
    public void onVolumeChanged(int channel, int volume) {
        service.setParamValue(CommandCodes.codeGroupD[channel], volume);
        // Echoes the volume back to the strip so all its volume views agree.
        outputFragments[channel].setVolume(volume);
    }

    @Override
    public void onFolderSelected(int folderId) {
        List<String> tracks = service.getUsbTracks(folderId);
        for (int i = 0; i < tracks.size(); i++) {
            // Track ids are indexes 0..n-1 added in order, so a row position equals its track id;
            // adding again renames rather than duplicates.
            usbPlayFragment.addTrack(folderId, i, tracks.get(i));
        }
        currentFolder = folderId;
        // folderId is an index into the service's folder list, so it also looks up the folder's
        // title.
        usbPlayFragment.showFolderTitle(folderId, service.getUsbFolders().get(folderId));
        usbPlayFragment.refreshList();
    }

    @Override
    public void onTrackSelected(int position) {
        service.playUsbTrack(currentFolder, position);
        usbPlayFragment.setSelectedItem(position);
        // position is used as the track index, which holds because tracks were added with their
        // index as id.
        usbPlayFragment.showTrackInfo(service.getUsbTracks(currentFolder).get(position));
    }

    @Override
    public void onBack() {
        usbPlayFragment.showFolderTitle(-1, getString(R.string.folder_list));
        // Sets the selection to -1 so no row stays marked in the folder list.
        usbPlayFragment.clearSelection();
    }

    @Override
    public void onRefresh() {
        List<String> folders = service.getUsbFolders();
        for (int i = 0; i < folders.size(); i++) {
            // Folders are added with their index as id; a repeat refresh renames the same entries
            // instead of adding new rows.
            usbPlayFragment.addFolder(i, folders.get(i));
        }
        usbPlayFragment.refreshList();
    }
}
