package app.mixer;

/**
 * Receives what the user changes on an output channel strip, with the strip's channel.
 */
public interface OutputChannelListener {
    void onMuteChanged(int channel, boolean mute);

    void onPhaseChanged(int channel, boolean phase);

    void onRouterClicked(int channel);

    void onVolumeChanged(int channel, int volume);
}
