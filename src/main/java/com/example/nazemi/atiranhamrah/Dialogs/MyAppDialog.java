/*
 * Builds the app's dialogs. One is a custom dialog with a title, a body, an optional text field
 * and yes/no buttons. Static helpers show progress, list and multi-choice dialogs and apply the
 * app font to each. The custom dialog's chained setters update the visible views and also copy
 * each value into an Intent for MyDialogActivity, so the same setup can be shown in place or,
 * through showActivity, as a separate activity. Setters must therefore run before showActivity.
 * Button listeners go to MyDialogActivity through its static setters, not through the Intent.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Activities.MyDialogActivity;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.ServerMethods;

import ir.atitec.everythingmanager.manager.FontManager;

public class MyAppDialog extends Dialog{

    private TextView title;
    private TextView text;
    private EditText edit;
    /**
     * Collects each setter's value as an extra; only showActivity uses it, launching
     * MyDialogActivity with whatever has been stored so far.
     */
    private Intent myIntent;
    private boolean isActivity=false;


    public MyAppDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set; it drops the platform title bar so only the layout's own title shows.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.atiran_hamrah_dialog);
        title=  (TextView) findViewById(R.id.dialogTitle);
        text=  (TextView) findViewById(R.id.dialogText);
        edit=   (EditText) findViewById(R.id.dialogEditText);
        // The text field stays hidden until setEditText makes it visible, so plain message dialogs
        // show no input.
        edit.setVisibility(View.GONE);
        FontManager.instance().setTypeface(getWindow().getDecorView());
        // Built up front so every setter can write extras into it, whether or not showActivity is
        // ever called.
        myIntent=new Intent(context, MyDialogActivity.class);
    }



    public EditText getEditText(){
        return edit;
    }

    /**
     * Returns the field's current text even while the field is hidden, or null if reading it
     * throws.
     */
    public String getInputText(){
       try {
           return edit.getText().toString();
       }catch (Exception ex){
           return  null;
       }
    }
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress helpers default the title to the app_name string and, unless told otherwise, make
     * the dialog indeterminate and not cancelable; each ends in the five-argument showProgress.
     */
    public static ProgressDialog showProgress(Context context, String message) {
        return showProgress(context,context.getString(R.string.app_name), message, true, false);
    }

    public static ProgressDialog showWaitProgress(Context context) {
        return showProgress(context,context.getString(R.string.app_name), "کمی صبر کنید ...", true, false);
    }
    /**
     * Neither back nor outside touches can close this dialog, so the caller must keep the returned
     * dialog and dismiss it.
     */
    public static CustomProgressDialog makeCustomProgressDialog(String pr_text,Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setTitle(pr_text);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return  dialog;
    }
    public static ProgressDialog showSendProgress(Context context) {
        return showProgress(context,context.getString(R.string.app_name), "در حال ارسال ...", true, false);
    }
    public static ProgressDialog showProgress(Context context, String message, boolean indeterminate) {
        return showProgress(context,context.getString(R.string.app_name), message, indeterminate, false);
    }

    public static ProgressDialog showWaitProgressWithCancel(Context context) {
        // The cancel button calls ServerMethods.stopLast; the titled overload does the same, while
        // the CancelAll variant calls ServerMethods.stopAll instead.
        return showProgressWithCancel(context,context.getString(R.string.app_name), "کمی صبر کنید ...", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
               ServerMethods.stopLast();
            }
        });
    }
    public static ProgressDialog showWaitProgressWithCancel(Context context,String title) {
        return showProgressWithCancel(context,title, "کمی صبر کنید ...", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServerMethods.stopLast();
            }
        });
    }
    public static ProgressDialog showWaitProgressWithCancelAll(Context context,String title) {
        return showProgressWithCancel(context,title, "کمی صبر کنید ...", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServerMethods.stopAll();
            }
        });
    }

    /**
     * Back and outside touches are disabled, so the negative button is the only way the user can
     * close it, and the caller's listener runs when it is tapped.
     */
    public static ProgressDialog showProgressWithCancel(Context context,String title, String message, DialogInterface.OnClickListener eventListener) {
        ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "لغو", eventListener);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The font is applied after show, once the dialog's views have been built.
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());
        return progressDialog;
    }
    public static ProgressDialog showProgress(Context context,String title, String message, boolean indeterminate) {
        return showProgress(context,title, message, indeterminate, false);
    }
    public static ProgressDialog showProgress(Context context,String title, String message) {
        return showProgress(context,title, message, true, false);
    }
    public static ProgressDialog showProgress(Context context, String message, boolean indeterminate, boolean cancelable){
        return showProgress(context,context.getString(R.string.app_name), message, indeterminate, cancelable);
    }

    public static ProgressDialog showProgress(Context context,String title, String message, boolean indeterminate, boolean cancelable) {
        // ProgressDialog.show creates and displays the dialog in one call, so the font pass below
        // can reach its views.
        ProgressDialog progressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());
        return progressDialog;
    }

    public static AlertDialog showListAlert(Context context,String title, String[] listData, DialogInterface.OnClickListener eventListener) {
        // Defaults to cancelable, so back closes the list without any item being picked.
        return showListAlert(context,title, listData, eventListener, true);
    }

    public static AlertDialog showListAlert(Context context,String title, String[] listData, DialogInterface.OnClickListener eventListener,boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setCancelable(cancelable).setItems(listData, eventListener);
        AlertDialog alertDialog=builder.show();
        FontManager.instance().setTypeface(alertDialog.getWindow().getDecorView());
        return alertDialog;
    }


    public static AlertDialog showMultiChoiceListAlert(Context context ,String title, String[] listData,boolean[] checkedData, DialogInterface.OnMultiChoiceClickListener eventListener) {

        // The positive button only dismisses; the caller sees selections only through
        // eventListener as items are toggled.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(listData, checkedData,eventListener)
                .setPositiveButton(
                        "بازگشت",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        final AlertDialog alertDialog = builder.create();

        // Button styling waits for onShow because getButton returns null until the dialog has been
        // created.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setTextColor(context.getResources().getColor(R.color.md_white_1000));
                positive.setBackground(context.getResources().getDrawable(R.drawable.btn_colored_material));

            }
        });
        alertDialog.show();
        FontManager.instance().setTypeface(alertDialog.getWindow().getDecorView());
        return alertDialog;

    }
    /**
     * Works like the overload above, but the caller supplies the positive button's label and
     * action: a click dismisses first, then calls onClickListener with the same dialog and button
     * id. That listener must not be null.
     */
    public static AlertDialog showMultiChoiceListAlert(final Context context , String title, String[] listData, boolean[] checkedData, DialogInterface.OnMultiChoiceClickListener eventListener,String buttontitle,final DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(listData, checkedData,eventListener)
                .setPositiveButton(
                        buttontitle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                onClickListener.onClick(dialog,id);
                            }
                        });
        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setTextColor(context.getResources().getColor(R.color.md_white_1000));
                positive.setBackground(context.getResources().getDrawable(R.drawable.btn_colored_material));

            }
        });
        alertDialog.show();
        return alertDialog;

    }

    /**
     * Sets the visible title and stores it as the title extra, returning this so calls can be
     * chained.
     */
    public MyAppDialog setMyTitle(String text){
        myIntent.putExtra("title",text);
        TextView title=  (TextView) findViewById(R.id.dialogTitle);
        title.setText(text);
        return this;
    }


    /**
     * Sets the visible body and stores it as the text extra, returning this for chaining.
     */
    public MyAppDialog setText(String text){
        myIntent.putExtra("text",text);
        TextView textView=  (TextView) findViewById(R.id.dialogText);
        textView.setText(text);
        return this;
    }
    public MyAppDialog setEditText(String editText,String hint){
        // Passes 0, which setEditText treats as keeping the field's current input type.
        return setEditText(editText,hint,0);
    }

    /**
     * A null text, a null hint or an input of 0 leaves that property of the field unchanged, yet
     * all three are still written to the Intent as given, nulls included. For example,
     * setEditText(null, "Name") keeps the current text, sets the hint and stores a null edit
     * extra.
     */
    public MyAppDialog setEditText(String editText,String hint,int input){
        if(editText!=null){
            edit.setText(editText);
        }
        if(hint!=null){
            edit.setHint(hint);
        }
        if(input!=0){
            edit.setInputType(input);
        }
        // Any call makes the field visible, even when every argument is null or 0.
        edit.setVisibility(View.VISIBLE);
        myIntent.putExtra("edit",editText);
        myIntent.putExtra("hint",hint);
        myIntent.putExtra("input",input);
        return this;
    }

    public MyAppDialog setPosotive(String text, final MyDialogOnClickListener listener){
        // With no listener the button just dismisses. Otherwise the listener receives this dialog
        // and a null activity, and the dialog stays open unless the listener dismisses it.
        View.OnClickListener myListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){
                    dismiss();
                }else{
                    listener.onClick(MyAppDialog.this,null);
                }
            }
        };

        Button yes=  (Button) findViewById(R.id.dialogYesButton);
        yes.setText(text);
        yes.setVisibility(View.VISIBLE);
        yes.setOnClickListener(myListener);
        // The extra key is spelled "posotive" here; whatever reads this Intent must use the same
        // string.
        myIntent.putExtra("posotive",text);
        // The listener is not stored in the Intent; it is handed straight to MyDialogActivity's
        // static setter.
        MyDialogActivity.setOnPosotiveListener(listener);
        return this;
    }
    public MyAppDialog setPosotive(String text){
        return setPosotive(text,null);
    }

    /**
     * Mirrors setPosotive for the no button, using the "negetive" extra key and MyDialogActivity's
     * negative listener setter.
     */
    public MyAppDialog setNegative(String text,final MyDialogOnClickListener listener){
        View.OnClickListener myListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){
                    dismiss();
                }else{
                    listener.onClick(MyAppDialog.this,null);
                }
            }
        };

        Button no=  (Button) findViewById(R.id.dialogNoButton);
        no.setText(text);
        no.setVisibility(View.VISIBLE);
        no.setOnClickListener(myListener);
        myIntent.putExtra("negetive",text);
        MyDialogActivity.setOnNegetiveListener(listener);
        return this;
    }
    public MyAppDialog setNegative(String text){
        return setNegative(text,null);
    }

    /**
     * Overridden so the cancelable flag also lands in the Intent and reaches the activity form of
     * the dialog.
     */
    @Override
    public void setCancelable(boolean flag){
        super.setCancelable(flag);
        myIntent.putExtra("cancelable",flag);
    }

    public MyAppDialog showActivity(){
        isActivity=true;
        // NEW_TASK lets the activity start from a non-Activity context, such as an application
        // context, which Android otherwise rejects.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launches MyDialogActivity with the extras gathered so far. This Dialog itself is not
        // shown, and setters called afterwards do not reach the activity.
        getContext().startActivity(myIntent);
        return this;
    }



}
