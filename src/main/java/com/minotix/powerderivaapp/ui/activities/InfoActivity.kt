package com.minotix.powerderivaapp.ui.activities

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.view.MenuItem

import com.minotix.powerderivaapp.R

import kotlinx.android.synthetic.main.activity_info.*

/**
 * Explains what the cards, the chart and the notifications mean.
 */
class InfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        initToolbar()
    }

    /**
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
