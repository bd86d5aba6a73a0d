// Stand-in for Google Play services' SupportMapFragment: a small working replacement written for this project from its callers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one GoogleMap. Its view is an empty RelativeLayout (no tiles are drawn) with
 * the my-location button, id 2, which GoogleMap.setMyLocationEnabled shows. Use it from a layout as
 * {@code <fragment android:name="com.google.android.gms.maps.SupportMapFragment" android:id="@+id/map" .../>}.
 */
public class SupportMapFragment extends Fragment {
    private static final int MY_LOCATION_BUTTON_ID = 2;

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        ImageButton myLocationButton = new ImageButton(inflater.getContext());
        myLocationButton.setId(MY_LOCATION_BUTTON_ID);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.addView(myLocationButton, params);
        map = new GoogleMap(myLocationButton);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postCallbacks();
    }

    /**
     * Calls back on the main thread, later, once the fragment's view and map exist.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Callbacks are taken from any thread, unlike Play services, which throws
        // IllegalStateException off the main thread.
        waiting.add(callback);
        if (getView() != null) {
            postCallbacks();
        }
    }

    private void postCallbacks() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (!waiting.isEmpty() && getView() != null) {
                    waiting.remove(0).onMapReady(map);
                }
            }
        });
    }
}
