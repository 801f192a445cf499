/*
 * Holds three nullable lists of mutable records (slides, cars, loans), each record with an integer
 * id defaulting to zero; every list stays null until assigned.
 */
package com.ixdarel.userdvehicleguest.homepage.model

class HomePagesInfo {
    var slideList: List<SlideListBean>? = null
    var carList: List<CarListBean>? = null
    var loanList: List<LoanListBean>? = null

    class SlideListBean {

        var id: Int = 0
        var addr_picture: String? = null
    }

    class CarListBean {
        var series: String? = null
        var models: String? = null
        var carLink: String? = null
        var bands: String? = null
        /**
         * Defaults to 0.0, not null, so an unset cost reads the same as a real zero cost.
         */
        var carCost: Double = 0.0
        var carPicture: String? = null
        var carName: String? = null
        var id: Int = 0
    }

    class LoanListBean {

        var loan_type: String? = null
        var id: Int = 0
        var loan_picture: String? = null
    }
}
