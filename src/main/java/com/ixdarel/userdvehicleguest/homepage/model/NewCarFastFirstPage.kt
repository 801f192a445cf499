/*
 * Holds a sharing_link starting empty, nullable loan_details, and an id starting at 0.
 */
package com.ixdarel.userdvehicleguest.homepage.model

class NewCarFastFirstPage {
    var sharing_link: String? = ""
    var loan_details: String? = null
    var id: Int = 0
}
