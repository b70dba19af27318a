package com.telratro.magoemonecole.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Modal progress dialog with a message, shown and dismissed by the activities through the
 * framework getFragmentManager() under TAG_PROGRESS_DIALOG.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG_PROGRESS_DIALOG = "progress_dialog";
    private static final String ARG_MESSAGE = "message";

    /**
     * The message travels in the arguments so the framework can restore it when it recreates the
     * fragment through the no-argument constructor.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog stays until the activity dismisses it.
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // Only newInstance sets the arguments, so a fragment built any other way has none to read
        // here.
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        return dialog;
    }
}
