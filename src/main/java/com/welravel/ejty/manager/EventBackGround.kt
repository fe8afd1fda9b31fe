package com.welravel.ejty.manager

/**
 * Posted on EventBus by StepApp when the app goes to the front (state 1) or to the back (state 0).
 */
class EventBackGround(val state: Int)
