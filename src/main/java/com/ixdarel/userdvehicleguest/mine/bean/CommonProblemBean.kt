/*
 * Serializable pair of nullable strings, a problem title and its content, so it can be put in a
 * Bundle.
 */
package com.ixdarel.userdvehicleguest.mine.bean

import java.io.Serializable

/**
 * 常见问题
 */
class CommonProblemBean : Serializable {
    var problemOuterTitle: String? = null
    var problemContent: String? = null
}
