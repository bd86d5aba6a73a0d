/*
 * Keeps the signed-in visitor in a local table row whose Id is pinned to 1, and runs the login
 * flow around that row. loginVisitor works on a background task and first compares the typed
 * credentials with the stored row. On a match it answers with App.getSetInfo() without calling the
 * server. Otherwise it sends the credentials to the server, and on a non-null reply it saves the
 * returned settings and rewrites the row. setCurrentVisitor drops the password unless the user
 * asked to keep it, and setCustomDialogClickListener lets the progress dialog's negative button
 * stop the pending server call.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.CustomProgressDialog;
import com.example.nazemi.atiranhamrah.Dialogs.OnCustomDialogClickListener;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult.ResponseStatus;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.server.ServiceCallInterface;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Visitor extends BaseModel implements Serializable {

    /**
     * Primary key; the row that getCurrentVisitor reads and setCurrentVisitor writes always has Id
     * 1.
     */
    public int Id;
    public String Username;
    public String Password;
    /**
     * When false, setCurrentVisitor clears Password before saving, so the next login with the same
     * username cannot match locally and goes to the server.
     */
    public boolean saveUsername;
    public boolean savePassword;
    public boolean isCurrent;

    /**
     * Returns the row with Id 1, or null when no such row exists.
     */
    public static Visitor getCurrentVisitor() {
        Visitor visitor = SQLite.select()
                .from(Visitor.class)
                .where(Visitor_Table.Id.eq(1))
                .querySingle();
        return visitor;
    }

    private static void setCurrentVisitor(Visitor visitor) {
        // Forcing Id 1 makes each save overwrite the one current-visitor row instead of adding
        // another, whatever Id the caller set.
        visitor.Id = 1;
        // The password is kept only when the user chose to save it.
        if (!visitor.savePassword)
            visitor.Password = null;
        visitor.save();
    }

    /**
     * Matches Username exactly through SQLite's default case-sensitive comparison, unlike
     * loginVisitor's equalsIgnoreCase; querySingle gives the first match or null.
     */
    public static Visitor getVisitor(String Username) {
        Visitor visitor = SQLite.select()
                .from(Visitor.class)
                .where(Visitor_Table.Username.eq(Username))
                .querySingle();
        return visitor;
    }

    /**
     * Starts the login on a background task and returns it so the caller can cancel it;
     * isCancelled is checked once, before any work. The task's own result is always null, so
     * outcomes reach the caller only through onServerResult. Example: the stored row has Username
     * "user1" and a null Password because savePass was false. Typing "USER1" matches the name, but
     * password.equals(null) is false, so the request goes to the server carrying the stored Id.
     */
    public static AsyncTask<Void, Void, ResponseStatus> loginVisitor(final AlertDialog progress, final String userName, final String password, final boolean saveUser, final boolean savePass, final OnServerResult<SetInfo> onServerResult) {
        return new AsyncTask<Void, Void, ResponseStatus>() {

            @Override
            protected ResponseStatus doInBackground(Void... voids) {
                if (!isCancelled()) {
                    Visitor visitor = getCurrentVisitor();
                    final Visitor loginVisitor = new Visitor();
                    // اگر نام کاربری وارد شده با نام کاربری قبلی یکی باشه
                    if (visitor != null && userName.equalsIgnoreCase(visitor.Username)) {
                        // اگر رمز عبور وارد شده با رمز عبور قبلی یکی باشه
                        if (password.equals(visitor.Password)) {
                            visitor.saveUsername = saveUser;
                            visitor.savePassword = savePass;
                            setCurrentVisitor(visitor);

                            // On a local match a result with Status 1 and the current settings is
                            // built here and handed to the caller, so no network request is made.
                            AtiranResult<SetInfo> result = new AtiranResult<>();
                            result.Result = App.getSetInfo();
                            result.Status = 1;
                            onServerResult.onResult(result);
                            return null;
                        }
                        // The name matched but the password did not, so the stored Id is reused
                        // and the server-verified login rewrites the same row.
                        loginVisitor.Id = visitor.Id;
                    }

                    loginVisitor.Username = userName;
                    loginVisitor.Password = password;

                    // The callback saves settings and the row only for non-null data but still
                    // forwards null data, so the caller's onResult must handle null.
                    ServiceCallInterface serviceCallInterface = ServerMethods.LoginVisitor(loginVisitor, new OnServerResult<SetInfo>() {

                        @Override
                        public void onResult(AtiranResult<SetInfo> data) {
                            if (data != null) {
                                Syncer.saveSetting(data);
                                // The flags are set before saving so that setCurrentVisitor knows
                                // whether to keep the password.
                                loginVisitor.saveUsername = saveUser;
                                loginVisitor.savePassword = savePass;
                                setCurrentVisitor(loginVisitor);
                            }
                            onServerResult.onResult(data);
                        }

                        @Override
                        public void onFail(ResponseStatus rs) {
                            super.onFail(rs);
                            onServerResult.onFail(rs);
                        }
                    });
                    // Wires the dialog's cancel button to the call only after the request has been
                    // started.
                    setCustomDialogClickListener(progress, serviceCallInterface);
                }
                return null;
            }
        }.execute();
    }

    public static void setCustomDialogClickListener(final AlertDialog progressDialog, final ServiceCallInterface serviceCallInterface) {
        // Only a CustomProgressDialog gets a listener; any other dialog, including null, gets
        // nothing because instanceof is false for null.
        if (progressDialog instanceof CustomProgressDialog) {
            ((CustomProgressDialog) progressDialog).setCustomDialogClickListener(new OnCustomDialogClickListener() {

                @Override
                public void onPositiveClick(Boolean result) {

                }

                @Override
                public void onNegativeClick(Boolean result) {
                    // A null call interface still lets the button close the dialog.
                    if (serviceCallInterface != null) {
                        serviceCallInterface.stopTask();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onNaturalClick(Boolean result) {

                }
            });
        }
    }
}
