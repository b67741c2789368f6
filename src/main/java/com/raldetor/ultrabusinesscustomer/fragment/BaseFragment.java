/*
 * Holds the context from onAttach, which the progress dialog and toasts need. They therefore work
 * only once the fragment has been attached. Only one progress dialog is kept at a time.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;

/**
 * Base of the app's pages: the host's context, the page-change listener the host hands on, a
 * progress dialog and toasts.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected PageChangeListener pageChangeListener;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until the first attach and is not cleared when the fragment is
        // detached.
        mContext = context;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void showProgress() {
        // Dismissing any earlier dialog first means a second call replaces the dialog. Without
        // this, the old dialog would stay on screen with no reference left to dismiss it.
        hideProgress();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading...please wait");
        // Because the dialog cannot be cancelled, the user cannot dismiss it: only hideProgress
        // removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToastShort(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
