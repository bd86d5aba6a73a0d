/*
 * Activity that acts as a configurable dialog: a title, text, edit field and two buttons are each
 * set up only when the matching extra is present in the launching intent. Button behaviour comes
 * from static listeners that must be set before launch, because onCreate attaches whichever ones
 * are current. Each static listener wraps a MyDialogOnClickListener and hands it the running
 * dialog through the static instance, which onCreate sets and onDestroy clears. Nothing resets the
 * static listeners, so they carry over to later launches until replaced.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class MyDialogActivity extends AppCompatActivity {

    /**
     * Read from the "cancelable" extra, default true. When false, back presses are ignored.
     */
    private boolean cancelable=true;
    private static View.OnClickListener onPosotiveListener;
    private static View.OnClickListener onNegetiveListener;
    /**
     * The most recently created dialog. Static listeners read it at click time, not when they are
     * built.
     */
    private static MyDialogActivity instance;
    /**
     * A null listener makes the button just finish the current dialog. Otherwise the listener
     * receives a null view and the running instance, and must close the dialog itself if it wants
     * to.
     */
    public static void setOnPosotiveListener(final MyDialogOnClickListener listener){
        onPosotiveListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){
                    if (instance!=null)
                        instance.finish();
                }
                else {
                    listener.onClick(null,instance);
                }
            }
        };
    }

    public static void setOnNegetiveListener(final MyDialogOnClickListener listener){
        onNegetiveListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){
                    if (instance!=null)
                        instance.finish();
                }
                else {
                    listener.onClick(null, instance);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mydialog);
        Bundle b = getIntent().getExtras();
        String title = b.getString("title", null);
        String text = b.getString("text", null);
        String edit = b.getString("edit", null);
        String hint = b.getString("hint", null);
        String posotive = b.getString("posotive", null);
        String negetive = b.getString("negetive", null);
        // TYPE_NULL acts as "not given", so the layout's own input type is kept unless a real type
        // is passed.
        int input=b.getInt("input",InputType.TYPE_NULL);

        cancelable=b.getBoolean("cancelable",true);

        if (title != null) {
            TextView titleView = (TextView) findViewById(R.id.dialogTitle);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (text != null) {
            TextView textView = (TextView) findViewById(R.id.dialogText);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
        if (edit != null) {
            TextView editView = (TextView) findViewById(R.id.dialogEditText);
            editView.setVisibility(View.VISIBLE);
            editView.setText(edit);
            if(hint!=null)
            editView.setHint(hint);
            if (input!=InputType.TYPE_NULL)
                editView.setInputType(input);
        }
        if (posotive != null) {
            Button yesButton = (Button) findViewById(R.id.dialogYesButton);
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setText(posotive);
            // With no listener registered, the button just closes the dialog.
            if (onPosotiveListener!=null)
                yesButton.setOnClickListener(onPosotiveListener);
            else yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (negetive != null) {
            Button noButton = (Button) findViewById(R.id.dialogNoButton);
            noButton.setVisibility(View.VISIBLE);
            noButton.setText(negetive);
            if (onNegetiveListener!=null)
                noButton.setOnClickListener(onNegetiveListener);
            else noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        FontManager.instance().setTypeface((ViewGroup) findViewById(R.id.parent));


        // Set last, after the views are wired. A click can only happen once the activity is
        // showing, so handlers find this instance.
        instance=this;



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so destroying an older dialog does not clear the
        // reference to a newer one.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onBackPressed() {
        if(cancelable) {
            super.onBackPressed();
        }
    }
}
