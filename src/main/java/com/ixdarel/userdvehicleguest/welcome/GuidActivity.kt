/*
 * Shows a four-page swipeable guide; its last page stores the first-use flag and opens the main
 * screen. onNewInit sets up the entry transition, loads the layout, and then calls initView.
 * initView inflates all four pages up front and gives them to an inline PagerAdapter, which adds
 * and removes those cached views on demand.
 */
package com.ixdarel.userdvehicleguest.welcome

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.transition.TransitionInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.MainActivity
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

class GuidActivity : SubcriberActivity() {
    private var mViewPager: ViewPager? = null
    private var mViews: MutableList<View>? = null
    private var mGuidFour: View? = null
    private var mSharePublisher: SharedPublisher? = null

    override fun onNewInit(savedInstanceState: Bundle?) {

        // On Lollipop and later a window enter transition slides the screen in. Earlier versions
        // use a pending-transition animation, and so does any RuntimeException, such as a null
        // application hitting the !! check.
        try {
            if (UserdVehicleGuestApplication.getApplication()?.version!! >= Build.VERSION_CODES.LOLLIPOP) {
                val slide_right = TransitionInflater.from(UserdVehicleGuestApplication.getApplication())
                        .inflateTransition(R.transition.trans_current_to_right)
                window.enterTransition = slide_right
            } else {
                overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
            }
        } catch (e: RuntimeException) {
            overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
        }


        setContentView(R.layout.activity_guide)
        initView()
    }

    private fun initView() {
        mSharePublisher = SharedPublisher.getInstance()
        mViewPager = findViewById(R.id.vp_contain, ViewPager::class.java)
        mViews = ArrayList<View>()
        val inflater = layoutInflater
        // Inflated without a parent, so the root's layout params in the XML are not applied. The
        // fourth page is kept in its own field so its button can be wired.
        mGuidFour = inflater.inflate(R.layout.view_guid_four, null)
        (mGuidFour!!.findViewById(R.id.btn_into_login) as Button).setOnClickListener {
            mSharePublisher!!.put(IS_FIRST_USE, 1)
            val option = ActivityOptionsCompat.makeSceneTransitionAnimation(this)
            // If makeSceneTransitionAnimation gives no options, an empty Bundle is used. The same
            // bundle goes in as both intent extras and start options.
            val bundle = option?.toBundle() ?: Bundle()
            val intent = Intent()
            intent.putExtras (bundle )
            intent.setClass(this,MainActivity::class.java)
            startActivity(intent,bundle);

        }
        mViews!!.add(inflater.inflate(R.layout.view_guid_one, null))
        mViews!!.add(inflater.inflate(R.layout.view_guid_two, null))
        mViews!!.add(inflater.inflate(R.layout.view_guid_three, null))
        mViews!!.add(mGuidFour!!)

        val pagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mViews!!.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }


            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(mViews!![position])
            }

            // Returns the cached view as the page key, so destroyItem removes that same instance
            // and a later instantiateItem can add it back.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mViews!![position])
                return mViews!![position]
            }
        }
        mViewPager!!.adapter = pagerAdapter
    }

    companion object {
        /**
         * Same string as WelcomeActivity.IS_FIRST_USE; storing 1 under it makes the welcome screen
         * skip this guide.
         */
        var IS_FIRST_USE = "is first use"
    }

}
