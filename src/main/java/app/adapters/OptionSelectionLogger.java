package app.adapters;

// Default listener: reads the tag but reports nothing.
public class OptionSelectionLogger implements OptionGroupAdapter.OptionChangeListener {
    /**
     * The adapter argument is ignored. Option price changes go nowhere through this default.
     */
    public OptionSelectionLogger(OptionGroupAdapter adapter) {
    }

    @Override
    public void onOptionChanged(int newPrice) {
        // Only the tag is read. No message is built or sent.
        String tag = OptionGroupAdapter.TAG;
    }
}
