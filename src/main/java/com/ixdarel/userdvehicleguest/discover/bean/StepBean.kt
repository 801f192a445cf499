/*
 * Mutable holder for one step's title, time text and an integer selector value.
 */
package com.ixdarel.userdvehicleguest.discover.bean

data class StepBean(var title:String,var time:String,var selector:Int)
