/*
 * Declares an activity that extends OrderService, adds nothing to onCreate, and offers a companion
 * start helper that launches it with an explicit intent.
 */
package com.dralevia.page365.feature.tordara

import android.content.Context
import android.content.Intent
import android.os.Bundle

import base.OrderService

open class TordaRaActivity : OrderService() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /** Opens the store onboarding; it takes no extras. */
        fun start(context: Context) {
            context.startActivity(Intent(context, TordaRaActivity::class.java))
        }
    }
}
