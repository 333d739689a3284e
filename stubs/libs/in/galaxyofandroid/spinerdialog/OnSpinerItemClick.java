package in.galaxyofandroid.spinerdialog;

/**
 * Stand-in for the listener of the SpinnerDialog library (in.galaxyofandroid:spinnerdialog, not
 * served by any registry here): told which item was picked and its position in the full list.
 */
public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
