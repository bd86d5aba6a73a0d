/*
 * Declares an activity that holds location fields (a Google API client, a location request, the
 * last location and update time) along with static state shared across instances. Its onCreate
 * only calls the superclass and sets no layout.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public class LocSetActivity extends AppCompatActivity {
    Button button;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    static boolean settingClicked = false;
    static ArrayList<ArrayList<String>> locations = new ArrayList<>();
    static String pTime = "10";
    Toolbar toolbar;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Because it is public and static, any class can read this field, and it is shared by all
     * instances.
     */
    public static Location mCurrentLocation;
    public String mLastUpdateTime;
    public LocationRequest mLocationRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
