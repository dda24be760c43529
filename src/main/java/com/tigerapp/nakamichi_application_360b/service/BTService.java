package com.tigerapp.nakamichi_application_360b.service;

import android.util.SparseIntArray;

import java.util.List;

import amplifier.Amplifier;

/**
 * The app's table of the amplifier's parameter values. Every value set is kept and sent on to the
 * amplifier; the USB calls hand on to the amplifier's drive.
 */
public class BTService {
    private SparseIntArray paramValues = new SparseIntArray();
    private Amplifier amplifier = new Amplifier();

    /**
     * 0 until a value is set.
     */
    public int getParamValue(int code) {
        return paramValues.get(code);
    }

    public void setParamValue(int code, int value) {
        paramValues.put(code, value);
        amplifier.sendParam(code, value);
    }

    public List<String> getUsbFolders() {
        return amplifier.getUsbFolders();
    }

    public List<String> getUsbTracks(int folderId) {
        return amplifier.getUsbTracks(folderId);
    }

    public void playUsbTrack(int folderId, int trackId) {
        amplifier.playUsbTrack(folderId, trackId);
    }
}
