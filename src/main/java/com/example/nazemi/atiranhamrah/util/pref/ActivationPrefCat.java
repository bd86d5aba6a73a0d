/*
 * Builds the activation settings page: the activation code, the device serial, a spinner of server
 * addresses with the saved one preselected, a flag letting visitors see server links, and three
 * buttons that remove, replace or add a server entry. The App server link and name lists, the
 * local servers list and the spinner's labels are kept parallel by index, so every edit removes or
 * inserts at the same position in each. The replace and add actions first test the typed address
 * by pointing ServerMethods at it and calling ActivateTablet with the saved activation code and
 * serial. Every outcome then points ServerMethods back at the saved address. Only after a
 * successful test is a display name asked for and stored.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ActivationPrefCat extends PrefCat {

    /**
     * servers holds the links and serverNames the display names, index for index; the spinner
     * position read in the listeners is used directly as an index into servers.
     */
    private List<String> servers,serverNames;

    public ActivationPrefCat(SetInfo si, Activity activity) {
        // The key "Activation" and the title are passed to PrefCat along with a true flag whose
        // meaning lies in PrefCat.
        super(si, activity, "Activation", "فعالسازی",true);
    }

    @Override
    protected ArrayList<PrefItem> getItems() {
        if (items == null){

            servers = App.getServerLinks();
            serverNames = App.getServerNames();

            // Find the position of the currently saved server
            int foundIndex = 0, index = 0;
            // Finds the index of the saved server address, so the spinner opens on it: with
            // servers ["a","b","c"] and a saved "b" the loop breaks at index 1; with no match
            // foundIndex stays 0 and the first server is shown.
            for (String ser : servers){
                if (ser.equals(App.getSetInfo().get_serverAdd())) {
                    foundIndex = index;
                    break;
                }
                index++;
            }

            items = new ArrayList<>();
            // The activation code and device serial are read from si here, while the server checks
            // below read them from App.getSetInfo().
            items.add(new TextPrefItem(activity,"productKey", "کد فعالسازی",true).setText(si.get_actCode()));

            items.add(new TextPrefItem(activity,"IMEI", "سریال دستگاه",true).setText(si.get_DevSerial()));

            // The spinner starts with the plain names from App.getServerNames() and opens at
            // foundIndex; changeState later rebuilds the labels for the viewer's role.
            SpinnerPrefItem sp = new SpinnerPrefItem(
                    activity,
                    "servers",
                    serverNames,
                    foundIndex, "آدرس سرور",
                    true
            ){
                @Override
                public void changeState(boolean isAdmin) {
                    super.changeState(isAdmin);
                    boolean canSee = App.sp.getBoolean("VisitorSeeIP",false);
                    ArrayList<String> newNames = new ArrayList<>();
                    List<String> sNs = App.getServerNames(), ss = App.getServerLinks();

                    // Loops over the names and reads the link at the same index, so the App name
                    // and link lists must be the same length.
                    for (int i = 0; i < sNs.size(); i++){
                        if (!isAdmin && !canSee){
                            newNames.add(sNs.get(i));
                        } else {
                            newNames.add(sNs.get(i) + " - " + ss.get(i));
                        }
                    }

                    // The spinner then shows newNames; the add and replace handlers below build
                    // their new labels with the same admin-or-VisitorSeeIP test, so all labels
                    // keep one form.
                    notifyDataSetChanged(newNames);
                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String current = servers.get(position);
                    si.set_serverAdd(current);
                    si.save();
                    ServerMethods.setUrlAddress(current);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            sp.checkEditable(true);
            items.add(sp);

            // VisitorSeeIP is also the key read through App.sp in changeState and in the add and
            // replace handlers when a label is built.
            items.add(new CheckPrefItem(activity,"VisitorSeeIP", false, "مشاهده آدرس سرور توسط ویزیتور"));

            // Three buttons, with their texts given in the same order as the three listeners
            // passed to setButtonsListener: remove, replace, add.
            ButtonSetPrefItem button = new ButtonSetPrefItem(activity,"crudServer", 3, null)
                    .setButtonsText("حذف آدرس","تغییر آدرس","افزودن آدرس");

            button.setButtonsListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The index is read when the button is tapped and is applied alike to the App
                    // lists, to servers and to the labels.
                    int selectedIndex = sp.getSelectedItemPosition();


                    // With one server left the remove is refused with a toast, so the list never
                    // becomes empty.
                    if (sp.getAdapter().getCount() == 1){
                        MyAppDialog.toast(activity,"امکان حذف وجود ندارد");
                        return;
                    }

                    // The entry is removed from the App link and name lists first and then from
                    // the local lists at the same index, which keeps all of them parallel.
                    App.removeServerLink(selectedIndex);
                    App.removeServerName(selectedIndex);

                    ArrayList<String> newNames = new ArrayList<>();
                    servers.remove(selectedIndex);
                    serverNames.remove(selectedIndex);

                    // serverNames is the spinner adapter's own list, holding the shown labels, so
                    // the rest keep the form the last rebuild gave them.
                    newNames.addAll(serverNames);
                    // The spinner is refilled from the remaining labels; the removed entry is gone
                    // and no new label is built.
                    sp.notifyDataSetChanged(newNames);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before the dialogs open; the replace after the two dialogs uses
                    // this index even if the spinner selection changes in between.
                    int selectedIndex = sp.getSelectedItemPosition();
                    final MyAppDialog myDialog = new MyAppDialog(activity);
                    // The address dialog is prefilled with the saved server address from
                    // App.getSetInfo().
                    myDialog
                            .setMyTitle("آدرس سرور")
                            .setText("لطفا آدرس جدید را بدون عبارت http وارد کنید:")
                            .setEditText(App.getSetInfo().get_serverAdd(), null, InputType.TYPE_CLASS_TEXT)
                            .setPosotive("افزودن", new MyDialogOnClickListener() {
                                @Override
                                public void onClick(final Dialog d, final Activity a) {
                                    final String newServer = myDialog.getInputText();
                                    // A null or empty address shows a toast and leaves the dialog
                                    // open; no server call is made.
                                    if (newServer != null && newServer.length() > 0) {
                                        final ProgressDialog p = MyAppDialog.showProgress(activity,
                                                "آدرس سرور",
                                                "درحال بررسی آدرس جدید ..."
                                                );

                                        // Check the new address by activating against it
                                        ServerMethods.setUrlAddress(newServer);

                                        // The saved activation code and serial are sent to the new
                                        // address; the test passes only when the reply has a
                                        // non-null Result and Status 1.
                                        ServerMethods.ActivateTablet(App.getSetInfo().get_actCode(), App.getSetInfo().get_DevSerial(),
                                                new OnServerResult<Integer>() {
                                                    @Override
                                                    public void onResult(AtiranResult<Integer> data) {
                                                        if (data.Result != null && data.Status == 1){
                                                            // Restore the saved server address
                                                            ServerMethods.setUrlAddress(App.getSetInfo().get_serverAdd());

                                                            // After a successful test the address dialog is
                                                            // closed and a second dialog asks for the server's
                                                            // display name.
                                                            myDialog.dismiss();

                                                            final MyAppDialog myDialog2 = new MyAppDialog(activity);
                                                            myDialog2
                                                                    .setMyTitle("نام سرور")
                                                                    .setText("لطفا نام سرور را وارد کنید:")
                                                                    .setEditText("", null, InputType.TYPE_CLASS_TEXT)
                                                                    .setPosotive("ثبت", new MyDialogOnClickListener() {
                                                                        @Override
                                                                        public void onClick(Dialog d, Activity a) {
                                                                            String newName = myDialog2.getInputText();
                                                                            // An empty name shows a toast and keeps the name
                                                                            // dialog open, so the link and name are stored
                                                                            // together or not at all.
                                                                            if (newName != null && newName.length() > 0){
                                                                                // The App lists get the new link and name at
                                                                                // selectedIndex.
                                                                                App.changeServerLink(newServer,selectedIndex);
                                                                                App.changeServerName(newName, selectedIndex);

                                                                                ArrayList<String> newNames = new ArrayList<>();
                                                                                // servers has the old link removed and the new one
                                                                                // inserted at the same index, so its size is
                                                                                // unchanged.
                                                                                servers.remove(selectedIndex);
                                                                                servers.add(selectedIndex,newServer);

                                                                                // The old label is taken out and the new one put in
                                                                                // at selectedIndex; serverNames is the spinner
                                                                                // adapter's own list, so notifyDataSetChanged refills
                                                                                // it with newNames and it stays in step with servers.
                                                                                serverNames.remove(selectedIndex);
                                                                                // newNames takes the remaining labels and the new
                                                                                // label is inserted at selectedIndex, e.g. labels
                                                                                // [A,B,C] with index 1 become [A,new,C].
                                                                                newNames.addAll(serverNames);

                                                                                boolean canSee = App.sp.getBoolean("VisitorSeeIP",false);
                                                                                // Same label rule as changeState: "name - link" for
                                                                                // an admin or when VisitorSeeIP is true, the bare
                                                                                // name otherwise.
                                                                                newNames.add(selectedIndex, (sp.isAdmin() || canSee) ? newName + " - " + newServer : newName );

                                                                                // The keyboard is hidden using the name dialog's
                                                                                // focused view, before that dialog is dismissed.
                                                                                App.hideKeyBoard(activity, myDialog2.getCurrentFocus());
                                                                                sp.notifyDataSetChanged(newNames);
                                                                                myDialog2.dismiss();
                                                                            } else {
                                                                                Toast.makeText(activity, "لطفا فیلد را پر کنید", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }// end on click
                                                                    }).setNegative("بیخیال", null)
                                                                    .show();
                                                        } else {
                                                            // A reply without a non-null Result and Status 1
                                                            // also restores the saved address and shows an
                                                            // invalid activation code or serial toast.
                                                            ServerMethods.setUrlAddress(App.getSetInfo().get_serverAdd());
                                                            Toast.makeText(activity,"کدفعالسازی یا سریال دستگاه نامعتبر است", Toast.LENGTH_SHORT).show();
                                                        }

                                                        // The progress dialog is closed after a reply,
                                                        // whether or not the test passed; onFail closes it
                                                        // on its own path.
                                                        p.dismiss();
                                                    }

                                                    @Override
                                                    public void onFail(ResponseStatus rs) {
                                                        super.onFail(rs);
                                                        // On failure the saved address is restored before
                                                        // the message is chosen, so a bad test address is
                                                        // not left in ServerMethods.
                                                        ServerMethods.setUrlAddress(App.getSetInfo().get_serverAdd());
                                                        p.dismiss();
                                                        // nullObject and timeout give the network or
                                                        // bad-address message, notAcceptable the invalid
                                                        // activation code message, and any other status a
                                                        // general server error.
                                                        if (rs == ResponseStatus.nullObject || rs == ResponseStatus.timeout){
                                                            Toast.makeText(activity,"وضعیت اینترنت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                                                        } else if (rs == ResponseStatus.notAcceptable){
                                                            Toast.makeText(activity,"کد فعالسازی نامعتبر است!", Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(activity,"خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                });
                                    } // end if length > 0
                                    else {
                                        Toast.makeText(activity,"لطفا فیلد را پر کنید", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegative("بیخیال", null)
                            .show();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same address test as the replace flow, but a passing address is appended as
                    // a new entry and no index is used.
                    final MyAppDialog myDialog = new MyAppDialog(activity);
                    myDialog
                            .setMyTitle("آدرس سرور")
                            .setText("لطفا آدرس جدید را بدون عبارت http وارد کنید:")
                            .setEditText(App.getSetInfo().get_serverAdd(), null, InputType.TYPE_CLASS_TEXT)
                            .setPosotive("افزودن", new MyDialogOnClickListener() {
                                @Override
                                public void onClick(final Dialog d, final Activity a) {
                                    final String newServer = myDialog.getInputText();
                                    if (newServer != null && newServer.length() > 0) {
                                        final ProgressDialog p = MyAppDialog.showProgress(activity,
                                                "آدرس سرور",
                                                "درحال بررسی آدرس جدید ..."
                                        );

                                        // Check the new address by activating against it
                                        ServerMethods.setUrlAddress(newServer);

                                        ServerMethods.ActivateTablet(App.getSetInfo().get_actCode(), App.getSetInfo().get_DevSerial(),
                                                new OnServerResult<Integer>() {
                                                    @Override
                                                    public void onResult(AtiranResult<Integer> data) {
                                                        // Status 1 with a non-null Result counts as a
                                                        // passing test; only then is the name asked for.
                                                        if (data.Result != null && data.Status == 1){
                                                            // Restore the saved server address
                                                            ServerMethods.setUrlAddress(App.getSetInfo().get_serverAdd());

                                                            myDialog.dismiss();

                                                            final MyAppDialog myDialog2 = new MyAppDialog(activity);
                                                            myDialog2
                                                                    .setMyTitle("نام سرور")
                                                                    .setText("لطفا نام سرور را وارد کنید:")
                                                                    .setEditText("", null, InputType.TYPE_CLASS_TEXT)
                                                                    .setPosotive("ثبت", new MyDialogOnClickListener() {
                                                                        @Override
                                                                        public void onClick(Dialog d, Activity a) {
                                                                            String newName = myDialog2.getInputText();
                                                                            if (newName != null && newName.length() > 0){
                                                                                // The new link and name are appended to the end of
                                                                                // the App lists.
                                                                                App.addServerLink(newServer);
                                                                                App.addServerName(newName);

                                                                                ArrayList<String> newNames = new ArrayList<>();
                                                                                // servers gets the new link; serverNames, the spinner
                                                                                // adapter's own list, gets the new label when
                                                                                // notifyDataSetChanged refills it with newNames.
                                                                                servers.add(newServer);
                                                                                // The new label is added last, matching the link
                                                                                // appended to servers, e.g. labels [A,B] become
                                                                                // [A,B,new].
                                                                                newNames.addAll(serverNames);

                                                                                boolean canSee = App.sp.getBoolean("VisitorSeeIP",false);
                                                                                // Uses the same admin-or-VisitorSeeIP rule as
                                                                                // changeState to choose between "name - link" and
                                                                                // the bare name.
                                                                                newNames.add((sp.isAdmin() || canSee) ? newName + " - " + newServer : newName );

                                                                                App.hideKeyBoard(activity, myDialog2.getCurrentFocus());

                                                                                sp.notifyDataSetChanged(newNames);
                                                                                myDialog2.dismiss();
                                                                            } else {
                                                                                Toast.makeText(activity, "لطفا فیلد را پر کنید", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }// end on click
                                                                    }).setNegative("بیخیال", null)
                                                                    .show();
                                                        } else {
                                                            // Any reply other than a passing one restores the
                                                            // saved address and shows the invalid code or serial
                                                            // toast.
                                                            ServerMethods.setUrlAddress(App.getSetInfo().get_serverAdd());
                                                            Toast.makeText(activity,"کدفعالسازی یا سریال دستگاه نامعتبر است", Toast.LENGTH_SHORT).show();
                                                        }

                                                        p.dismiss();
                                                    }

                                                    @Override
                                                    public void onFail(ResponseStatus rs) {
                                                        super.onFail(rs);
                                                        // Restores the saved address and closes the progress
                                                        // dialog before the failure message is chosen.
                                                        ServerMethods.setUrlAddress(App.getSetInfo().get_serverAdd());
                                                        p.dismiss();
                                                        if (rs == ResponseStatus.nullObject || rs == ResponseStatus.timeout){
                                                            Toast.makeText(activity,"وضعیت اینترنت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                                                        } else if (rs == ResponseStatus.notAcceptable){
                                                            Toast.makeText(activity,"کد فعالسازی نامعتبر است!", Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(activity,"خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                });
                                    } // end if length > 0
                                    else {
                                        Toast.makeText(activity,"لطفا فیلد را پر کنید", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegative("بیخیال", null)
                            .show();
                }
            });

            // The buttons are added last, after the VisitorSeeIP checkbox.
            items.add(button);
        }

        // Returns the cached list; on later calls none of the items above is rebuilt.
        return items;
    }
}
