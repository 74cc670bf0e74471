package com.dralevia.page365.feature.tordara

import android.os.Bundle

import base.OrderService

/**
 * Adds nothing to the inherited onCreate; the base class does all setup.
 */
open class TordaRaActivity : OrderService() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
