/*
 * Shows a two-button confirmation dialog as a DialogFragment, using the app's alert dialog style
 * and string resources.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veltalio.xvideosave.R;

/** Asks before leaving the app: Yes closes every screen, No stays. */
public class ExitDialogManager extends DialogFragment {
    public static final String TAG = "ExitDialogManager";

    /**
     * Returns a new fragment on each call; the caller shows it, for example under TAG.
     */
    public static ExitDialogManager getInstance() {
        return new ExitDialogManager();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // finishAffinity finishes this activity and every activity below it in the task with the
        // same affinity; No only dismisses the dialog.
        return new AlertDialog.Builder(requireContext(), R.style.AppAlertDialog)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_yes, (dialog, which) -> requireActivity().finishAffinity())
                .setNegativeButton(R.string.exit_no, (dialog, which) -> dismiss())
                .create();
    }
}
