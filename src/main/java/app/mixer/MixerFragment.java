/*
 * Shows a mixer matrix in which one output is selected at a time and 18 input strips edit that
 * output's row of device parameters. A click on a strip's label area flips bit 0 of its parameter.
 * A seek bar drag writes a new level in the upper byte and keeps bit 0. Both paths read the
 * current value from BTService and send the new one through the MixerController. selectedOutput is
 * the shared state that picks the row, and an output click or onOutputChanged re-reads all 18
 * strips. setService and setMixerController must be called before any of these events, because the
 * handlers dereference both.
 */
package app.mixer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.CommandCodes;
import app.device.PlayerConstants;
import com.tigerapp.nakamichi_application_360b.R;
import com.tigerapp.nakamichi_application_360b.service.BTService;

/**
 * Mixer matrix screen with 12 output buttons and 18 input strips. Each (output, input) pair has
 * its own parameter at CommandCodes.mixerCodes[output * 18 + input].
 */
public class MixerFragment extends Fragment {
    /**
     * Array order sets the output index. The index of a clicked button becomes selectedOutput and
     * picks the 18-entry row of mixerCodes.
     */
    private static final int[] outputRadioIds = new int[] {
            R.id.rd_mixer_out1,
            R.id.rd_mixer_out2,
            R.id.rd_mixer_out3,
            R.id.rd_mixer_out4,
            R.id.rd_mixer_out5,
            R.id.rd_mixer_out6,
            R.id.rd_mixer_out7,
            R.id.rd_mixer_out8,
            R.id.rd_mixer_out9,
            R.id.rd_mixer_out10,
            R.id.rd_mixer_out11,
            R.id.rd_mixer_out12,
    };

    /**
     * Array order sets the input index 0..17 used as the column within the selected output's row
     * of mixerCodes.
     */
    private static final int[] inputLayoutIds = new int[] {
            R.id.layout_mixer_in1,
            R.id.layout_mixer_in2,
            R.id.layout_mixer_in3,
            R.id.layout_mixer_in4,
            R.id.layout_mixer_in5,
            R.id.layout_mixer_in6,
            R.id.layout_mixer_in7,
            R.id.layout_mixer_in8,
            R.id.layout_mixer_in9,
            R.id.layout_mixer_in10,
            R.id.layout_mixer_in11,
            R.id.layout_mixer_in12,
            R.id.layout_mixer_in13,
            R.id.layout_mixer_in14,
            R.id.layout_mixer_in15,
            R.id.layout_mixer_in16,
            R.id.layout_mixer_in17,
            R.id.layout_mixer_in18,
    };

    private RadioButton[] outputButtons;
    /**
     * These six arrays are parallel: index i in each of them belongs to input strip i, in the
     * order of inputLayoutIds.
     */
    private LinearLayout[] inputLayouts;
    private LinearLayout[] inputLabelLayouts;
    private ImageView[] inputIcons;
    private TextView[] inputLabels;
    private TextView[] inputValues;
    private SeekBar[] inputSeekBars;

    /**
     * Starts at 0, but checks and strip values are not drawn until an output click or
     * onOutputChanged, so until then the strips show the initial progress of 0.
     */
    private int selectedOutput = 0;

    private MixerController mixerController;
    /**
     * Read before every write, so the bits the user is not changing are taken from the device's
     * current value.
     */
    private BTService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixer, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Button labels come from track_title entries 0..11, so that array needs at least 12
        // entries.
        outputButtons = new RadioButton[12];
        for (int i = 0; i < outputButtons.length; i++) {
            outputButtons[i] = (RadioButton) view.findViewById(outputRadioIds[i]);
            outputButtons[i].setText(getResources().getTextArray(R.array.track_title)[i]);
            outputButtons[i].setOnClickListener(clickListener);
        }
        // Only the first PlayerConstants.outputCount outputs stay visible. INVISIBLE keeps their
        // layout space. A count of 12 or more hides nothing.
        for (int i = PlayerConstants.outputCount; i < outputButtons.length; i++) {
            outputButtons[i].setVisibility(View.INVISIBLE);
        }

