package com.minotix.powerderivaapp.ui.activities

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.view.MenuItem
import android.view.View

import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.ui.fragments.SettingsFragment

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initToolbar()
        setSettingsFragment()
        setSaveButton()
    }

    /**
     * Initialize the Toolbar
     * Toolbar contains the home button for closing the activity
     */
    private fun initToolbar() {
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.let {
            actionBar.title = null
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Set settings fragment into our view
     */
    private fun setSettingsFragment() {
        // replace() swaps out whatever the container holds, so it keeps a single SettingsFragment.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, SettingsFragment()).commit()
    }

    /**
     * Method that sets the SAVE button in screen and it's onClick event
     */
    private fun setSaveButton() {
        saveFAB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Assumes the container still holds the SettingsFragment placed by
                // setSettingsFragment().
                val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SettingsFragment
                // Values are confirmed before the screen closes; leaving by the home button skips
                // this step.
                fragment.confirmSetValues()
                onBackPressed()
            }
        })
    }


    /**
     * Method called when an Options Item is selected
     * @param item clicked item
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            /* Closes the settings screen */
            android.R.id.home -> {
                // Closes the screen like Back, without calling confirmSetValues().
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
