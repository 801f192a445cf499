/*
 * Binds the ID-card upload rows of UploadDataFragment, reading that fragment's adapter, labels,
 * selected position and bitmap directly. Positions 0 and 2 show the front-side card drawable and
 * positions 1 and 3 the back-side one. The row whose index equals fragment.mPosition shows
 * fragment.mBitmapImg instead. Tapping a row's image button stores its position in
 * fragment.mPosition and opens SIDMainActivity, adding back=true for positions 1 and 3.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.adapter.common.CommonAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.etop.SIDCard.SIDMainActivity

/**
 * Keeps the fragment for every bind and reads fragment.activity for resources each time.
 */
class UploadIdCardBindView internal constructor(private val fragment: UploadDataFragment) : CommonAdapterMethod.InterfaceOnBindView {

    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
        // Holders of any other type are left untouched.
        if (holder is HomePageListsAdapter.ListItemsViewHolder) {
            position?.let {
                if (fragment.modelUploadHomePageListsAdapter!!.isContentView(position)) {
                    //身份证正反面的上传条目

                    val itemView = holder.itemView
                    val uploadIntroduce = itemView.findViewById<TextView>(R.id.tv_upload_introduce)
                    // The label comes from fragment.mUploadNameT by position, so that list needs
                    // an entry for every content position.
                    uploadIntroduce?.text = fragment.mUploadNameT[position]

                    // 设置不同的Card背景图片
                    when (position) {
                        // Positions outside 0 to 3 keep whatever image the item layout or a
                        // recycled holder already had.
                        0, 2 -> {//fragment_upload_b_z
                            val btnUpload = itemView.findViewById<ImageButton>(R.id.img_btn_upload_bitmap)
                            btnUpload!!.setImageDrawable(fragment.activity.resources
                                    .getDrawable(R.drawable.selector_rec_idcard_z))
                        }
                        1, 3 -> {//fragment_upload_b_f
                            val btnUpload = itemView.findViewById<ImageButton>(R.id.img_btn_upload_bitmap)
                            btnUpload!!.setImageDrawable(fragment.activity.resources
                                    .getDrawable(R.drawable.selector_rec_idcard_f))
                        }
                    }
                    //判断是不是选中的Position更换新的Bitmap图片
                    if (fragment.mPosition == position) {
                        // This runs after the card drawable is set, so the stored bitmap replaces
                        // the drawable on the selected row only.
                        val btnUpload = itemView.findViewById<ImageButton>(R.id.img_btn_upload_bitmap)
                        btnUpload!!.setImageBitmap(fragment.mBitmapImg)
                    }
                    val btnUpload = itemView.findViewById<ImageButton>(R.id.img_btn_upload_bitmap)
                    // A new listener is attached on every bind and captures that bind's position.
                    btnUpload.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Saved before the scan is launched, so the next bind shows
                            // fragment.mBitmapImg on this row.
                            fragment.mPosition = position
                            if (fragment.mPosition == 1 || fragment.mPosition == 3) {
                                val bundle = Bundle()
                                // back=true marks the back-side scan. The front-side launch passes
                                // no bundle at all, and it is used for every position other than 1
                                // and 3.
                                bundle.putBoolean("back", true)
                                ActivitySkipUtil.skipActivity(fragment, SIDMainActivity::class.java, bundle)// 扫描身份证(倒面)
                            } else {
                                ActivitySkipUtil.skipActivity(fragment, SIDMainActivity::class.java)// 扫描身份证(正面)
                            }
                        }
                    })
                }
            }
        }
    }
}
