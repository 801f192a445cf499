/*
 * Holds a nullable tid starting at 0 and two nullable strings, with no setter logic.
 */
package com.ixdarel.userdvehicleguest.homepage.model

class ModelUpload {
    var tid: Int?= 0
    var oldId: String? = null
    var name: String? = null
}
