/*
 * Collects seven setup values from text fields and, when the record button is pressed, copies them
 * into the SetInfo held by this activity, saves it and closes the screen. While alive, the
 * activity is registered with the shared GpsChecker; onDestroy clears that, and a result with
 * request code 8325 restarts the checker. The owner and inventory fields get a dash appended on
 * the keyboard's next action.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.MapsActivity;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * First-run setup screen. It stores the connection and device settings as the single SetInfo row
 * with id 1, then continues to MapsActivity.
 */
public class primarySetActivity extends AppCompatActivity {

    /**
     * One instance per activity; setId(1) before each save writes the row with id 1, so pressing
     * the button again updates that row rather than adding one.
     */
    SetInfo sI = new SetInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_set);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());


        // Registers this activity with the shared checker; onDestroy sets it back to null.
        GpsChecker.instance(this).setActivity(this);

        final EditText server = (EditText) findViewById(R.id.serverEditText);
        final EditText code = (EditText) findViewById(R.id.editText4);
        final EditText serial = (EditText) findViewById(R.id.editText5);
        final EditText owner = (EditText) findViewById(R.id.editText8);
        final EditText inventory = (EditText) findViewById(R.id.editText9);
        final EditText atiranN = (EditText) findViewById(R.id.editText10);
        final EditText carrier = (EditText) findViewById(R.id.editText12);


        // Only the owner and inventory fields get the dash behaviour.
        dash(owner);

        dash(inventory);

        Button record = (Button) findViewById(R.id.button3);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored exactly as typed, with no checks; an empty field saves an
                // empty string.
                sI.set_serverAdd(server.getText().toString());
                sI.set_actCode(code.getText().toString());
                sI.set_DevSerial(serial.getText().toString());
                sI.set_ownerNum(owner.getText().toString());
                sI.set_InventoryNum(inventory.getText().toString());
                sI.set_AtiranNum(atiranN.getText().toString());
                sI.set_carrierNum(carrier.getText().toString());

                sI.setId(1);
                sI.save();

                startActivity(new Intent(primarySetActivity.this, MapsActivity.class));
                // finish() removes this screen from the back stack, so Back from MapsActivity does
                // not return to setup.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The checker is shared, so clearing its activity here drops the reference to this
        // destroyed screen.
        GpsChecker.instance(App.context).setActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code restart the checker; any other result goes only to
        // super.
        if(requestCode == 8325) {
            GpsChecker.instance(this).restart();
        }
    }

    // appends a dash and moves the cursor to the end when "next" is pressed on the keyboard
    public void dash(final EditText edittext) {
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Appends after the current text, so "12" becomes "12-"; the cursor is then
                    // moved to the end, and returning true marks the action as handled.
                    edittext.setText(edittext.getText() + "-");
                    int position = edittext.length();
                    Editable etext = edittext.getText();
                    Selection.setSelection(etext, position);
                    return true;
                }
                return false;
            }
        });
    }

}
