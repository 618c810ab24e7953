/*
 * Registers the device through the view model's registerDevice and turns the result into an
 * account tier stored in shared preferences, which decides whether the user may go on to
 * MainActivity. onCreate skips straight to MainActivity when a stored login flag is set. Otherwise
 * it binds the views, calls observeViewModel so that loginViewModel and the three LiveData
 * observers exist, and then sends the first registration request. The loading, error and
 * device-result observers all write to the same status line, progress bar and retry button, so
 * whichever emits last decides what is shown. A result maps to Blocked, Free or Premium and is
 * saved with a matching vip level, and enterAppIfAllowed later reads that level back to gate
 * entry.
 */
package com.synevel.project.ui.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.synevel.project.data.model.AccountInfo;
import com.synevel.project.data.model.DeviceResponse;
import com.synevel.project.ui.main.MainActivity;

import app.core.BackgroundLoader;
import app.core.DeviceLoginViewModel;
import app.core.LayoutIds;
import app.core.PreferencesHelper;
import app.core.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LoginActivity extends AppCompatActivity {
    /**
     * View references bound in onCreate from the login layout. They stay null when onCreate
     * returns early for a logged-in user, and every access first checks for null and throws
     * UninitializedPropertyAccessException naming the field.
     */
    public ProgressBar progressRegister;
    public TextView tvRegisterStatus;
    public LinearLayout layoutDeviceId;
    public TextView tvDeviceId;
    public Button btnCopyId;
    public TextView tvAccountStatus;
    public TextView tvActivationGuide;
    public Button btnEnterApp;
    public Button btnRetry;

    /**
     * Device identifier, empty until onCreate reads it from PreferencesHelper. The same value is
     * shown on screen, copied to the clipboard, sent to registerDevice and stored as both
     * saved_device_id and saved_username.
     */
    public String deviceId = "";

    /**
     * Assigned only in observeViewModel, so that call must come before anything reads this field.
     */
    public DeviceLoginViewModel loginViewModel;

    /**
     * Builds the observer for device results. The callback reads the activity's fields directly;
     * the loginActivity argument is used only as the context for opening preferences.
     */
    private final FunctionObserver onDeviceResponse(final LoginActivity loginActivity) {
        Function1 callback = value -> {
            DeviceResponse resp = (DeviceResponse) value;
            // A null emission carries no result and leaves the screen unchanged.
            if (resp == null) return Unit.INSTANCE;
            
            // Failure is either an error flag of exactly true or a missing account; a null flag
            // counts as no error. The server message is shown when present, otherwise a fixed
            // fallback text, and retry is offered.
            if (Intrinsics.areEqual(resp.isError(), true) || resp.getAccount() == null) {
                TextView textView = tvRegisterStatus;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView = null;
                }
                textView.setText(resp.getMessage() != null ? resp.getMessage() : "Terjadi kesalahan pada server.");
                
                TextView textView2 = tvRegisterStatus;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView2 = null;
                }
                textView2.setTextColor(Color.parseColor("#FF5555"));
                
                TextView textView3 = tvRegisterStatus;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView3 = null;
                }
                textView3.setVisibility(View.VISIBLE);
                
                Button button = btnRetry;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                    button = null;
                }
                button.setVisibility(View.VISIBLE);
                
                return Unit.INSTANCE;
            }

            // From here on the account exists. The device ID panel is shown and retry is hidden
            // before the account is classified.
            TextView textView4 = tvDeviceId;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDeviceId");
                textView4 = null;
            }
            textView4.setText(deviceId);

            LinearLayout linearLayout = layoutDeviceId;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutDeviceId");
                linearLayout = null;
            }
            linearLayout.setVisibility(View.VISIBLE);

            Button button2 = btnRetry;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                button2 = null;
            }
            button2.setVisibility(View.GONE);

            AccountInfo account = resp.getAccount();
            // The type is trimmed so that padded values such as " Premium " still match. A null
            // type stays null and matches none of the names below.
            String accType = account.getType() != null ? StringsKt.trim(account.getType()).toString() : null;
            
            // The device counts as blocked if its flag is true or its type reads Blocked in any
            // letter case. A null flag counts as false.
            boolean isBlocked = Intrinsics.areEqual(account.isBlocked(), true) || StringsKt.equals(accType, "Blocked", true);
            boolean isExpired = Intrinsics.areEqual(account.isExpired(), true);

            SharedPreferences prefs = PreferencesHelper.getPreferences(loginActivity, "SenTvPrefs");
            // Read before the editor below overwrites saved_account_type, because wasBlocked
            // compares the previous saved sync with this one.
            String oldAccType = prefs.getString("saved_account_type", "");
            boolean wasBlocked = StringsKt.equals(oldAccType, "Blocked", true);

            // The first matching rule wins: Blocked beats everything, an expired Premium drops to
            // Free, and otherwise Premium or Free is chosen by name, ignoring case. For example,
            // type "premium" with isExpired true and isBlocked false gives Free. Expiry only
            // changes Premium, and any other type, such as "Gold", leaves the result null.
            String finalAccType = null;
            if (isBlocked) {
                finalAccType = "Blocked";
            } else if (isExpired && StringsKt.equals(accType, "Premium", true)) {
                finalAccType = "Free";
            } else if (StringsKt.equals(accType, "Premium", true)) {
                finalAccType = "Premium";
            } else if (StringsKt.equals(accType, "Free", true)) {
                finalAccType = "Free";
            }

            // An unrecognised type saves nothing, hides the enter button and offers retry, so
            // stored state from an earlier sync is left as it was.
            if (finalAccType == null) {
                TextView textView5 = tvRegisterStatus;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView5 = null;
                }
                textView5.setText("Status akun tidak dikenali. Coba periksa kembali.");
                
                TextView textView6 = tvRegisterStatus;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView6 = null;
                }
                textView6.setTextColor(Color.parseColor("#FF5555"));
                
                TextView textView7 = tvRegisterStatus;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView7 = null;
                }
                textView7.setVisibility(View.VISIBLE);
                
                Button button3 = btnRetry;
                if (button3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                    button3 = null;
                }
                button3.setVisibility(View.VISIBLE);
                
                Button button4 = btnEnterApp;
                if (button4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnEnterApp");
                    button4 = null;
                }
                button4.setVisibility(View.GONE);
                
                return Unit.INSTANCE;
            }

            // Simpan hasil sinkronisasi ke storage
            int vipLevel = Intrinsics.areEqual(finalAccType, "Premium") ? 2 : (Intrinsics.areEqual(finalAccType, "Free") ? 1 : 0);
            // The vip level is 2 for Premium, 1 for Free and 0 for Blocked. is_logged_in mirrors
            // vip != 0, so a Free result also sets it and a later onCreate skips straight to
            // MainActivity, while a Blocked result clears it. The device ID also serves as the
            // username.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("saved_vip", vipLevel);
            editor.putString("saved_account_type", finalAccType);
            editor.putString("saved_exp", account.getExpiredDate() != null ? account.getExpiredDate() : "");
            editor.putBoolean("is_logged_in", vipLevel != 0);
            editor.putString("saved_device_id", deviceId);
            editor.putString("saved_username", deviceId);
            editor.apply();

            TextView textView8 = tvAccountStatus;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvAccountStatus");
                textView8 = null;
            }
            // Shows the final type, not the raw server type, so an expired Premium account reads
            // "Status: Free".
            textView8.setText("Status: " + finalAccType);

            // Premium enters automatically. enterAppIfAllowed reads back the saved_vip value
            // written above, which is 2 here.
            if (Intrinsics.areEqual(finalAccType, "Premium")) {
                Button button5 = btnEnterApp;
                if (button5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnEnterApp");
                    button5 = null;
                }
                button5.setVisibility(View.VISIBLE);
                
                TextView textView9 = tvAccountStatus;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAccountStatus");
                    textView9 = null;
                }
                textView9.setTextColor(Color.parseColor("#00FF88"));
                
                TextView textView10 = tvActivationGuide;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvActivationGuide");
                    textView10 = null;
                }
                textView10.setText("Akun VIP aktif! Menyiapkan...");
                
                enterAppIfAllowed();
            } else if (Intrinsics.areEqual(finalAccType, "Blocked")) {
                TextView textView11 = tvAccountStatus;
                if (textView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAccountStatus");
                    textView11 = null;
                }
                textView11.setTextColor(Color.parseColor("#FF5555"));
                
                TextView textView12 = tvActivationGuide;
                if (textView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvActivationGuide");
                    textView12 = null;
                }
                textView12.setText("Perangkat Anda diblokir. Hubungi admin.");
                
                Button button6 = btnEnterApp;
                if (button6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnEnterApp");
                    button6 = null;
                }
                button6.setVisibility(View.GONE);
            } else {
                // Free offers entry by button. The status color and the guide text depend on
                // whether the previous saved sync was Blocked.
                Button button7 = btnEnterApp;
                if (button7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnEnterApp");
                    button7 = null;
                }
                button7.setVisibility(View.VISIBLE);
                
                TextView tvActStatus = tvAccountStatus;
                if (tvActStatus == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAccountStatus");
                    tvActStatus = null;
                }
                
                // A Free result right after a saved Blocked enters automatically, because
                // saved_vip is now 1.
                if (wasBlocked) {
                    tvActStatus.setTextColor(Color.parseColor("#00FF88"));
                    
                    TextView textView13 = tvActivationGuide;
                    if (textView13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvActivationGuide");
                        textView13 = null;
                    }
                    textView13.setText("Blokir telah dicabut. Status Kode ID kini Free.");
                    
                    enterAppIfAllowed();
                } else {
                    tvActStatus.setTextColor(Color.parseColor("#FFD700"));
                    
                    TextView textView14 = tvActivationGuide;
                    if (textView14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvActivationGuide");
                        textView14 = null;
                    }
                    textView14.setText("Kirim Kode ID ini ke admin untuk aktivasi VIP");
                    
                    // A non-empty per-account message replaces the default guide text; a null or
                    // empty one keeps it.
                    String accountMessage = resp.getAccount().getMessage();
                    if (accountMessage != null && accountMessage.length() > 0) {
                        TextView textView15 = tvActivationGuide;
                        if (textView15 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvActivationGuide");
                            textView15 = null;
                        }
                        textView15.setText(accountMessage);
                    }
                }
            }
            return Unit.INSTANCE;
        };
        return new FunctionObserver(callback);
    }

    /**
     * Builds the loading observer. While loading, the progress bar and a status line in neutral
     * colour with the registering text are shown. When loading ends, both are hidden, and the
     * response or error observers make the status line visible again when they have something to
     * show.
     */
    private final FunctionObserver onRegisterLoading(final LoginActivity loginActivity) {
        Function1 loadingCallback = value -> {
            Boolean isLoading = (Boolean) value;
            
            ProgressBar progressBar = progressRegister;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressRegister");
                progressBar = null;
            }
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);

            TextView textView = tvRegisterStatus;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView = null;
            }
            textView.setVisibility(isLoading ? View.VISIBLE : View.GONE);

            if (isLoading) {
                TextView textView2 = tvRegisterStatus;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView2 = null;
                }
                textView2.setTextColor(Color.parseColor("#AAAAAA"));
                
                TextView textView3 = tvRegisterStatus;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                    textView3 = null;
                }
                textView3.setText("Mendaftarkan perangkat...");
            }
            return Unit.INSTANCE;
        };
        return new FunctionObserver(loadingCallback);
    }

    /**
     * Builds the error observer. A null message is ignored; any other hides the progress bar,
     * shows the message in the status line and offers retry.
     */
    private final FunctionObserver showRegisterError(final LoginActivity loginActivity) {
        Function1 errorCallback = value -> {
            String errorMessage = (String) value;
            if (errorMessage == null) return Unit.INSTANCE;
            
            ProgressBar progressBar = progressRegister;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressRegister");
                progressBar = null;
            }
            progressBar.setVisibility(View.GONE);

            TextView textView = tvRegisterStatus;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView = null;
            }
            textView.setText(errorMessage);
            
            TextView textView2 = tvRegisterStatus;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView2 = null;
            }
            textView2.setTextColor(Color.parseColor("#FF5555"));
            
            TextView textView3 = tvRegisterStatus;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView3 = null;
            }
            textView3.setVisibility(View.VISIBLE);

            Button button = btnRetry;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                button = null;
            }
            button.setVisibility(View.VISIBLE);
            
            return Unit.INSTANCE;
        };
        return new FunctionObserver(errorCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DASHIN_DEBUG", "LoginActivity onCreate Started");

        // A stored login flag skips the whole screen. Returning before setContentView means no
        // views are bound and no observers or registration are started.
        if (PreferencesHelper.getPreferences(this, "SenTvPrefs").getBoolean("is_logged_in", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // setupFullscreen calls requestWindowFeature, which Android accepts only before
        // setContentView, so this order must stay.
        setupFullscreen();
        setContentView(LayoutIds.login_activity);
        
        ImageView ivBackground = findViewById(ViewIds.ivBackground);
        BackgroundLoader.INSTANCE.fetchBackgrounds(this, ivBackground, false);

        TextView tvAppVersion = findViewById(ViewIds.tvAppVersion);
        // The version name lookup can throw; the text then falls back to a fixed version string.
        try {
            tvAppVersion.setText("Dashin TV v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            tvAppVersion.setText("Dashin TV v1.0");
        }

        View findViewById = findViewById(ViewIds.progressRegister);
        // Calling getClass on the found view throws NullPointerException at once if the layout
        // lacks this ID, rather than leaving a null field to fail later. The same pattern repeats
        // for each view below.
        findViewById.getClass();
        progressRegister = (ProgressBar) findViewById;

        View findViewById2 = findViewById(ViewIds.tvRegisterStatus);
        findViewById2.getClass();
        tvRegisterStatus = (TextView) findViewById2;

        View findViewById3 = findViewById(ViewIds.layoutDeviceId);
        findViewById3.getClass();
        layoutDeviceId = (LinearLayout) findViewById3;

        View findViewById4 = findViewById(ViewIds.tvDeviceId);
        findViewById4.getClass();
        tvDeviceId = (TextView) findViewById4;

        View findViewById5 = findViewById(ViewIds.btnCopyId);
        findViewById5.getClass();
        btnCopyId = (Button) findViewById5;

        View findViewById6 = findViewById(ViewIds.tvAccountStatus);
        findViewById6.getClass();
        tvAccountStatus = (TextView) findViewById6;

        View findViewById7 = findViewById(ViewIds.tvActivationGuide);
        findViewById7.getClass();
        tvActivationGuide = (TextView) findViewById7;

        View findViewById8 = findViewById(ViewIds.btnEnterApp);
        findViewById8.getClass();
        btnEnterApp = (Button) findViewById8;

        View findViewById9 = findViewById(ViewIds.btnRetry);
        findViewById9.getClass();
        btnRetry = (Button) findViewById9;

        // Must be set before registerDevice below and before any result arrives, because the
        // result observer displays and saves this field.
        deviceId = PreferencesHelper.getDeviceId(this);

        // The model string and version code are computed once and captured by the retry listener,
        // so every retry resends the same values.
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        int versionCode = getVersionCode();

        // Must run before loginViewModel is read below, since it is the only place that assigns
        // the field. It also attaches the observers before the first request starts.
        observeViewModel();
        
        DeviceLoginViewModel dlViewModel = loginViewModel;
        if (dlViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            dlViewModel = null;
        }
        dlViewModel.registerDevice(this, deviceId, model, versionCode);

        Button button = btnCopyId;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCopyId");
            button = null;
        }
        // Copies the same deviceId shown on screen to the clipboard as plain text labelled "Device
        // ID".
        button.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Device ID", deviceId));
            Toast.makeText(this, "Kode ID disalin!", Toast.LENGTH_SHORT).show();
        });

        Button button2 = btnEnterApp;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnEnterApp");
            button2 = null;
        }
        // Manual entry goes through the same saved_vip gate as the automatic paths.
        button2.setOnClickListener(v -> enterAppIfAllowed());

        Button button3 = btnRetry;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
            button3 = null;
        }
        // Retry hides itself, resets the status line to the neutral in-progress text and colour,
        // and repeats the registration call with the same ID, model and version code.
        button3.setOnClickListener(v -> {
            Button button4 = btnRetry;
            if (button4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnRetry");
                button4 = null;
            }
            button4.setVisibility(View.GONE);

            TextView textView = tvRegisterStatus;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView = null;
            }
            textView.setTextColor(Color.parseColor("#AAAAAA"));
            
            TextView textView2 = tvRegisterStatus;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView2 = null;
            }
            textView2.setText("Mendaftarkan perangkat...");
            
            DeviceLoginViewModel dlViewModel2 = loginViewModel;
            if (dlViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
                dlViewModel2 = null;
            }
            dlViewModel2.registerDevice(this, deviceId, model, versionCode);
        });

        // A LOGIN_MESSAGE extra from the starting intent is shown as an error with the progress
        // bar hidden. It is applied after registerDevice was called, so later loading or result
        // emissions can still replace it.
        String incomingMsg = getIntent().getStringExtra("LOGIN_MESSAGE");
        if (incomingMsg != null && incomingMsg.length() > 0) {
            TextView textView3 = tvRegisterStatus;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView3 = null;
            }
            textView3.setText(incomingMsg);
            
            TextView textView4 = tvRegisterStatus;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView4 = null;
            }
            textView4.setTextColor(Color.parseColor("#FF5555"));
            
            TextView textView5 = tvRegisterStatus;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRegisterStatus");
                textView5 = null;
            }
            textView5.setVisibility(View.VISIBLE);
            
            ProgressBar progressBar = progressRegister;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressRegister");
                progressBar = null;
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the title and the system bars. From API 30 the insets controller is used, and the hide
     * is posted to the decor view so it runs after the window is set up. Older versions use the
     * fullscreen flag and the sticky immersive visibility flags instead.
     */
    private final void setupFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().getDecorView().post(() -> hideSystemBars(this));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Does nothing if the window has no insets controller yet. Bars hidden this way reappear
     * briefly on an edge swipe and then hide again by themselves.
     */
    private final void hideSystemBars(LoginActivity loginActivity) {
        WindowInsetsController insetsController = loginActivity.getWindow().getInsetsController();
        if (insetsController != null) {
            insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    /**
     * Returns the app's version code for registration. From API 28 the long code is cast to int,
     * keeping only its low 32 bits; a code of 42 stays 42. Any lookup failure returns 1.
     */
    public final int getVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) packageInfo.getLongVersionCode();
            }
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Gates entry on the stored saved_vip, so it reflects the last saved sync rather than what is
     * on screen. A non-zero value (1 for Free, 2 for Premium) sets is_logged_in, stores the device
     * ID, opens MainActivity and finishes this activity. A value of 0 only shows a toast, which
     * also happens before any sync is saved because the default is 0.
     */
    public final void enterAppIfAllowed() {
        SharedPreferences sharedPreferences = PreferencesHelper.getPreferences(this, "SenTvPrefs");
        int vip = sharedPreferences.getInt("saved_vip", 0);
        if (vip != 0) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("is_logged_in", true);
            edit.putString("saved_device_id", deviceId);
            edit.putString("saved_username", deviceId);
            edit.apply();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Perangkat masih diblokir. Hubungi admin.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A ViewModelProvider scoped to this activity returns the same view model across configuration
     * changes. Each observer is tied to this activity's lifecycle, so its callback runs only while
     * the activity is at least started and is removed when the activity is destroyed.
     */
    public final void observeViewModel() {
        DeviceLoginViewModel dlViewModel = new ViewModelProvider(this).get(DeviceLoginViewModel.class);
        loginViewModel = dlViewModel;

        DeviceLoginViewModel dlViewModel2 = loginViewModel;
        if (dlViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            dlViewModel2 = null;
        }
        dlViewModel2.getDeviceResultLiveData().observe(this, onDeviceResponse(this));

        DeviceLoginViewModel dlViewModel3 = loginViewModel;
        if (dlViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            dlViewModel3 = null;
        }
        dlViewModel3.getLoadingLiveData().observe(this, onRegisterLoading(this));

        DeviceLoginViewModel dlViewModel4 = loginViewModel;
        if (dlViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            dlViewModel4 = null;
        }
        dlViewModel4.getErrorLiveData().observe(this, showRegisterError(this));
    }
}
