/*
 * Contract for objects told when their window gains or loses focus.
 */
package com.ixdarel.userdvehicleguest.homepage.interfaces

interface IFocusListenable {

    fun onWindowFocusChanged(hasFocus: Boolean)

}
