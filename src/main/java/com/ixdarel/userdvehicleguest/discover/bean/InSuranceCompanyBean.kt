/*
 * Mutable pair of an insurance company's id and display name, both defaulted.
 */
package com.ixdarel.userdvehicleguest.discover.bean

data class InSuranceCompanyBean(var insuranceId:String="1",
                                var insuranceName:String="中国人寿")
