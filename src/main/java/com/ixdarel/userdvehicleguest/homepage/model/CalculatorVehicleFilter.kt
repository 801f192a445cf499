/*
 * Holds the brand, seris, type and price strings of a calculator vehicle filter.
 */
package com.ixdarel.userdvehicleguest.homepage.model

data class CalculatorVehicleFilter(
        var brand: String,
        var seris: String,
        var type: String,
        var price: String
)
