/*
 * Shows the title and content of a CommonProblemBean passed as a Serializable extra.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.CommonProblemBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

/**
 * 常见问题详情
 */
class ProblemDetailsActivity : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_problem_details)
        analysis("ProblemDetailsActivity", "问题详情")
        initTitle("问题详情", true, this)
        // The launcher must put the bean under the full CommonProblemActivity class name; the
        // non-null cast throws when the extra is absent.
        val problem = intent.getSerializableExtra("com.ixdarel.userdvehicleguest.mine.activity.CommonProblemActivity") as CommonProblemBean
        findViewById<TextView>(R.id.tv_problem_title).text = problem.problemOuterTitle
        findViewById<TextView>(R.id.tv_problem_content).text = problem.problemContent
    }
}
