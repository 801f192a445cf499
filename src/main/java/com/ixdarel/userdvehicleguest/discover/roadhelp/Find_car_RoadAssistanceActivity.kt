package com.ixdarel.userdvehicleguest.discover.roadhelp

import android.os.Bundle
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

/**
 * 道路救援
 */
class Find_car_RoadAssistanceActivity : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_find_car_road_assistance)
        analysis("Find_car_RoadAssistanceActivity", "道路救援")
        initTitle("道路救援", true, this)
    }
}