        inputLayouts = new LinearLayout[18];
        inputLabelLayouts = new LinearLayout[18];
        inputIcons = new ImageView[18];
        inputLabels = new TextView[18];
        inputValues = new TextView[18];
        inputSeekBars = new SeekBar[18];
        for (int i = 0; i < inputLayouts.length; i++) {
            inputLayouts[i] = (LinearLayout) view.findViewById(inputLayoutIds[i]);

            // Children are looked up inside each strip's own layout because every strip reuses the
            // same child ids.
            inputLabelLayouts[i] = (LinearLayout) inputLayouts[i].findViewById(R.id.layout_mixer_in_label);
            // The label layout, icon and text all share the click listener, so a tap on any part
            // of the label toggles the input. The on/off state is kept only as the label layout's
            // selected flag.
            inputLabelLayouts[i].setOnClickListener(clickListener);

            inputIcons[i] = (ImageView) inputLayouts[i].findViewById(R.id.iv_mixer_in_label);
            inputIcons[i].setOnClickListener(clickListener);

            inputLabels[i] = (TextView) inputLayouts[i].findViewById(R.id.tv_mixer_in_label);
            inputLabels[i].setOnClickListener(clickListener);
            // Inputs 1..8 are numbered, with the prefix chosen by whether outputCount exceeds 6.
            // Inputs 9..18 take entries 0..9 of mixer_in_title, so that array needs at least 10
            // entries.
            if (i < 8) {
                String title = "";
                if (PlayerConstants.outputCount > 6) {
                    title = getResources().getString(R.string.mixer_in) + (i + 1);
                }
                else {
                    title = getResources().getString(R.string.mixer_in_1) + (i + 1);
                }
                inputLabels[i].setText(title);
            }
            else {
                inputLabels[i].setText(getResources().getStringArray(R.array.mixer_in_title)[i - 8]);
            }

            inputValues[i] = (TextView) inputLayouts[i].findViewById(R.id.tv_mixer_in_value);
            inputSeekBars[i] = (SeekBar) inputLayouts[i].findViewById(R.id.seekbar_mixer);
            // The range 0..100 matches the clamp applied in updateInput when values are read back.
            inputSeekBars[i].setMax(100);
            inputSeekBars[i].setProgress(0);
            inputSeekBars[i].setOnSeekBarChangeListener(seekBarListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each click runs both loops, and a view can match at most one entry, so an output
            // click changes selection and an input click toggles one strip.
            for (int i = 0; i < outputButtons.length; i++) {
                if (view == outputButtons[i]) {
                    selectedOutput = i;
                    updateOutputChecks();
                    updateInputs();
                }
            }

            for (int i = 0; i < 18; i++) {
                if (view == inputLabelLayouts[i] || view == inputLabels[i] || view == inputIcons[i]) {
                    // Example: output 2, input 5 gives offset 36 and index 41. mixerCodes needs
                    // 12 * 18 = 216 entries to cover every output.
                    int offset = selectedOutput * 18;
                    int code = CommandCodes.mixerCodes[offset + i];
                    // The current value is fetched so the level bits survive the toggle.
                    int newValue = service.getParamValue(code);
                    // bit 0 holds the input's on/off state
                    if (inputLabelLayouts[i].isSelected()) {
                        newValue = newValue & ~1;
                        inputLabelLayouts[i].setSelected(false);
                    }
                    else {
                        newValue = newValue | 0x01;
                        inputLabelLayouts[i].setSelected(true);
                    }

                    mixerController.onMixerChanged(code, newValue);
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // updateInput's setProgress also lands here with fromUser false, and returning keeps a
            // refresh from echoing values back to the device.
            if (!fromUser) {
                return;
            }

            for (int i = 0; i < 18; i++) {
                if (seekBar == inputSeekBars[i]) {
                    int offset = selectedOutput * 18;
                    int code = CommandCodes.mixerCodes[offset + i];
                    int value = service.getParamValue(code);
                    // level is stored in the upper byte, the on/off bit is kept
                    int newValue = progress * 256;
                    if ((value & 0x0001) > 0) {
                        newValue += 0x0001;
                    }
                    mixerController.onMixerChanged(code, newValue);
                    inputValues[i].setText(String.format("%d", progress));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Reverse of the two write paths. Bit 0 sets the label's selected state, and value / 256
     * becomes the level, capped at 100. Example: 28161 (0x6E01) selects the label, gives 110, and
     * shows 100.
     */
    private void updateInput(int index) {
        int offset = selectedOutput * 18;
        int code = CommandCodes.mixerCodes[offset + index];
        int value = service.getParamValue(code);

        if ((value & 0x0001) > 0) {
            inputLabelLayouts[index].setSelected(true);
        }
        else {
            inputLabelLayouts[index].setSelected(false);
        }

        // Integer division drops the whole low byte, including bit 0, which was already used
        // above.
        value = value / 256;
        if (value > 100) {
            value = 100;
        }
        inputSeekBars[index].setProgress(value);
        inputValues[index].setText(String.format("%d", value));
    }

    private void updateInputs() {
        for (int i = 0; i < 18; i++) {
            updateInput(i);
        }
    }

    private void updateOutputChecks() {
        // Only the button at selectedOutput ends up checked. A selectedOutput outside 0..11 leaves
        // every button unchecked.
        for (int i = 0; i < outputButtons.length; i++) {
            if (i == selectedOutput) {
                outputButtons[i].setChecked(true);
            }
            else {
                outputButtons[i].setChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        mixerController = null;

        super.onDestroy();
    }

    public void setService(BTService service) {
        this.service = service;
    }


    public void setMixerController(MixerController controller) {
        this.mixerController = controller;
    }

    /**
     * Selects the given output and redraws the checks and all strips for it.
     */
    public void onOutputChanged(int output) {
        // output must be 0..11 to match a button and a row of mixerCodes. Nothing here checks the
        // range.
        selectedOutput = output;
        updateOutputChecks();
        updateInputs();
    }
}
