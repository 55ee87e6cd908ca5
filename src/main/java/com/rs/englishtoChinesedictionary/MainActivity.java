/*
 * Runs the translation screen: it reads the text field, sends the text through the client for the
 * current direction, and shows the returned string in the result view. A tap on the button or an
 * editor action triggers the same path, and both paths also show an interstitial ad on every
 * second request. The switch control flips isEnglishToChinese and relabels the views. The
 * direction is saved in shared preferences on pause and reset to English input when the activity
 * is really destroyed. The screen also loads a banner ad, configures the rating prompt and records
 * a screen view on each resume.
 */
package com.rs.englishtoChinesedictionary;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;
import com.rs.englishtoChinesedictionary.core.TranslatorCallback;
import com.rs.englishtoChinesedictionary.network.MTChineseToEnglishClient;
import com.rs.englishtoChinesedictionary.network.MTEnglishToChineseClient;
import com.rs.englishtoChinesedictionary.support.AppRater;

import io.github.firemaples.translate.Translate;

/**
 * Single translation screen; isEnglishToChinese picks the direction, true meaning English input
 * with a Chinese result.
 */
public class MainActivity extends AppCompatActivity {

    private AutoCompleteTextView userInputTextView;
    private Button translateButton;
    private TextView resultTextView;
    private LinearLayout switchLanguagesLinearLayout;
    private ImageView flagImageView;
    private TextView switchLanguagesTextView;
    private boolean isEnglishToChinese;
    private InterstitialAd mInterstitialAd;

    /**
     * Makes the interstitial alternate with translations: a request that shows no ad arms this
     * flag, and the next request with a loaded ad shows the ad and clears the flag.
     */
    private boolean isReadyToShowAd;

    /**
     * Preference key shared by onCreate, onPause and onDestroy; all three must use the same string
     * or the saved direction is lost.
     */
    private String IS_ENGLISH_TO_CHINESE_BOOLEAN_VALUE = "isenglishtourdubooleanvalue";

    private RelativeLayout userInputRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        userInputTextView = findViewById(R.id.user_input_text_view);
        translateButton = findViewById(R.id.translate_button);
        resultTextView = findViewById(R.id.result_text_view);
        switchLanguagesLinearLayout = findViewById(R.id.switch_linear_layout);
        flagImageView = findViewById(R.id.flag_image_view);
        switchLanguagesTextView = findViewById(R.id.switch_text_view);
        userInputRelativeLayout = findViewById(R.id.user_input_relative_layout);


        AdView mAdView = findViewById(R.id.bottom_adView);

        // Defaults to English input on first launch; onDestroy also resets it to true, so only a
        // pause or a configuration change keeps the other direction.
        isEnglishToChinese = EnglishToUrduDictionary.getSharedPreferences().getBoolean(IS_ENGLISH_TO_CHINESE_BOOLEAN_VALUE, true);

        isReadyToShowAd = false;

        initUI();

        // Reads the credentials that SplashScreenActivity stores under these keys; the second
        // argument is returned when nothing has been stored yet.
        final String bingClientId = EnglishToUrduDictionary.getSharedPreferences().getString("client_id","YOUR_CLIENT_ID");
        final String bingClientSecret = EnglishToUrduDictionary.getSharedPreferences().getString("client_secret","YOUR_CLIENT_SECRET");

        Translate.setSubscriptionKey("YOUR_SUBSCRIPTION_KEY");

        userInputTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                try {
                    // Search and Done come from the keyboard's action button, while the Enter key
                    // arrives as a key event; any exception here is caught, and then false is
                    // returned so the event is treated as unhandled.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Trace: first request, flag false, so it becomes true with no ad; second
                        // request with a loaded ad shows the ad and resets the flag; if the ad has
                        // not loaded yet, the flag stays true and the next request tries again.
                        if (mInterstitialAd.isLoaded() && isReadyToShowAd) {
                            mInterstitialAd.show();
                            isReadyToShowAd = false;
                        } else {
                            isReadyToShowAd = true;
                        }

                        if (isEnglishToChinese) {
                            getTranslationEnglishToChinese();
                        } else {
                            getTranslationChineseToEnglish();
                        }
                        handled = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return handled;
            }
        });

        userInputTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Closes the soft keyboard once the field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(userInputTextView.getWindowToken(), 0);
                }
            }
        });

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad alternation as the editor action, so a button tap and an Enter key press
                // share one counter.
                if (mInterstitialAd.isLoaded() && isReadyToShowAd) {
                    mInterstitialAd.show();
                    isReadyToShowAd = false;
                } else {
                    isReadyToShowAd = true;
                }

                if (isEnglishToChinese) {
                    getTranslationEnglishToChinese();
                } else {
                    getTranslationChineseToEnglish();
                }

            }
        });

        switchLanguagesLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relabels every view for the new direction before flipping the flag; initUI sets
                // the same labels, so a change to one set must be made in the other.
                if (isEnglishToChinese) {
                    flagImageView.setImageResource(R.drawable.ic_us_flag);
                    switchLanguagesTextView.setText("切换\n语言");
                    translateButton.setText("Translate");
                    resultTextView.setHint("English translation will be displayed here.");
                    userInputTextView.setHint("在此处输入文字。");
                    isEnglishToChinese = false;

                } else {
                    flagImageView.setImageResource(R.drawable.ic_p_flag);
                    switchLanguagesTextView.setText("SWITCH\nLANGUAGES");
                    translateButton.setText("翻译"); //英语翻译中文
                    translateButton.setText("Translate");
                    resultTextView.setHint("中文翻译将在这里显示。");
                    userInputTextView.setHint("Insert your text here.");
                    isEnglishToChinese = true;
                }

                // Clears both fields, because the old input and result belong to the other
                // language.
                resultTextView.setText("");
                userInputTextView.setText("");

            }
        });

        // Tapping anywhere in the input area focuses the field and asks for the soft keyboard, so
        // the whole box acts as a touch target.
        userInputRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInputTextView.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(userInputTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        });


        AppRater appRater = new AppRater(this);
        appRater.setDaysBeforePrompt(0);
        appRater.setLaunchesBeforePrompt(2);
        // The title ends with the character built from that code point by Character.toChars.
        appRater.setPhrases("Spread the Love " + new String(Character.toChars(0x2764)), "Help us get the word out. Your review is extremely important to us, would you mind taking a moment to rate it?", "Rate Now", "Later", "No Thanks");
        appRater.show();

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The listeners above refer to mInterstitialAd, but they can only fire after onCreate
        // returns, and by then this assignment has run.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new ad as soon as the shown one closes, so isLoaded can be true again by
                // the next second request.
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen-view hit each time the screen returns to the foreground, not only on
        // creation.
        Tracker mTracker = EnglishToUrduDictionary.tracker;
        mTracker.setScreenName("User: Translation Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onPause() {
        // commit writes synchronously, so the direction is stored before the activity can be
        // killed in the background.
        EnglishToUrduDictionary.getEditor().putBoolean(IS_ENGLISH_TO_CHINESE_BOOLEAN_VALUE, isEnglishToChinese);
        EnglishToUrduDictionary.getEditor().commit();

        super.onPause();

    }

    @Override
    public void onDestroy() {
        // A rotation or other configuration change keeps the current direction; a real destroy
        // resets it to English input for the next launch.
        if (!isChangingConfigurations()) {
            EnglishToUrduDictionary.getEditor().putBoolean(IS_ENGLISH_TO_CHINESE_BOOLEAN_VALUE, true);
            EnglishToUrduDictionary.getEditor().commit();
        }
        super.onDestroy();
    }

    /**
     * Must run after the views are found and isEnglishToChinese is read; mirrors the switch
     * handler's labels for each direction.
     */
    public void initUI() {
        if (isEnglishToChinese) {
            flagImageView.setImageResource(R.drawable.ic_p_flag);
            switchLanguagesTextView.setText("SWITCH\nLANGUAGES");

            translateButton.setText("翻译"); //英语翻译中文
            translateButton.setText("Translate");
            resultTextView.setHint("中文翻译将在这里显示。");
            userInputTextView.setHint("Insert your text here.");
        } else {
            flagImageView.setImageResource(R.drawable.ic_us_flag);
            switchLanguagesTextView.setText("切换\n语言");

            translateButton.setText("翻译");
            translateButton.setText("Translate");
            resultTextView.setHint("English translation will be displayed here.");
            userInputTextView.setHint("在此处输入文字。");
        }
    }

    /**
     * Closes the keyboard, then builds a client whose callback writes the returned string into the
     * result view as it is and logs it.
     */
    public void getTranslationEnglishToChinese() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userInputTextView.getWindowToken(), 0);


        MTEnglishToChineseClient mtEnglishToChineseClient = new MTEnglishToChineseClient(this, new TranslatorCallback() {
            @Override
            public void run(String resultJsonString) {
                resultTextView.setText(resultJsonString);
                Log.v("json",resultJsonString);

            }
        });

    // Only a truly empty field is rejected, with a prompt shown in Chinese; text made only of
    // spaces is still sent for translation.
    if(userInputTextView.getText().toString().equalsIgnoreCase("")){
        resultTextView.setText("请输入内容。");
    }else {
        mtEnglishToChineseClient.execute(userInputTextView.getText().toString());
    }


    }

    /**
     * Mirrors getTranslationEnglishToChinese, using the Chinese-to-English client and an English
     * prompt for empty input.
     */
    public void getTranslationChineseToEnglish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userInputTextView.getWindowToken(), 0);


        MTChineseToEnglishClient mtChineseToEnglishClient = new MTChineseToEnglishClient(this, new TranslatorCallback() {
            @Override
            public void run(String resultJsonString) {
                resultTextView.setText(resultJsonString);
                Log.v("json",resultJsonString);
            }
        });


        if(userInputTextView.getText().toString().equalsIgnoreCase("")){
            resultTextView.setText("Please type something.");
        }else {
            mtChineseToEnglishClient.execute(userInputTextView.getText().toString());
        }

    }

    /**
     * Builds a default AdRequest; the same call serves the first load in onCreate and each reload
     * after an ad closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
