/*
 * Holds one flat record as mutable properties: mostly nullable Strings, a few numbers, and one
 * nested MainlistBean, with no methods. Because of the null-replacing setters, any property that
 * has been assigned reads back non-null. A property that was never assigned still reads its
 * initial null or 0, because a custom setter runs only on assignment. Several names, such as
 * f_color, f_plate_number, img_url and stockDays, exist on both the outer class and MainlistBean
 * as separate fields, and nothing here keeps them in sync.
 */
package com.ixdarel.userdvehicleguest.homepage.model

// Setters store an empty string (or an empty MainlistBean) in place of null.
class ModelDetail {

    /**
     * The type stays String? even though the setter never stores null. The initial value is null,
     * so callers must still handle null until the first assignment.
     */
    var starttime: String? = null
        set(value) { field = value ?: ""}
    var endtime: String? = null
        set(value) { field = value ?: ""}

    /**
     * Separate from MainlistBean.f_gear_mode, just as f_env_standards below is separate from its
     * namesake there. Setting one leaves the other unchanged.
     */
    var f_gear_mode: String? = null
        set(value) { field = value ?: ""}
    var f_dealprice: String? = null
        set(value) { field = value ?: ""}
    var f_env_standards: String? = null
        set(value) { field = value ?: ""}
    var f_warranty: String? = null
        set(value) { field = value ?: ""}
    var f_inspectiondate: String? = null
        set(value) {field = value ?: ""}
    /**
     * Held as a String, whereas MainlistBean.f_mileage is an Int. Nothing here converts between
     * them, so "12000" here and 12000 there are independent values.
     */
    var f_mileage: String? = null
        set(value) {field = value ?: ""}

    var f_insurance: String? = null
        set(value) {field = value ?: ""}

    /**
     * Assigning null stores a fresh MainlistBean whose Strings are still null and whose numbers
     * are 0. An existing bean is replaced, not cleared.
     */
    var mainlist: MainlistBean? = null
        set(value) { field = value ?: MainlistBean()}

    var img_url: String? = null
        set(value) { field = value ?: ""}

    /**
     * Both branches keep the incoming value: 0 stays 0 and 7 stays 7. Any Int, including a
     * negative one, is stored as given.
     */
    var stockDays: Int = 0
        set(value) { field = if(value == 0) 0 else value}

    var customerotherfee: String? = null
        set(value) { field = value ?: ""}
    var f_customertype: String? = null
        set(value) { field = value ?: ""}
    var f_registerdate: String? = null
        set(value) { field = value ?: ""}
    var readyproduce: String? = null
        set(value) { field = value ?: ""}
    var f_productiondate: String? = null
        set(value) { field = value ?: ""}
    var f_transfercost: String? = null
        set(value) { field = value ?: ""}
    var throw_light: String? = null
        set(value) { field = value ?: ""}
    var glass: String? = null
        set(value) { field = value ?: ""}
    var engine_cleaning: String? = null
        set(value) { field = value ?: ""}
    var spray_repair: String? = null
        set(value) { field = value ?: ""}
    var sprary: String? = null
        set(value) { field = value ?: ""}
    var clean_interior: String? = null
        set(value) { field = value ?: ""}
    var dermis: String? = null
        set(value) { field = value ?: ""}

    var otherfee: String? = null
        set(value) { field = value ?: ""}

    var f_useproperty: String? = null        // 使用性质
        set(value) { field = value ?: ""}

    var f_org_id: String? = null
        set(value) { field = value ?: ""}

    var f_bank: String? = null
        set(value) { field = value ?: ""}
    var f_highinsurance: String? = null
        set(value) { field = value ?: ""}
    var f_cardno: String? = null
        set(value) { field = value ?: ""}

    var f_payer: String? = null
        set(value) { field = value ?: ""}
    var f_customername: String? = null
        set(value) { field = value ?: ""}
    var f_carname: String? = null
        set(value) { field = value ?: ""}

    var f_othercost: String? = null
        set(value) { field = value ?: ""}
    var goodsadd: String? = null
        set(value) { field = value ?: ""}

    var f_identify_number:String? = null
        set(value) { field = value ?: ""}

