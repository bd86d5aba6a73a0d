/*
 * Runs the second setup step, which checks an administrator password with the server before
 * fetching the initial settings. The button converts the entered digits to ASCII, shows a
 * cancellable progress dialog and calls IsAdmin. When the reply is "true", it runs
 * Syncer.startSyncSettings, and a non-null update opens LoginActivity marked with type
 * "initialize". Back returns to Setup1Activity.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;

import ir.atitec.everythingmanager.manager.FontManager;

public class Setup2Activity extends AppCompatActivity {
    ServerMethods serverMethods = new ServerMethods();
    Button imManagerBtn;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        GpsChecker.instance(this).setActivity(this);

        // In this layout the password is read from the view whose id is serverEditText.
        password = (EditText) findViewById(R.id.serverEditText);

        imManagerBtn = (Button) findViewById(R.id.imManagerBtn);
        imManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = password.getText().toString();
                // Reuses the first screen's digit conversion so Arabic-Indic or Persian digits
                // reach the server as ASCII.
                p= Setup1Activity.arabicToDecimal(p);


                ProgressDialog pr= MyAppDialog.showWaitProgressWithCancel(Setup2Activity.this);
                // The dialog is handed to ServerMethods rather than dismissed here.
                ServerMethods.setProgressDialog(pr);

                ServerMethods.IsAdmin(p, new OnServerResult<String>() {
                    @Override
                    public void onResult(AtiranResult<String> data) {
                        // Only the exact string "true" counts as a valid password; any other
                        // Result shows the invalid-password toast.
                        if(data.Result.equals("true")) {
                            Syncer.startSyncSettings(Setup2Activity.this, new Updatable() {
                                @Override
                                public void onUpdate(Object o) {
                                    // A null update is treated as a failed settings download, and
                                    // the user stays on this screen.
                                    if (o == null) {
                                        Toast.makeText(getApplicationContext(), "خطا در دریافت تنظیمات اولیه", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Intent intent = new Intent(Setup2Activity.this, LoginActivity.class);
                                    // The "initialize" type is the mark this flow puts on the
                                    // intent that opens LoginActivity.
                                    intent.setType("initialize");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                        else {
                            Toast.makeText(getApplicationContext() ,"رمز وارد شده نامعتبر است" ,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(OnServerResult.ResponseStatus rs) {
                        // Three statuses map to distinct toasts; any other status shows no
                        // message.
                        if (rs == OnServerResult.ResponseStatus.nullObject || rs == OnServerResult.ResponseStatus.timeout)
                            Toast.makeText(Setup2Activity.this, "وضعیت نت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                        else if (rs == OnServerResult.ResponseStatus.exception)
                            Toast.makeText(Setup2Activity.this, "خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                        else if (rs == OnServerResult.ResponseStatus.notAcceptable)
                            Toast.makeText(Setup2Activity.this, "رمز نامعتبر است!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Setup1Activity finished itself before this screen opened, so Back starts it again instead of
     * leaving the app.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Setup1Activity.class));
        finish();
    }
}
