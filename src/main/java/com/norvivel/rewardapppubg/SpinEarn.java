/*
 * Runs a spinning-wheel game: each press of the start button tries to show ads, then spins the
 * wheel image with a random RotateAnimation, and when the animation ends the resting angle becomes
 * a prize of 1 to 10 shown in a dialog and, on confirmation, added to the user's Earning entry.
 * The shown flag, set whenever any ad is displayed, decides whether the dialog offers the prize or
 * an Internet Error message. A Facebook interstitial, an AdMob interstitial and an AdMob rewarded
 * video are shared across the callbacks, and each spin restarts a scheduled task that retries the
 * Facebook interstitial every minute.
 */
package com.norvivel.rewardapppubg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpinEarn extends AppCompatActivity implements Animation.AnimationListener, RewardedVideoAdListener {
    private Button spin_button;
    private ImageView spin_image;
    /**
     * Number of equal wheel sections; each spans 360 / intNumber degrees, 36 for 10.
     */
    private int intNumber = 10;
    /**
     * The wheel's resting angle, kept in 0 to 359 by spin; it is the next animation's start angle
     * and the angle onAnimationEnd turns into a prize.
     */
    private long lngDegrees = 0;
    Toolbar toolbar;
    private ImageView selectd_image;
    private String Myusername;
    private DatabaseReference reference;
    private long earning=0;
    private long newearning=0;
    private RewardedVideoAd mRewardedVideoAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
/**
 * Latest prize as a decimal string, set in onAnimationEnd and parsed again when the dialog button
 * credits it.
 */
private String numberSelected;
    private ScheduledExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_earn);
         toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Spin & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // prepareAd later replaces this instance with a freshly loading one after every spin.
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.loadAd();
        MobileAds.initialize(this, getResources().getString(R.string.admobAppId));
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobint));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                new AdRequest.Builder().build());
spin_image = findViewById(R.id.rouletteImage);
spin_button = findViewById(R.id.buttonStart);
selectd_image = findViewById(R.id.imageSelected);
        // Credits go to Earning under the user id, which getUsername fills at the end of onCreate,
        // before any click can be handled.
        reference= FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.databaseName)).child("Earning");
spin_button.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {


        // Each press tries both ads; a ready one is shown and sets shown, an unready one is asked
        // to load for a later press, and the wheel spins either way.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            shown = true;
        } else {
            interstitialAd.loadAd();
        }

        if (mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
            shown = true;
        }
        else{

            mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                    new AdRequest.Builder().build());

        }