    var f_cominsurance: String? = null
        set(value) { field = value ?: ""}

    var f_iostatus: String? = null
        set(value) { field = value ?: ""}

    var f_status: String? = null
        set(value) { field = value ?: ""}
    var f_desc: String? = null
        set(value) { field = value ?: ""}
    var f_brand: String? = null
        set(value) { field = value ?: ""}
    var f_color: String? = null
        set(value) { field = value ?: ""}
    var f_vehicletype: String? = null
        set(value) { field = value ?: ""}
    var f_valname: String? = null
        set(value) { field = value ?: ""}
    var preSalePrice: String? = null
        set(value) { field = value ?: ""}
    var f_plate_number: String? = null
        set(value) { field = value ?: ""}
    var readystatus: String? = null
        set(value) { field = value ?: ""}
    var readymoney: String? = null
        set(value) { field = value ?: ""}
    var f_deposit: String? = null
        set(value) { field = value ?: ""}
    var f_price: String? = null
        set(value) { field = value ?: ""}
    var f_paymethod: String? = null
        set(value) { field = value ?: ""}
    var f_saletype: String? = null
        set(value) { field = value ?: ""}
    var f_saleman: String? = null
        set(value) { field = value ?: ""}
    var f_dealdate: String? = null
        set(value) { field = value ?: ""}
    var f_phone: String? = null
        set(value) { field = value ?: ""}
    var f_source: String? = null
        set(value) { field = value ?: ""}
    var f_idcard: String? = null
        set(value) { field = value ?: ""}
    var f_customeraddress: String? = null
        set(value) { field = value ?: ""}
    var f_otheraccount: String? = null
        set(value) { field = value ?: ""}
    var f_mortgage: String? = null
        set(value) { field = value ?: ""}
    var f_else: String? = null
        set(value) { field = value ?: ""}

    /**
     * A nested, not inner, class, so it holds no reference to a ModelDetail and can be created
     * alone, as the mainlist setter does.
     */
    class MainlistBean {

        /**
         * Every Long is kept as given, 0L included, and there is no null case to replace.
         */
        var f_createtime: Long = 0 // 数据上传日期
            set(value) { field = if(value==0L) 0 else value}

        var f_env_standards: String? = null
            set(value) {field = value ?: ""}

        var f_gear_mode: String? = null
            set(value) {field = value ?: ""}
        /**
         * A single String, not a collection, under the same null-to-empty rule.
         */
        var detailsList: String? = null
            set(value) {field = value ?: ""}
        var f_eqname: String? = null
            set(value) {field = value ?: ""}
        var f_carname: String? = null
            set(value) {field = value ?: ""}

        var f_maintenancestat: String? = null
            set(value) {field = value ?: ""}
        var f_statusName: String? = null
            set(value) {field = value ?: ""}
        var f_dvid: String? = null
            set(value) {field = value ?: ""}
        var f_servicestatusName: String? = null
            set(value) {field = value ?: ""}
        var f_vmid: String? = null
            set(value) {field = value ?: ""}
        var f_status: String? = null
            set(value) {field = value ?: ""}
        var f_registerdate: String? = null
            set(value) {field = value ?: ""}
        var f_valname: String? = null
            set(value) {field = value ?: ""}
        var f_plate_number: String? = null
            set(value) {field = value ?: ""}

        /**
         * These dates are stored as raw text. Nothing checks their format or that f_startdate
         * comes before f_enddate.
         */
        var f_startdate: String? = null
            set(value) {field = value ?: ""}
        var f_enddate: String? = null
            set(value) {field = value ?: ""}

        var f_color: String? = null
            set(value) {field = value ?: ""}

        /**
         * An Int, unlike the outer String f_mileage. The setter keeps every value, so 0 and 35000
         * are stored as given.
         */
        var f_mileage: Int = 0
            set(value) {field = if(value==0) 0 else value}

        var img_url: String? = null
            set(value) { field = value ?: ""}

        /**
         * An independent copy of the outer stockDays. Assigning either one does not update the
         * other.
         */
        var stockDays: Int = 0
            set(value) { field = if(value == 0) 0 else value}
    }
}
