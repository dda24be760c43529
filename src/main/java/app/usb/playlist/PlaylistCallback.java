package app.usb.playlist;

/**
 * Receives the clicks of the USB playlist screen.
 */
public interface PlaylistCallback {
    void onFolderSelected(int folderId);

    void onTrackSelected(int position);

    void onBack();

    void onRefresh();
}
