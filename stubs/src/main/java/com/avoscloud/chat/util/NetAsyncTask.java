// Stands in for the chat companion module's NetAsyncTask (not served here): doInBack on a worker
// thread, onPost on the main thread with what it threw (or null).
package com.avoscloud.chat.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.avoscloud.leanchatlib.utils.LogUtils;

public abstract class NetAsyncTask extends AsyncTask<Void, Void, Void> {

    private final Context ctx;
    private final boolean openDialog;
    private ProgressDialog dialog;
    private Exception exception;

    protected NetAsyncTask(Context ctx, boolean openDialog) {
        this.ctx = ctx;
        this.openDialog = openDialog;
    }

    @Override
    protected void onPreExecute() {
        if (openDialog) {
            dialog = Utils.showSpinnerDialog((Activity) ctx);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            doInBack();
        } catch (Exception e) {
            LogUtils.logException(e);
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        onPost(exception);
    }

    protected abstract void doInBack() throws Exception;

    protected abstract void onPost(Exception e);
}
