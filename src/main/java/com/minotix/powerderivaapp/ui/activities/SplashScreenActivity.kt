package com.minotix.powerderivaapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.crashlytics.android.Crashlytics
import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.common.AppUtils
import com.minotix.powerderivaapp.common.Constants
import com.minotix.powerderivaapp.common.SharedPrefsManager

import io.fabric.sdk.android.Fabric

class SplashScreenActivity : BaseActivity() {

    val secondsToOpenNextActivity = 1

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics is set up before the layout and the delayed navigation.
        Fabric.with(this, Crashlytics())
        AppUtils.setFullScreenActivity(this)
        setContentView(R.layout.activity_splash_screen)
        handler.postDelayed(object : Runnable {
            override fun run() {
                openNextActivity()
            }
        }, (secondsToOpenNextActivity * 1000).toLong())
    }

    override fun onDestroy() {
        // Leaving during the delay does not open the next screen later.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Method that checks if the settings have been completed and opens the respective activity
     * If they have not been completed yet it opens a slider layout to explain the Application in more detail
     * */
    private fun openNextActivity() {
        //It uses the context of the activity
        val intent = if(!SharedPrefsManager.readBoolean(this,Constants.COMPLETED_SETTINGS, false ))
                Intent(this, SliderIntroActivity::class.java)
            else
                Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finished so Back does not return to the splash screen.
        finish()
    }
}
