// Stand-in for appcompat-v7's AlertDialog, which no reachable registry serves: its Builder is the
// framework's AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    /**
     * Unlike appcompat, show() gives the framework dialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
