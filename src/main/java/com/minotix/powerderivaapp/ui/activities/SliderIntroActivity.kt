/*
 * Runs a two-page intro: an explanatory slide, then the settings page. The left button skips
 * straight to finishing, and the right button moves to the last page or finishes if it is already
 * there. A page-change listener swaps the right button's text and hides the left button on the
 * last page. Finishing confirms the settings fragment's values, stores COMPLETED_SETTINGS as true,
 * which SplashScreenActivity checks to skip this screen, then starts MainActivity and closes this
 * one.
 */
package com.minotix.powerderivaapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.common.Constants
import com.minotix.powerderivaapp.common.SharedPrefsManager
import com.minotix.powerderivaapp.ui.adapters.AppPagerAdapter
import com.minotix.powerderivaapp.ui.customviews.ParallaxPagerTransformer
import com.minotix.powerderivaapp.ui.fragments.SettingsFragment
import com.minotix.powerderivaapp.ui.fragments.SlidePageFragment

import kotlinx.android.synthetic.main.activity_slider_intro.*

class SliderIntroActivity : BaseActivity(), View.OnClickListener {

    // Must match the number of fragments added in initViews; nSlides - 1 = 1 is the settings page
    // index.
    private val nSlides = 2

    private lateinit var pagerAdapter: AppPagerAdapter
    private lateinit var slideFragment: SlidePageFragment
    private lateinit var settingsFragment: SettingsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slider_intro)
        initViews()
    }

    fun initViews() {
        rightButton.setOnClickListener(this)
        leftButton.setOnClickListener(this)

        slideFragment = SlidePageFragment()
        settingsFragment = SettingsFragment()
        val fragmentManager = supportFragmentManager
        pagerAdapter = AppPagerAdapter(fragmentManager)
        pagerAdapter.addFragment(slideFragment)
        pagerAdapter.addFragment(settingsFragment)
        viewPagerSlider.adapter = pagerAdapter
        viewPagerSlider.setPageTransformer(false, ParallaxPagerTransformer(R.id.textViewTitle, R.id.textViewDescription))
        // The listener is a property set at construction, before onCreate, so it exists here and
        // updates the buttons on swipes as well as taps.
        viewPagerSlider.addOnPageChangeListener(viewPagerPageChangeListener)
        viewPagerIndicatorSlider.setViewPager(viewPagerSlider)
    }

    override fun onClick(view: View?) {
        // Only the two buttons are registered with this listener, so view is one of them.
        when (view!!.id) {
            R.id.leftButton -> {
                startMainActivity()
            }
            R.id.rightButton -> {
                // On page 0 the tap jumps to page 1; on page 1 it finishes the intro.
                if (viewPagerSlider.currentItem == nSlides - 1)
                    startMainActivity()
                else
                    viewPagerSlider.currentItem = nSlides - 1
            }
        }
    }

    private fun startMainActivity() {
        (pagerAdapter.getItem(nSlides - 1) as SettingsFragment).confirmSetValues()
        SharedPrefsManager.writeBoolean(this, Constants.COMPLETED_SETTINGS, true)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the intro from the back stack, so Back in MainActivity does not return
        // here.
        finish()
    }

    internal var viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object: ViewPager.OnPageChangeListener {
        // ViewPager does not call this for the starting page, so page 0's button state is not set
        // here.
        override fun onPageSelected(position: Int) {
            if (position == nSlides - 1){
                rightButton.text = resources.getString(R.string.intro_start_app)
                leftButton.visibility = View.GONE
            }
            else{
                rightButton.text = resources.getString(R.string.intro_next)
                leftButton.visibility = View.VISIBLE
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

}
