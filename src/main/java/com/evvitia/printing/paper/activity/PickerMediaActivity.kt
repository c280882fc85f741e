/*
 * Lets the user pick local pictures, videos or audio and hands the chosen items back to the
 * caller. initView reads a PickerMediaParameter and any preselected items from the intent, builds
 * the grid adapter and then requests MANAGE_EXTERNAL_STORAGE. Media is loaded only once that
 * permission is granted: loadMediaByType picks a FileUtils loader, and its callback fills the
 * adapter and updates the empty view. On denial the empty view offers a button to the system
 * permission page, and onSystemPermissionBack reloads if access was granted there. Confirming
 * checks the selection count against min before finishing with the selected items.
 */
package com.evvitia.printing.paper.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evvitia.printing.paper.R
import com.evvitia.printing.paper.ViewIds
import com.evvitia.printing.paper.adapter.MediaAdapter
import com.evvitia.printing.paper.ad.AdActivity
import com.evvitia.printing.paper.entity.MediaModel
import com.evvitia.printing.paper.entity.PickerMediaParameter
import com.evvitia.printing.paper.util.FileUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.ArrayList

/**
本地图片/视频/音频选择页面
 */
class PickerMediaActivity : AdActivity() {
    /** 媒体类型对应的中文标题（图片/视频/音频），用于提示文案 */
    private lateinit var title: String

    /**
     * Read from the "PickerMediaOptions" extra, or a default instance when that extra is absent;
     * its type, min and max drive the title, the loader choice and both count checks.
     */
    private lateinit var pickerMediaParameter: PickerMediaParameter
    /**
     * Assigned in initView; the load callbacks and confirmSelectionInternal read it, so they
     * depend on initView having run first.
     */
    private lateinit var adapter: MediaAdapter

    /**
     * These getters call findViewById on every access instead of caching the view.
     */
    private val topBarLayout: QMUITopBarLayout
        get() = findViewById(ViewIds.top_bar_layout)

    private val mRecyclerView: RecyclerView
        get() = findViewById(ViewIds.recycler_picker_media)

    private val mBottomLayout: FrameLayout
        get() = findViewById(ViewIds.bottom_layout)


    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun initView() {
        topBarLayout.addLeftBackImageButton().setOnClickListener { finish() }
        topBarLayout.addRightTextButton("确定",R.id.top_bar_right_text).setOnClickListener { confirmSelectionInternal() }

        //接收参数
        pickerMediaParameter = intent.getParcelableExtra<PickerMediaParameter>("PickerMediaOptions") ?: PickerMediaParameter()
        // Any type other than picture or video falls to audio, the same fallback loadMediaByType
        // uses.
        title = when(pickerMediaParameter.type){
            PickerMediaParameter.TYPE_PICTURE -> "图片"
            PickerMediaParameter.TYPE_VIDEO -> "视频"
            else -> "音频"
        }
        topBarLayout.setTitle("选择$title")

        val selected = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // The preselected list is passed on only when it is non-empty; a null or empty extra uses
        // the two-argument constructor. Both start with an empty item list until a loader returns.
        adapter = if (selected?.isNotEmpty() == true) MediaAdapter(ArrayList(), pickerMediaParameter.max,selected) else MediaAdapter(ArrayList(), pickerMediaParameter.max)
        adapter.setMaxSelectListener(object : MediaAdapter.OnMaxSelectListener{
            override fun onMaxReached() {
                // With max 9 and the picture type this reads "最多9张图片"; video and audio use the
                // measure word 个 instead of 张.
                showErrorTip(topBarLayout,"最多"+pickerMediaParameter.max+(if(pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个")+title)
            }
        })
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        mRecyclerView.adapter = adapter
        //屏蔽默认的更新动画
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        XXPermissions.with(this)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback{
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // When all is false, only part of the request was granted, and that is handled
                    // the same way as a denial.
                    if(all){
                        //请求外部存储的权限成功
                        loadMediaByType()
                    }else showPermissionDeniedState()
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    showPermissionDeniedState()
                }
            })

        showBannerAd(mBottomLayout)
    }

    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        // Checks the permission directly instead of relying on the request callback, and shows a
        // loading state before reloading.
        if(XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            val emptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
            emptyView.show(true, "正在加载...", null, null, null)
            loadMediaByType()
        }

    }


    private fun showPermissionDeniedState() {
        val emptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
        // The button opens the system permission page; loading resumes only through
        // onSystemPermissionBack.
        emptyView.show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权", View.OnClickListener {
            XXPermissions.startPermissionActivity(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        })
    }

    private fun updateEmptyState(){
        // The recycler view is made visible only in this branch; the else branch leaves its
        // visibility as it is.
        if(adapter.itemCount> 0){
            val emptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
            emptyView.hide()
            mRecyclerView.visibility = View.VISIBLE
        }else{
            val emptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
            emptyView.show(false, "暂无${title}", null, null, null)
        }
    }

    private fun loadAudio(){
        FileUtils.loadAudio(this, object : FileUtils.MediaCallback {
            override fun onLoaded(result: ArrayList<MediaModel>) {
                // setList replaces the adapter contents with the loaded result before the empty
                // state is re-evaluated.
                adapter.setList(result)
                updateEmptyState()
            }
        })
    }
    private fun loadMediaByType(){
        when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> loadImages()
            PickerMediaParameter.TYPE_VIDEO -> loadVideos()
            else -> loadAudio()
        }
    }

    private fun loadImages() {
        FileUtils.loadImages(this, object : FileUtils.MediaCallback {
            override fun onLoaded(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                updateEmptyState()
            }
        })
    }

    private fun loadVideos() {
        FileUtils.loadVideos(this, object : FileUtils.MediaCallback {
            override fun onLoaded(result: ArrayList<MediaModel>) {
                adapter.setList(result)
                updateEmptyState()
            }
        })
    }


    private fun confirmSelectionInternal() {
        // An empty selection gets the generic prompt first; the min check below only runs for one
        // or more items.
        if(adapter.getSelectedItems().isEmpty()){
            showErrorTip(topBarLayout,"请选择"+title)
            return
        }
        val size = adapter.getSelectedItems().size
        // With min 3 and 2 pictures selected, this shows "最少3张图片" and keeps the page open.
        if(size<pickerMediaParameter.min){
            showErrorTip(topBarLayout,"最少"+pickerMediaParameter.min+(if(pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个")+title)
            return
        }

        val data = Intent()
        // The selected items go out under the same "PickerMediaOptions" key that carried the input
        // parameter, so the caller reads a list from that key.
        data.putExtra("PickerMediaOptions", adapter.getSelectedItems())
        // The result code is PickerMediaParameter.RESULT_OK (1000), not Activity.RESULT_OK.
        setResult(PickerMediaParameter.RESULT_OK, data)
        finish()
    }
}
