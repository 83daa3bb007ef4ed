/*
 * Builds a two-page main screen by filling the base class's pager, fragment, tab label, icon and
 * color slots, and clears the audio cache folder on start. A click on the make button opens
 * MakeActivity with a new empty OneData.
 */
package com.yc.textdubbing.ui

import android.content.Intent
import android.view.View
import com.yc.basis.ui.BasisMainVpActivity
import com.yc.basis.utils.DrawableUtil
import com.yc.basis.utils.File10Util
import com.yc.textdubbing.R
import com.yc.textdubbing.entity.OneData
import com.yc.textdubbing.ui.fragment.MeFragment
import com.yc.textdubbing.ui.fragment.OneFragment
import java.io.File

class MainActivity : BasisMainVpActivity() {
    override fun initView() {
        setContentView(R.layout.activity_main)
        pager = findViewById(R.id.vp_main)
        // Each list is filled in the same order, so entry 0 of each belongs to the first page and
        // entry 1 to the second.
        mData.add(OneFragment())
        mData.add(MeFragment())
        textViews.add(findViewById(R.id.tv_main_one))
        textViews.add(findViewById(R.id.tv_main_three))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.shouye_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.shouye))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode))
        colorY = resources.getColor(R.color.main_color)
        colorN = resources.getColor(R.color.color_AAAAAA)
        deleteFileCache("audioCache")
    }

    private fun deleteFileCache(name: String) {
        val file = File(File10Util.getBasePath(name))
        try {
            if (file.exists()) {
                // Only direct children are deleted, and a non-empty subfolder stays because delete
                // returns false. A null listing throws inside the try.
                val files = file.listFiles()
                for (file1 in files) {
                    file1.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun baseClick(v: View?) {
        when (v?.id) {
            R.id.iv_main_zhizuo -> {
                val intent = Intent(applicationContext, MakeActivity::class.java)
                // The extra key must match what MakeActivity reads.
                intent.putExtra("OneData", OneData())
                startActivity(intent)
            }
        }
    }
}
