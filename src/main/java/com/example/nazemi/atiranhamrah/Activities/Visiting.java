/*
 * An activity that declares icon, sum-label, dialog and profile fields, but onCreate only calls
 * the superclass and sets no content view, so none of them is assigned.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Visiting extends AppCompatActivity {
    ImageView optionIcon, clockIcon, dateIcon, describIcon, locationIcon;
    TextView offSum, rawSum, totalSum;
    Dialog dialog;
    LinearLayout profile;
    ImageView profileIcon, timerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

}
