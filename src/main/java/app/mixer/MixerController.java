package app.mixer;

/**
 * Receives every value the mixer screen changes, by parameter code.
 */
public interface MixerController {
    void onMixerChanged(int code, int value);
}
