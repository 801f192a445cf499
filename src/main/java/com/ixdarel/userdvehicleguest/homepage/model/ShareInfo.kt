/*
 * Holds three non-null strings, url, text and imgT, each starting empty.
 */
package com.ixdarel.userdvehicleguest.homepage.model

class ShareInfo {
    var url: String = ""
    var text: String = ""
    var imgT: String = ""
}
