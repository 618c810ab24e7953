package com.synevel.project.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.PreferencesHelper
import com.synevel.project.R
import com.synevel.project.ui.login.LoginActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A device that is not logged in registers on LoginActivity first.
        if (!PreferencesHelper.getPreferences(this, "SenTvPrefs").getBoolean("is_logged_in", false)) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
    }
}