spin();
    }
});
        getUsername();


    }
    @Override
    public void onAnimationStart(Animation animation) {
        // Disabling the button while the wheel turns keeps spin from restarting the animation
        // before onAnimationEnd reads lngDegrees.
        spin_button.setEnabled(false);
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                .build());
        mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                new AdRequest.Builder()
                        .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                        .build());
    }
    /**
     * Set true by every ad display and never reset in this class, so once one ad has shown, every
     * later spin offers its prize.
     */
    boolean shown =false;
    @Override
    public void onAnimationEnd(Animation animation) {
        spin_button.setEnabled(true);
        // map the final wheel angle to one of the intNumber sections
        double tmpnumberSelected = intNumber;
        double tmpDegrees = lngDegrees;
        double tmpSections = intNumber;
        // With 10 sections of 36 degrees, a resting angle of 125 gives floor(125 / 36) = 3 and a
        // prize of 10 - 3 = 7; angle 0 gives 10 and 359 gives 1.
        tmpDegrees = Math.floor(tmpDegrees / (360 / tmpSections));
        tmpnumberSelected =tmpnumberSelected - tmpDegrees;
        numberSelected = String.valueOf((int) tmpnumberSelected);
        View view = getLayoutInflater().inflate(R.layout.spin_dialoge_layout, null);
        TextView textView = view.findViewById(R.id.TextView_Dialouge);
        Button button = view.findViewById(R.id.Button_Dialouge);

        if (shown){
            // The prize is shown two decimal places left, so 7 reads as 0.07 UC, while the
            // unscaled 7 is what gets credited.
            textView.setText("You Won "+new BigDecimal(numberSelected).movePointLeft(2)+" UC.");
        }
        else{
            textView.setText("Internet Error");
        }
        // won captures shown before the ads below can set it, so only an ad displayed before the
        // wheel stopped makes this result creditable.
        final boolean won = shown;

        AlertDialog.Builder alert = new AlertDialog.Builder(SpinEarn.this);
        alert.setView(view);
        if (mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
            shown =true;

        }
        else{

            mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                    new AdRequest.Builder().addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                            .build());

        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            shown =true;
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                    .build());
        }
        final AlertDialog alertDialog = alert.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                if (new GlobalData(SpinEarn.this).isConnectingToInternet()){
                  // The prize is credited only after the button is pressed, online and with won
                  // true; offline gives a Try Again toast.
                  if (won){
                      reference.child(Myusername).addListenerForSingleValueEvent(new ValueEventListener() {
                          @Override
                          public void onDataChange(DataSnapshot snapshot) {
                              if(snapshot.exists()){
                                  RankingUpload rankingUpload = snapshot.getValue(RankingUpload.class);
                                  earning = rankingUpload.getEarning();
                                  // Same add-or-create pattern as the referral bonus: a stored
                                  // 1250 plus a prize of 7 becomes 1257.
                                  newearning = earning+Long.parseLong(numberSelected);
                                  reference.child(Myusername).setValue(new RankingUpload(newearning));
                              }
                              else{

                                  reference.child(Myusername).setValue(new RankingUpload(Long.parseLong(numberSelected)));

                              }
                          }

                          @Override
                          public void onCancelled(DatabaseError error) {
                              Toast.makeText(SpinEarn.this,"Error",Toast.LENGTH_SHORT).show();
                          }
                      });

                  }
                }
                else{
                    Toast.makeText(SpinEarn.this,"Try Again",Toast.LENGTH_SHORT).show();
                }


            }
        });
        // A non-cancelable dialog makes its button the only way out and the only path to the
        // credit.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                .build());
        mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                new AdRequest.Builder()
                        .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                        .build());

    }
 private void spin(){

     if (mRewardedVideoAd.isLoaded()){
         mRewardedVideoAd.show();
         shown =true;

     }
     else{

         mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                 new AdRequest.Builder()
                         .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                         .build());

     }
     mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
             new AdRequest.Builder()
                     .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                     .build());
     mInterstitialAd.loadAd(new AdRequest.Builder()
             .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
             .build());
     Random r = new Random();
     // The rotation added is 3600 to 3959 degrees, ten full turns plus a random 0 to 359, and the
     // same number serves as the duration in milliseconds, about 3.6 to 4 seconds.
     int lngNumber = r.nextInt(360) + 3600;
     RotateAnimation anim = new RotateAnimation(lngDegrees, lngDegrees + lngNumber,
             Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
     // The final angle is stored before the animation runs: from 125 with 3700 added, 3825 % 360 =
     // 225, which onAnimationEnd later reads.
     lngDegrees = (lngDegrees + lngNumber) % 360;
     anim.setDuration(lngNumber);
     // Fill-after keeps the image at its final angle, and the next animation starts from that same
     // angle modulo 360, so the wheel never jumps between spins.
     anim.setFillAfter(true);
     anim.setInterpolator(new DecelerateInterpolator());
     anim.setAnimationListener(this);
     spin_image.setAnimation(anim);
     spin_image.startAnimation(anim);
     prepareAd();
     // Shutting down the previous executor keeps only one schedule alive; onDestroy shuts down the
     // last one.
     if (executorService != null) {
         executorService.shutdown();
     }
     executorService = Executors.newSingleThreadScheduledExecutor();

     // After 60 seconds and every 60 seconds after, the task posts to the UI thread, shows the
     // Facebook interstitial if loaded, and then replaces it through prepareAd.
     executorService.scheduleAtFixedRate(new Runnable()

     {
         @Override
         public void run() {

             Log.i("hello", "world");
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {


                     if (interstitialAd.isAdLoaded()) {
                         interstitialAd.show();
                         shown = true;
                     } else {
                         Log.d("TAG", " Interstitial not loaded");
                         interstitialAd.loadAd();
                     }
                     prepareAd();
                 }
             });


         }

     }

             , 60, 60, TimeUnit.SECONDS);




 }
    private void getUsername(){
        // Same preference file and key as ReferEarn; a missing id becomes the empty string.
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.databaseName), MODE_PRIVATE);
        Myusername = sharedPreferences.getString("id", "");

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing a rewarded video requests the next one so a later spin can show it.
        mRewardedVideoAd.loadAd(getResources().getString(R.string.admobreward),
                new AdRequest.Builder()
                        .addTestDevice("E707D55FC3335ECB099371F1C01C8D68")
                        .build());

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {




    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Replaced by prepareAd after each spin and by the scheduled task; onDestroy destroys
     * whichever instance is current.
     */
    private InterstitialAd interstitialAd;
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }
    public void prepareAd(){
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.loadAd();

    }
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (executorService != null) {
            executorService.shutdown();
        }
        super.onDestroy();
    }

}
