package com.example.nazemi.atiranhamrah.Activities;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the customer's saved signature, the image file whose absolute path comes in the
 * "SIGN_PATH" extra. Read only; without the extra the screen stays blank.
 */
public class SignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("امضای مشتری");

        // The whole screen is this one view; no layout is inflated.
        ImageView signImage = new ImageView(this);
        signImage.setBackgroundColor(Color.WHITE);
        signImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String signPath = getIntent().getStringExtra("SIGN_PATH");
        if (signPath != null)
            signImage.setImageBitmap(BitmapFactory.decodeFile(signPath));
        setContentView(signImage);
    }
}
