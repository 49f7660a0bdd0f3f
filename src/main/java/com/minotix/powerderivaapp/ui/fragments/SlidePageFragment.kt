package com.minotix.powerderivaapp.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minotix.powerderivaapp.R

/**
 * The intro's first page: a title and a short description of what the app does.
 */
class SlidePageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater!!.inflate(R.layout.fragment_slide_page, container, false)
}
