/*
 * Holds a volume between 0 and max and moves it by step when the minus or plus button is pressed,
 * showing the number and passing it to the VolumeListener. setVolume sets the value from outside
 * without reporting it; showVolume only writes once the view exists.
 */
package app.mixer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tigerapp.nakamichi_application_360b.R;

/**
 * Minus and plus buttons around the volume. A press moves the volume by step within 0..max and
 * reports it to the VolumeListener.
 */
public class VolumeFragment extends Fragment {
    /**
     * step and max come only through the constructor.
     */
    private int step;
    private int max;
    private int volume;

    private TextView volumeText;

    private VolumeListener volumeListener;

    /**
     * Lint's ValidFragment check flags a fragment constructor that takes arguments; it is silenced
     * here.
     */
    @SuppressLint("ValidFragment")
    public VolumeFragment(int step, int max) {
        this.step = step;
        this.max = max;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume, container, false);

        volumeText = (TextView) view.findViewById(R.id.tv_volume);
        view.findViewById(R.id.btn_volume_down).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_volume_up).setOnClickListener(clickListener);
        // Shows any volume set through setVolume before the view existed.
        showVolume();

        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The plus button adds step; any other id, the minus button, subtracts it.
            int change = view.getId() == R.id.btn_volume_up ? step : -step;
            // Clamps to 0..max: with step 3 and max 60, 59 + 3 = 62 becomes 60 and 0 - 3 becomes
            // 0.
            volume = Math.max(0, Math.min(max, volume + change));
            showVolume();
            // Reports after every press, even when clamping left the value unchanged.
            volumeListener.onVolumeChanged(volume);
        }
    };

    /**
     * Shows the volume without reporting it; the view shows it once created.
     */
    public void setVolume(int volume) {
        // Not clamped here; the value is stored as given.
        this.volume = volume;
        showVolume();
    }

    private void showVolume() {
        // volumeText is null until onCreateView runs.
        if (volumeText != null) {
            volumeText.setText(String.format("%d", volume));
        }
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }
}
