/*
 * Lets the signed-in user redeem another user's referral code once and shows their own code for
 * sharing. The user id comes from the private preferences file named by the databaseName resource,
 * under key "id", and every database path sits under a root with that same name. Pressing proceed
 * runs a chain of single-value reads, each started inside the previous callback: the user's
 * record, the code's owner under ReferCodes, the owner's Earning entry, then the user's own
 * Earning entry, and finally otherReferCode is written. onCreate also starts a banner, an
 * interstitial and a read of the user's ownReferCode.
 */
package com.norvivel.rewardapppubg;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ReferEarn extends AppCompatActivity {
    Button referId,copy,procceed;
    ProgressBar progressBar;
    EditText referCode;
    TextView noReferCode;
    Toolbar toolbar;
    /**
     * Scratch totals shared by both credit callbacks; each overwrites them, so after a redemption
     * they hold the values from the user's own Earning entry, which is read last.
     */
    long earning=0;
    long newearning=0;
    private static final String TAG="ReferEarn";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
MobileAds.initialize(this, getResources().getString(R.string.admobAppId));
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobint));
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        mInterstitialAd.loadAd(adRequest);
        // Only onAdLoaded acts: it shows the ad at once, so the interstitial covers this screen as
        // soon as it loads without any user action; failures, opens, clicks and closes are
        // ignored, so a failed load is not retried here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        AdView mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar just installed the
        // toolbar; the back arrow is handled by onSupportNavigateUp.
        getSupportActionBar().setTitle("Refer & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        referId=findViewById(R.id.referId);
        copy=findViewById(R.id.copy);
        referCode=findViewById(R.id.referCode);
        procceed=findViewById(R.id.procceed);
        progressBar=findViewById(R.id.progressBar);

        procceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole redemption chain starts only when isConnectingToInternet returns true;
                // otherwise a toast is the only result.
                if (new GlobalData(ReferEarn.this).isConnectingToInternet()){
                    // First read: the user's own Users record. If it does not exist, the callback
                    // does nothing, so the button gives no feedback for an unknown or empty id.
                    FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.databaseName)).child("Users").child(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id","")).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists()){
                                String otherRefer=snapshot.child("otherReferCode").getValue(String.class);
                                // A non-null otherReferCode means this user has already redeemed,
                                // because the chain writes it only after both credits; this check
                                // is what limits redemption to once per user.
                                if (otherRefer==null){
                                    // The code is trimmed here and again at every later use, so
                                    // surrounding spaces never reach the database path or the
                                    // stored otherReferCode.
                                    if (!TextUtils.isEmpty(referCode.getText().toString().trim())){
                                        // Swapping the button for the progress bar stops a second
                                        // press while the chain runs; every later end of the chain
                                        // swaps them back.
                                        progressBar.setVisibility(View.VISIBLE);
                                        procceed.setVisibility(View.GONE);
                                        // Second read: ReferCodes maps a code to the id of the
                                        // user who owns it, so this snapshot's value is the
                                        // owner's id.
                                        FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.databaseName)).child("ReferCodes").child(referCode.getText().toString().trim()).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // The code is accepted only if it exists and its
                                                // owner differs from the current user, so entering
                                                // one's own code falls to the Refer Code is Wrong
                                                // branch.
                                                if (snapshot.exists() && !snapshot.getValue(String.class).equals(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id",""))){
                                                    Log.d(TAG, "onDataChange: "+snapshot);
                                                    String oid= snapshot.getValue(String.class);
                                                    DatabaseReference referenceOtherRefer = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.databaseName)).child("Earning");
                                                    // Third read: the owner's Earning entry gets 300
                                                    // added to its stored total, or is created with 300
                                                    // if absent.
                                                    referenceOtherRefer.child(oid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot snapshot) {
                                                            if(snapshot.exists()){
                                                                RankingUpload rankingUpload = snapshot.getValue(RankingUpload.class);
                                                                earning = rankingUpload.getEarning();
                                                                // 300 here matches the "3 UC" toast, the same
                                                                // hundredths scale SpinEarn uses when it displays a
                                                                // win; a stored 1250 becomes 1550.
                                                                newearning = earning+Long.parseLong("300");
                                                                referenceOtherRefer.child(oid).setValue(new RankingUpload(newearning));
                                                            }
                                                            else{

                                                                referenceOtherRefer.child(oid).setValue(new RankingUpload(Long.parseLong("300")));

                                                            }

                                                            // Fourth read, started only after the owner's write
                                                            // was issued: the current user's Earning entry gets
                                                            // the same 300 in the same add-or-create way.
                                                            DatabaseReference reference1= FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.databaseName)).child("Earning");
                                                            reference1.child(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id","")).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot snapshot) {
                                                                    if(snapshot.exists()){
                                                                        RankingUpload rankingUpload = snapshot.getValue(RankingUpload.class);
                                                                        earning = rankingUpload.getEarning();
                                                                        newearning = earning+Long.parseLong("300");
                                                                        reference1.child(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id","")).setValue(new RankingUpload(newearning));
                                                                    }
                                                                    else{

                                                                        reference1.child(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id","")).setValue(new RankingUpload(Long.parseLong("300")));

                                                                    }
                                                                    // otherReferCode is written last, after both
                                                                    // credits, so a failure in an earlier read leaves
                                                                    // the user able to try again; the toast and button
                                                                    // return immediately without waiting for the writes.
                                                                    FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.databaseName)).child("Users").child(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id","")).child("otherReferCode").setValue(referCode.getText().toString().trim());
                                                                    Toast.makeText(ReferEarn.this,"3 UC Added",Toast.LENGTH_SHORT).show();
                                                                    progressBar.setVisibility(View.GONE);
                                                                    procceed.setVisibility(View.VISIBLE);
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError error) {
                                                                    // Reached after the owner's credit was already
                                                                    // written, so a failure here leaves the owner
                                                                    // credited while the user's own total and
                                                                    // otherReferCode stay unchanged.
                                                                    Toast.makeText(ReferEarn.this,"Error",Toast.LENGTH_SHORT).show();
                                                                    progressBar.setVisibility(View.GONE);
                                                                    procceed.setVisibility(View.VISIBLE);
                                                                }
                                                            });

                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError error) {
                                                            // A failed read of the owner's entry credits nobody
                                                            // and restores the button.
                                                            Toast.makeText(ReferEarn.this,"Error",Toast.LENGTH_SHORT).show();
                                                            progressBar.setVisibility(View.GONE);
                                                            procceed.setVisibility(View.VISIBLE);
                                                        }
                                                    });



                                                }
                                                else{
                                                    // A missing code and the user's own code both end
                                                    // here with the same message.
                                                    progressBar.setVisibility(View.GONE);
                                                    procceed.setVisibility(View.VISIBLE);
                                                    referCode.setError("Refer Code is Wrong");
                                                    referCode.requestFocus();
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                                // A cancelled code lookup only restores the button,
                                                // with no message.
                                                progressBar.setVisibility(View.GONE);
                                                procceed.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                    else{
                                        referCode.setError("Refer Code Cant be Empty");
                                        referCode.requestFocus();
                                    }
                                }
                                else{
                                    referCode.setError("You Alredy Earned refer money");
                                    referCode.requestFocus();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // This read fails before the progress bar is shown, so only a toast is
                            // needed.
                            Toast.makeText(ReferEarn.this,"Error",Toast.LENGTH_SHORT).show();
                        }
                    });


                }
                else{
                    Toast.makeText(ReferEarn.this,"Internet not connected",Toast.LENGTH_SHORT).show();
                }
            }
        });

