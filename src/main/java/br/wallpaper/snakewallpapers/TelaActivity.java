/*
 * Fullscreen browser over bundled wallpapers looked up by name as "w1" to "w125", with next and
 * prev moving the index cont. ok blocks touches and shows a spinner, then runs SetWallpaperTask,
 * which decodes, scales and sets the current image off the UI thread. onPostExecute fills the
 * shared result dialog and calls dialogOff, which restores touch and shows it. The dialog's Ok
 * button may then show the interstitial that onCreate started loading through AdManager. res,
 * dialog, layout and myWallpaperManager are set in onCreate and must exist before any button
 * handler or the task runs.
 */
package br.wallpaper.snakewallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class TelaActivity extends Activity {

    AlertDialog.Builder builder;
    AlertDialog dialog;
    Resources res;
    /**
     * 1-based number of the shown drawable; stays in 1 to 125 through next and prev.
     */
    int cont = 1;
    int id;
    WallpaperManager myWallpaperManager;
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tela);
        AdView mAdView = findViewById(R.id.bannerAdT);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F80A480DE45B5C7BCC1FBAA53A1E3AF3").build();
        mAdView.loadAd(adRequest);
        // The instance is dropped at once; the ad it loads is kept in AdManager's static slot for
        // the Ok handler.
        new AdManager(this, "ca-app-pub-3940256099942544/1033173712");
        findViewById(R.id.loadingPanel).setVisibility(View.INVISIBLE);
        builder = new AlertDialog.Builder(this);
        // Only a starting text; onPostExecute sets the title and message again before each show.
        builder.setMessage("Wallpaper changed!").setCancelable(false).setTitle("Success");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Null if the ad has not loaded or was already shown, in which case Ok
                        // only closes the dialog.
                        final InterstitialAd ad = AdManager.getAd();
                        if (ad != null) {
                            final ProgressDialog dialog = ProgressDialog.show(TelaActivity.this, "", "Please wait...", true);
                            Handler handler = new Handler();
                            // The progress dialog stays up for 2500 ms before the ad covers the
                            // screen.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    ad.show();
                                }
                            }, 2500);
                        }
                    }
                });
        dialog = builder.create();
        layout = findViewById(R.id.relative);
        // Matches cont's start value of 1.
        layout.setBackgroundResource(R.drawable.w1);
        myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        res = getResources();
    }

    private class SetWallpaperTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work ends.
         */
        private boolean failed;

        @Override
        protected Void doInBackground(Void... voids) {
            // Builds the name from cont at run time, e.g. cont 7 gives "w7".
            final int id = res.getIdentifier("w" + cont, "drawable", getApplicationContext().getPackageName());
            Bitmap mybitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), id);
            Display display = getWindowManager().getDefaultDisplay();
            // Stretches to exactly the display's width and height; the image's aspect ratio is not
            // kept.
            Bitmap rebitmap = Bitmap.createScaledBitmap(mybitmap, display.getWidth(), display.getHeight(), true);
            try {
                myWallpaperManager.setBitmap(rebitmap);
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The same dialog tells of a failed set, so it is never shown as a success.
            dialog.setTitle(failed ? "Error" : "Success");
            dialog.setMessage(failed ? "Wallpaper not changed!" : "Wallpaper changed!");
            dialogOff();
        }
    }

    public void ok(View view){
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        // Blocks taps on next, prev and ok while the task runs, so cont cannot change or a second
        // task start before dialogOff.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        new SetWallpaperTask().execute();
    }

    public void next(View view) {
        cont++;
        // Moving forward from 125 wraps to 1.
        if (cont == 126){
            cont = 1;
        }
        int identifier = res.getIdentifier("w" + cont, "drawable", getApplicationContext().getPackageName());
        layout.setBackgroundResource(identifier);
    }

    public void prev(View view){
        cont--;
        // Moving back from 1 wraps to 125.
        if (cont == 0){
            cont = 125;
        }
        id = res.getIdentifier("w" + cont, "drawable", getApplicationContext().getPackageName());
        layout.setBackgroundResource(id);
    }

    public void dialogOff(){
        findViewById(R.id.loadingPanel).setVisibility(View.INVISIBLE);
        // Clears the touch block set in ok.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Skips the dialog if the activity is closing when the task ends.
        if (!isFinishing()){
            dialog.show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate so classes in the extra dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }
}
