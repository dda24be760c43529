/*
 * Drives one output channel strip: label, gain text, router text, mute and phase toggles, a 0..60
 * seek bar, and a child VolumeFragment. User actions on mute, phase, router, the seek bar or the
 * child volume go to the OutputChannelListener, tagged with this strip's channel index. The setX
 * methods let the owner push device state back into the views. Both the views and the listener are
 * needed: the setters work only after onCreateView, and user events require setListener first.
 */
package app.mixer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tigerapp.nakamichi_application_360b.R;

public class OutputChannelFragment extends Fragment {
    /**
     * Selects the track_title label and is passed unchanged to every listener call.
     */
    private int channel;
    private int router;

    private TextView channelLabel;
    private TextView coverText;
    private LinearLayout channelLayout;
    private TextView routerText;
    private ToggleButton muteButton;
    private ToggleButton phaseButton;
    private TextView gainText;
    private SeekBar volumeSeekBar;
    private VolumeFragment volumeFragment;

    private OutputChannelListener listener;

    @SuppressLint("ValidFragment")
    public OutputChannelFragment(int ch) {
        this.channel = ch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_output_ch, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        channelLayout = (LinearLayout) view.findViewById(R.id.layout_output_ch);

        channelLabel = (TextView) view.findViewById(R.id.tv_output_ch_label);
        // channel must be a valid index into track_title.
        channelLabel.setText(getResources().getStringArray(R.array.track_title)[channel]);

        gainText = (TextView) view.findViewById(R.id.tv_gain);
        gainText.setOnClickListener(clickListener);

        routerText = (TextView) view.findViewById(R.id.tv_router);
        routerText.setOnClickListener(clickListener);

        muteButton = (ToggleButton) view.findViewById(R.id.btn_spk_mute);
        muteButton.setOnClickListener(clickListener);

        phaseButton = (ToggleButton) view.findViewById(R.id.btn_phase);
        phaseButton.setOnClickListener(clickListener);

        volumeFragment = new VolumeFragment(3, 60);
        volumeFragment.setVolumeListener(volumeListener);
        // The child volume control is added through this fragment's child fragment manager. Its
        // changes come back through volumeListener.
        FragmentTransaction transaction =  getChildFragmentManager().beginTransaction();
        transaction.add(R.id.layout_vol_output, volumeFragment);
        transaction.commit();

        volumeSeekBar = (SeekBar) view.findViewById(R.id.seekbar_vol);
        // Seek bar progress, and so the gain text, run from 0 to 60.
        volumeSeekBar.setMax(60);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        coverText = (TextView) view.findViewById(R.id.tv_enable_cover);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A ToggleButton flips its checked state before its click listener runs, so isChecked
            // gives the new state that is reported.
            if (view == muteButton) {
                listener.onMuteChanged(channel, muteButton.isChecked());
            }
            else if (view == phaseButton) {
                listener.onPhaseChanged(channel, phaseButton.isChecked());
            }
            else if (view == routerText) {
                listener.onRouterClicked(channel);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setVolume's setProgress arrives with fromUser false, so pushing device state in does
            // not send it back out.
            if (fromUser) {
                listener.onVolumeChanged(channel, progress);
                gainText.setText(String.format("%d", progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    VolumeListener volumeListener = new VolumeListener() {
        @Override
        public void onVolumeChanged(int vol) {
            listener.onVolumeChanged(channel, vol);
            gainText.setText(String.format("%d", vol));
        }
    };

    @Override
    public void onDestroy() {
        listener = null;

        super.onDestroy();
    }

    public void setCoverHidden(boolean hidden) {
        // true hides the cover text and shows the phase button. false shows the cover and makes
        // the phase button INVISIBLE, which keeps its layout space.
        if (hidden) {
            coverText.setVisibility(View.GONE);
            phaseButton.setVisibility(View.VISIBLE);
        }
        else {
            coverText.setVisibility(View.VISIBLE);
            phaseButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the child control, seek bar and gain text together. The seek bar change is not
     * user-driven, so the listener is not called from here.
     */
    public void setVolume(int volume) {
        volumeFragment.setVolume(volume);
        volumeSeekBar.setProgress(volume);
        gainText.setText(String.format("%d", volume));
    }

    public void setMute(boolean mute) {
        muteButton.setChecked(mute);
    }

    public void setMuteEnabled(boolean enabled) {
        muteButton.setEnabled(enabled);
    }

    public void setListener(OutputChannelListener listener) {
        this.listener = listener;
    }

    public void setChannelSelected(boolean selected) {
        channelLayout.setSelected(selected);
    }

    public void setPhase(boolean phase) {
        phaseButton.setChecked(phase);
    }

    public void setPhaseEnabled(boolean enabled) {
        phaseButton.setEnabled(enabled);
    }

    public void setRouter(int router) {
        // An index past the end of ch_router_item falls back to 0. For example, with 4 entries a
        // router of 5 shows entry 0. router must not be negative.
        if (router >= getResources().getTextArray(R.array.ch_router_item).length) {
            router = 0;
        }
        this.router = router;
        routerText.setText(getResources().getTextArray(R.array.ch_router_item)[router]);
    }

    public void setRouterEnabled(boolean enabled) {
        routerText.setEnabled(enabled);
    }

    public void setVolumeEnabled(boolean enabled) {
        volumeSeekBar.setEnabled(enabled);
    }
}
