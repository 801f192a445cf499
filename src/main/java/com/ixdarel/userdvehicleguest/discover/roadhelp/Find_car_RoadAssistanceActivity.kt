/*
 * Subclass of CA_NearServiceActivity whose only change is the page title it supplies.
 */
package com.ixdarel.userdvehicleguest.discover.roadhelp

import com.ixdarel.userdvehicleguest.discover.map.CA_NearServiceActivity

/**
 * 道路救援：附近的道路救援服务，按距离列出，点击拨打
 */
class Find_car_RoadAssistanceActivity : CA_NearServiceActivity() {
    override val pageTitle: String get() = "道路救援"
}
