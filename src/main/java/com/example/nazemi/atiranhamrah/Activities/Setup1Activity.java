/*
 * Runs the first setup screen, where the user enters a server address, an activation code and a
 * device serial, and activates the device against the server. onCreate handles storage permission
 * and creates the app folder, then fills the serial from getUniqueID. It then overwrites the
 * fields from any saved SetInfo, and after that from deep-link query parameters, in that order.
 * Leaving the address field fetches code suggestions into availableCodesList, which a
 * ListPopupWindow shows for picking. The activate button normalizes all three fields, saves them
 * as SetInfo, calls ActivateTablet and then checkActivation, and only after both succeed opens
 * Setup2Activity.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.orhanobut.logger.Logger;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Setup1Activity extends AppCompatActivity {
    EditText serverAdress;
    EditText activationCode;
    EditText cpuID;
    Button activeBtn;
    /**
     * Record filled by the activate button: the saved SetInfo when one exists, otherwise a new one
     * with id 1.
     */
    SetInfo sI;
    /**
     * Starts as an empty array so the popup's item listener always has an array to index; each
     * successful fetch replaces it.
     */
    String[] availableCodesList = new String[0];
    /**
     * Assigned near the end of onCreate; the focus and touch listeners that use it only fire after
     * onCreate returns.
     */
    ListPopupWindow lpw;
    ServerMethods serverMethods = new ServerMethods();

    /**
     * Reports whether read access to external storage has already been granted.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Answers the request made in onCreate with code 1. If the first permission is granted, it
     * creates the main app folder under external storage, the same step older versions take
     * directly in onCreate. A denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String folder_main = App.getMainFolder();
                    File f = new File(Environment.getExternalStorageDirectory(), folder_main);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                } else {
                    Toast.makeText(Setup1Activity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup1);

        // Runtime permission prompts exist from API 23, so only newer versions ask. Older versions
        // already hold storage access and create the folder at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkIfAlreadyhavePermission()) {
                // Request code 1 is what onRequestPermissionsResult matches in order to create the
                // folder once access is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            String folder_main = App.getMainFolder();
            File f = new File(Environment.getExternalStorageDirectory(), folder_main);
            if (!f.exists()) {
                f.mkdirs();
            }

        }

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        GpsChecker.instance(this).setActivity(this);

        serverAdress = (EditText) findViewById(R.id.serverEditText);
        activationCode = (EditText) findViewById(R.id.editText4);
        cpuID = (EditText) findViewById(R.id.cpuId);

        // Computed once and captured by the focus listener, so the code request sends this same
        // value even when it came from the random fallback.
        String id = getUniqueID();

        cpuID.setText(id);

        // Saved settings replace the freshly generated serial and fill the other two fields.
        if (App.getSetInfo() != null) {
            App.getSetInfo().get_actCode();
            activationCode.setText(App.getSetInfo().get_actCode());
            cpuID.setText(App.getSetInfo().get_DevSerial());
            serverAdress.setText(App.getSetInfo().get_serverAdd());
        }

        // Once the server address loses focus, fetch the activation codes available for this device
        serverAdress.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d("OnFocusChange", "onFocusChange() called with: hasFocus = [" + hasFocus + "]");
            if (!hasFocus) {
                // The address is normalized the same way as on save: digits are converted to
                // ASCII, then getRighFormat is applied, then the scheme and trailing slash are
                // stripped. The result is set on ServerMethods before the codes are requested.
                ServerMethods.setUrlAddress(trimUrl(Setup3Activity.getRighFormat(arabicToDecimal(serverAdress.getText().toString()))));
                ServerMethods.Get_AvailableCodes(id, new OnServerResult<ArrayList<String>>() {
                    @Override
                    public void onResult(AtiranResult<ArrayList<String>> data) {
                        Log.d("Get_AvailableCodes", "onResult() called with: data = [" + data + "]");
                        // The list is copied into the array that the popup item listener indexes
                        // by position, so the adapter and the array hold the same entries in the
                        // same order.
                        availableCodesList = data.Result.toArray(new String[data.Result.size()]);

                        lpw.setAdapter(new ArrayAdapter<String>(Setup1Activity.this, android.R.layout.simple_list_item_1, availableCodesList));
                        lpw.show();
                    }

                    @Override
                    public void onFail(OnServerResult.ResponseStatus rs) {
                        Log.d("Get_AvailableCodes", "onFail() called with: rs = [" + rs + "]");
                        // Each failure status picks its own toast; any status other than the two
                        // checked falls through to the last message.
                        if (rs == OnServerResult.ResponseStatus.notAcceptable) {
                            MyAppDialog.toast(Setup1Activity.this, "مسیر سرویس معتبر نیست");
                        } else if (rs == OnServerResult.ResponseStatus.nullObject) {
                            MyAppDialog.toast(Setup1Activity.this, "پورت یا IP سرور اشتباه است");
                        } else {
                            MyAppDialog.toast(Setup1Activity.this, "شبکه متصل نیست");
                        }
                    }

                    @Override
                    public void onFail(OnServerResult.ResponseStatus rs, Context context) {

                    }
                });

            }
        });

        // Tapping the right-hand drawable opens the list of available codes
        activationCode.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. The tap counts only
                // when its x lies within that drawable's width from the right edge.
                if (event.getX() >= v.getWidth() - ((EditText) v).getCompoundDrawables()[2].getBounds().width()) {
                    lpw.show();
                    // Consuming the event keeps the field from handling a tap on the icon; other
                    // touches return false and reach the field as usual.
                    return true;
                }
            }
            return false;
        });

        lpw = new ListPopupWindow(this);
        lpw.setAnchorView(activationCode);
        lpw.setModal(true);
        lpw.setOnItemClickListener((parent, view, position, id1) -> {
            // position comes from the adapter built over availableCodesList, so it indexes the
            // same array.
            String item = availableCodesList[position];
            activationCode.setText(item);
            lpw.dismiss();
        });
        // Query parameters from a launching link are applied after the saved settings, so a link's
        // server or code wins over stored values.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String server = data.getQueryParameter("server");
                if (server != null)
                    serverAdress.setText(server);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String code = data.getQueryParameter("code");
                if (code != null)
                    activationCode.setText(code);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        activeBtn = (Button) findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the saved record so save() updates it rather than creating another.
                SetInfo si = App.getSetInfo();

                if (si == null) {
                    sI = new SetInfo();
                    sI.setId(1);
                } else {
                    sI = si;
                }

                // All three fields must be non-empty before anything is saved or sent; otherwise
                // only a toast is shown.
                if (serverAdress.getText() != null &&
                        activationCode.getText() != null &&
                        cpuID.getText() != null &&
                        serverAdress.getText().toString().equals("") == false &&
                        activationCode.getText().toString().equals("") == false &&
                        cpuID.getText().toString().equals("") == false) {
                    sI.set_serverAdd(trimUrl(Setup3Activity.getRighFormat(arabicToDecimal(serverAdress.getText().toString()))));
                    sI.set_actCode(Setup3Activity.getRighFormat(arabicToDecimal(activationCode.getText().toString())));
                    Logger.d("CPUID Uniqe Id: %s",getUniqueID());
                    Logger.d("CPUID Orginal: %s",cpuID.getText().toString());
                    Logger.d("CPUID After: %s",arabicToDecimal(cpuID.getText().toString()));
                    sI.set_DevSerial(Setup3Activity.getRighFormat(arabicToDecimal(cpuID.getText().toString())));

                    // Stored before the server is contacted, so the entered values persist even if
                    // activation then fails.
                    App.setSetInfo(sI);
                    sI.save();

                    ProgressDialog p = MyAppDialog.showWaitProgressWithCancel(Setup1Activity.this);
                    // The progress dialog is handed to ServerMethods rather than dismissed here.
                    ServerMethods.setProgressDialog(p);

                    ServerMethods.ActivateTablet(Setup3Activity.getRighFormat(arabicToDecimal(activationCode.getText().toString())), Setup3Activity.getRighFormat(arabicToDecimal(cpuID.getText().toString())), new OnServerResult<String>() {
                        @Override
                        public void onResult(AtiranResult<String> data) {
                            // Success needs both a non-null Result and Status 1; any other reply
                            // shows the invalid-code-or-serial toast.
                            if (data.Result != null && data.Status == 1) {
                                ServerMethods.checkActivation(Setup1Activity.this, true, true, new OnServerResult<Boolean>() {
                                    @Override
                                    public void onResult(AtiranResult<Boolean> data) {
                                        // Finishing this screen once checkActivation reports a
                                        // result means Back from the next screen does not land
                                        // here, which is why Setup2Activity reopens this screen
                                        // explicitly.
                                        startActivity(new Intent(Setup1Activity.this, Setup2Activity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onFail(OnServerResult.ResponseStatus rs, Context context) {

                                    }

                                    @Override
                                    public void onFail(OnServerResult.ResponseStatus rs) {

                                    }
                                });

                            } else
                                Toast.makeText(getApplicationContext(), "کدفعالسازی یا سریال دستگاه نامعتبر است", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(OnServerResult.ResponseStatus rs) {
                            // nullObject and timeout share one message, notAcceptable gets its
                            // own, and every other status gets a general server-error message.
                            if (rs == OnServerResult.ResponseStatus.nullObject || rs == OnServerResult.ResponseStatus.timeout)
                                Toast.makeText(Setup1Activity.this, "وضعیت اینترنت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                            else if (rs == OnServerResult.ResponseStatus.notAcceptable)
                                Toast.makeText(Setup1Activity.this, "کد فعالسازی نامعتبر است!", Toast.LENGTH_LONG).show();
                            else Toast.makeText(Setup1Activity.this, "خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    Toast.makeText(Setup1Activity.this, "لطفا فیلدهای خالی را پر کنید", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private String trimUrl(final String url) {
        // Lower-casing first lets the scheme replacements also match upper-case input. Only one
        // trailing slash is removed. A null url is not handled.
        String newUrl = url.toLowerCase().replace("http://", "").replace("https://", "").trim();
        if (newUrl.endsWith("/"))
            return newUrl.substring(0, newUrl.length() - 1);
        return newUrl;
    }

    /**
     * Tries three sources in order: the telephony device id, then ANDROID_ID, then a random
     * number. Exceptions from the first two are swallowed and treated like an empty result. The
     * random fallback is not stored, so each call that reaches it returns a new value.
     */
    public String getUniqueID() {
        String myAndroidDeviceId = "";
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            myAndroidDeviceId = mTelephony.getDeviceId();
        } catch (Exception e) {
        }

        if (myAndroidDeviceId == null || myAndroidDeviceId.isEmpty()) {
            try {
                myAndroidDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }
        if (myAndroidDeviceId == null || myAndroidDeviceId.isEmpty()) {
            myAndroidDeviceId = generateRandom();
        }
        return myAndroidDeviceId;
    }

    /**
     * Builds a 15-character string. Each character is nextInt(9)+1, a digit from 1 to 9, so zero
     * never appears and the string never starts with 0.
     */
    public String generateRandom() {
        String s = "";
        Random rand = new Random();
        for (int i = 0; i < 15; i++) {
            s += (rand.nextInt(9) + 1);
        }
        return s;
    }

    // Converts Arabic-Indic and Persian digits to ASCII digits
    public static String arabicToDecimal(String number) {
        // Characters outside the two digit ranges are copied unchanged, so the output always has
        // the same length as the input. Example: U+0663 minus (0x0660 - '0') gives '3', and U+06F5
        // gives '5'.
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }
}
