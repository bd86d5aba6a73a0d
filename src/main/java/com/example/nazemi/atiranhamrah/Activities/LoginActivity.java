package com.example.nazemi.atiranhamrah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.MapsActivity;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.Dialogs.CustomProgressDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.Visitor;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * The launcher. Without stored settings it hands over to Setup1Activity: Setup1 stores the SetInfo
 * row before the server answers the activation, so the company settings that only Setup2 (reached
 * after a successful activation) syncs are what mark a finished setup. Otherwise the visitor logs in and goes on to MapsActivity. Started with type "initialize" right
 * after setup, when nothing has been synced yet.
 */
public class LoginActivity extends AppCompatActivity {
    EditText username;
    EditText password;
    CheckBox saveUsername;
    CheckBox savePassword;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.getSetInfo() == null || App.getSetInfo().getCompany() == null) {
            startActivity(new Intent(this, Setup1Activity.class));
            // finish() and return keep the login layout from being inflated and keep this screen
            // off the back stack.
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        username = (EditText) findViewById(R.id.loginUsername);
        password = (EditText) findViewById(R.id.loginPassword);
        saveUsername = (CheckBox) findViewById(R.id.loginSaveUsername);
        savePassword = (CheckBox) findViewById(R.id.loginSavePassword);

        // The last visitor's name and password are filled in only if they were to be remembered.
        Visitor visitor = Visitor.getCurrentVisitor();
        // The checkbox states are restored even when the fields are left empty.
        if (visitor != null) {
            saveUsername.setChecked(visitor.saveUsername);
            savePassword.setChecked(visitor.savePassword);
            if (visitor.saveUsername)
                username.setText(visitor.Username);
            if (visitor.savePassword)
                password.setText(visitor.Password);
        }

        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = Setup1Activity.arabicToDecimal(username.getText().toString());
                String pass = Setup1Activity.arabicToDecimal(password.getText().toString());

                final CustomProgressDialog progress = MyAppDialog.makeCustomProgressDialog("در حال ورود ...", LoginActivity.this);
                // The two checkbox states go along so that the next launch knows whether to refill
                // each field.
                Visitor.loginVisitor(progress, user, pass, saveUsername.isChecked(), savePassword.isChecked(), new OnServerResult<SetInfo>() {
                    @Override
                    public void onResult(final AtiranResult<SetInfo> data) {
                        // The offline login calls back on a background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                                // A null reply and any status other than 1 are both reported as an
                                // invalid visitor.
                                if (data == null || data.Status != 1) {
                                    MyAppDialog.toast(LoginActivity.this, getFailMessage(ResponseStatus.InvalidVisitor));
                                    return;
                                }
                                Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                // Type "initialize" means setup has just finished and nothing is
                                // synced, so the map gets "No". Every other launch sends "Yes".
                                intent.putExtra("AlreadySynced", "initialize".equals(getIntent().getType()) ? "No" : "Yes");
                                startActivity(intent);
                                // Finished so that Back from the map does not return to the login
                                // form.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail(final ResponseStatus rs) {
                        // The failure may also arrive off the UI thread, like the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                                // Server error replies were already shown by the default
                                // onFail(status, context); these two come without a message.
                                if (rs == ResponseStatus.nullObject || rs == ResponseStatus.exception)
                                    MyAppDialog.toast(LoginActivity.this, getFailMessage(rs));
                            }
                        });
                    }
                });
            }
        });
    }
}
