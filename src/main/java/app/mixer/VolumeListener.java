/*
 * Gets the volume a VolumeFragment reaches after each minus or plus press.
 */
package app.mixer;

public interface VolumeListener {
    void onVolumeChanged(int volume);
}
