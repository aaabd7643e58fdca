// Stand-in for Google's banner ad view: a plain View that the layout inflates. loadAd fetches
// nothing; the view shows only its own background.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "Banner ad requested for test devices " + adRequest.testDevices);
    }
}