copy.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The share text joins the app name, a store link built from this package's name and the
        // text referId currently shows; pressed before the ownReferCode read below completes, it
        // copies the layout's initial text instead.
        clipboard.setText( "Install "+getResources().getString(R.string.app_name)+"  : https://play.google.com/store/apps/details?id="+getPackageName()+" \n \n Enter Refer Code - "+referId.getText().toString());
        Toast.makeText(ReferEarn.this,"Refer Code Coppied to Sucessfully !",Toast.LENGTH_SHORT).show();
    }
});

FirebaseDatabase database=FirebaseDatabase.getInstance();
DatabaseReference users=database.getReference(getResources().getString(R.string.databaseName)).child("Users");
        // The user's own code is read once and shown as the referId button's text, which the copy
        // handler reads; a user with no Users record keeps the layout's text.
        users.child(getSharedPreferences(getResources().getString(R.string.databaseName),MODE_PRIVATE).getString("id","")).addListenerForSingleValueEvent(new ValueEventListener() {
    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        if (snapshot.exists()){
            referId.setText(snapshot.child("ownReferCode").getValue(String.class));
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
// Unlike the other failure paths, this shows the database error's own message.
Toast.makeText(ReferEarn.this,error.getMessage(),Toast.LENGTH_SHORT).show();
    }
});
    }


    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }
}
