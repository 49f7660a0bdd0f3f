/*
 * Shows a two-page pager of info cards and a price graph, fed from a ViewModel. onCreate builds
 * the toolbar and pager before getting the ViewModel, and onResume then subscribes to three
 * LiveData streams: hourly prices, card values and the date of the last fetch. Each callback drops
 * null or empty values and hands the rest to a page picked by a fixed adapter index, so the page
 * order set in initViews must not change. The toolbar's home icon opens the info screen and the
 * menu opens settings.
 */
package com.minotix.powerderivaapp.ui.activities

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.view.Menu
import android.view.MenuItem

import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.db.entities.PricePerHour
import com.minotix.powerderivaapp.ui.adapters.AppPagerAdapter
import com.minotix.powerderivaapp.ui.customviews.ParallaxPagerTransformer
import com.minotix.powerderivaapp.ui.fragments.GraphFragment
import com.minotix.powerderivaapp.ui.fragments.InfoCardsFragment
import com.minotix.powerderivaapp.viewmodels.GraphDataViewModel

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // Filled once in initViews from onCreate; every update method later reads pages from it by
    // index.
    private lateinit var pagerAdapter: AppPagerAdapter
    // Assigned in onCreate, which runs before any onResume, so the !! dereferences in onResume
    // find it set.
    private var graphDataViewModel: GraphDataViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initToolbar()
        initViews()
        // The ViewModel is fetched after initViews, and observers attach only in onResume, so the
        // pager exists before any callback reads pagerAdapter.
        graphDataViewModel = ViewModelProviders.of(this).get(GraphDataViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Observers are bound to this activity's lifecycle, so LiveData delivers values only while
        // it is started and drops them when it is destroyed. Those of an earlier resume go first.
        graphDataViewModel!!.getGraphData().removeObservers(this)
        graphDataViewModel!!.getCardValues().removeObservers(this)
        graphDataViewModel!!.getDateLastFetchedData().removeObservers(this)
        // Null graph data is skipped here; an empty list is filtered later in updateGraph.
        graphDataViewModel!!.getGraphData().observe(this, object : Observer<List<PricePerHour>?> {
            override fun onChanged(graphData: List<PricePerHour>?) {
                graphData?.let { updateGraph(graphData) }
            }
        })
        // The map is declared non-null, but onChanged takes a nullable value, so the let guard
        // still skips a null.
        graphDataViewModel!!.getCardValues().observe(this, object: Observer<HashMap<String, String>> {
            override fun onChanged(cardValues: HashMap<String, String>?) {
                cardValues?.let { updateCards(it) }
            }
        })
        graphDataViewModel!!.getDateLastFetchedData().observe(this, object : Observer<String?> {
            override fun onChanged(dateLastTimeFetched: String?) {
                dateLastTimeFetched?.let { updateDate(it) }
            }
        })
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.let {
            // With the title cleared, the toolbar shows only icons, and the home slot shows the
            // notification drawable set below.
            actionBar.title = null
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_notification)
        }
    }

    fun initViews() {
        val fragmentManager = supportFragmentManager
        pagerAdapter = AppPagerAdapter(fragmentManager)
        // Adding order fixes the indices: InfoCardsFragment is 0 and GraphFragment is 1, which the
        // casts in the update methods rely on.
        pagerAdapter.addFragment(InfoCardsFragment())
        pagerAdapter.addFragment(GraphFragment())
        viewPager.adapter = pagerAdapter
        viewPager.setPageTransformer(false, ParallaxPagerTransformer(R.id.firstCard, R.id.secondCard))
        // The indicator is bound after the adapter is set, so it reads the filled pager.
        viewPagerIndicator.setViewPager(viewPager)
    }

    private fun updateCards(cardValues: HashMap<String, String>) {
        // An empty map leaves the cards showing their previous values.
        if (cardValues.isNotEmpty()) {
            val myFragment:InfoCardsFragment = pagerAdapter.getItem(0) as InfoCardsFragment
            myFragment.setCardValues(cardValues)
        }
    }

    private fun updateGraph(graphDataList: List<PricePerHour>) {
        // An empty list leaves the graph as it was.
        if (graphDataList.isNotEmpty()) {
            val myFragment:GraphFragment = pagerAdapter.getItem(1) as GraphFragment
            myFragment.setGraphData(graphDataList)
        }
    }

    private fun updateDate(dateLastFetched: String) {
        // An empty date string is ignored; otherwise the same date goes to both pages.
        if (dateLastFetched.length != 0) {
            val myFragmentGraph: GraphFragment = pagerAdapter.getItem(1) as GraphFragment
            myFragmentGraph.setGraphDate(dateLastFetched)
            val myFragmentCards: InfoCardsFragment =
                pagerAdapter.getItem(0) as InfoCardsFragment
            myFragmentCards.setGraphDate(dateLastFetched)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    /**
     * Method called when an Options Item is selected
     * @param item clicked item
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            /* Starts settings menu */
            R.id.settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
            // The home button shows the notification icon from initToolbar and opens InfoActivity
            // instead of navigating up.
            android.R.id.home -> {
                /* On icon pressed, opens the info screen */
                startActivity(Intent(this, InfoActivity::class.java))
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
