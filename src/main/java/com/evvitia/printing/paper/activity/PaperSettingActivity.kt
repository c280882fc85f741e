/*
 * Shows a paper template image and lets the user recolor it before saving it to the gallery or
 * printing it. Every preview, save and print goes through renderBitmap, which redraws the template
 * resource on a background thread using the current bgColor and filterColor, then hands the result
 * back on the UI thread. Two popups, each built once, change those colors. The background grid
 * sets bgColor directly, while in the line popup the grid feeds the OpacityBar and only the bar's
 * picker sets filterColor. Save and print both set pendingAction and call showAd, and the chosen
 * action then runs from handlePendingAction.
 */
package com.evvitia.printing.paper.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.print.PrintHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.evvitia.printing.paper.R
import com.evvitia.printing.paper.ViewIds
import com.evvitia.printing.paper.adapter.ColorAdapter
import com.evvitia.printing.paper.ad.AdBaseActivity
import com.evvitia.printing.paper.entity.PaperModel
import com.evvitia.printing.paper.entity.PrintRecordModel
import com.evvitia.printing.paper.util.ImageUtils
import com.evvitia.printing.paper.util.PermissionUtils
import com.evvitia.printing.paper.view.OpacityBar

import com.github.chrisbanes.photoview.PhotoView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

import kotlin.concurrent.thread

class PaperSettingActivity : AdBaseActivity() {
    /**
     * Set once in initView from the intent extra; every later use assumes initView did not finish
     * early.
     */
    private lateinit var mPaperModel: PaperModel
    private var bgPopup: QMUIPopup? = null
    private var linePopup: QMUIPopup? = null
    /**
     * Fill color drawn under the template; it starts white, so the first preview has a white
     * background.
     */
    private var bgColor = Color.WHITE
    /**
     * Color that every visible template pixel takes through the SRC_IN filter, keeping that
     * pixel's alpha.
     */
    private var filterColor = Color.BLACK
    // 1 = save, 2 = print, -1 = nothing pending
    private var pendingAction = -1

    /**
     * Each of these getters calls findViewById on every access rather than caching the view.
     */
    private val topBar: QMUITopBarLayout
        get() = findViewById(ViewIds.topBar)

    private val photoView: PhotoView
        get() = findViewById(ViewIds.photoView)

    private val bgBTN: QMUIAlphaImageButton
        get() = findViewById(ViewIds.bgBTN)

    private val lineBTN: QMUIAlphaImageButton
        get() = findViewById(ViewIds.lineBTN)

    private val okButton: View
        get() = findViewById(ViewIds.okButton)

    private val bannerContainer: FrameLayout
        get() = findViewById(ViewIds.bannerContainer)

    companion object {
        /**
         * The "Model" key must match the one initView reads.
         */
        fun start(context: Context?, model: PaperModel) {
            context?.startActivity<PaperSettingActivity>("Model" to model)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_paper_setting
    }

    override fun initView() {
        // A missing model closes the screen before mPaperModel is assigned, so none of the
        // listeners or renders below are set up.
        val model = intent.getParcelableExtra<PaperModel>("Model")
        if (model == null) {
            finish()
            return
        }
        mPaperModel = model
        topBar.setTitle(mPaperModel.title)
        topBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Saving waits for the storage permission, and the save is queued and the ad
                    // shown only after it is granted.
                    PermissionUtils.requestStoragePermission(this@PaperSettingActivity, object : PermissionUtils.PermissionCallback {
                        override fun onStoragePermissionGranted() {
                            pendingAction = 1
                            showAd()
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            })
        // First preview, drawn with the default white background and black lines.
        renderBitmap {
            photoView.setImageBitmap(it)
        }
        bgBTN.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Shows the selected icon while the popup is open; the popup's dismiss listener
                // restores the normal one.
                bgBTN.setImageResource(R.mipmap.ic_bg_sel)
                showBgPopup()
            }
        })

        lineBTN.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                lineBTN.setImageResource(R.mipmap.ic_line_sel)
                showLinePopup()
            }
        })

        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike saving, printing is queued without a permission request.
                pendingAction = 2
                showAd()
            }
        })
        showBannerAd(bannerContainer)
    }

    override fun handlePendingAction() {
        super.handlePendingAction()
        // With no queued action, the call only runs the base behavior.
        if (pendingAction == -1) {
            return
        }
        // The action runs on a later pass of the top bar's message queue. pendingAction is read at
        // that point and reset to -1 afterwards, so the same action does not run twice.
        topBar.post {
            when (pendingAction) {
                1 -> saveImage()
                2 -> printBitmap()
            }
            pendingAction = -1
        }
    }

    private fun printBitmap() {
        // Prints a freshly rendered bitmap rather than the one on screen; both use the same colors
        // unless they changed in between.
        renderBitmap {
            try {
                PrintHelper(this).printBitmap("打印" + mPaperModel.title, it)
                // The record keeps the title and a Base64 copy of the printed image. It is written
                // only if printBitmap returned without throwing.
                with(PrintRecordModel.Companion) { save(mPaperModel.title, ImageUtils.toBase64(it)) }
            } catch (e: Exception) {
                e.printStackTrace()
                showErrorTip(topBar, "未检测到打印设备")
            }
        }
    }

    private fun saveImage() {
        // The dialog opens before rendering starts and is closed only on the UI thread after the
        // gallery write.
        showMessageDialog("保存中")
        renderBitmap {
            // The render callback runs on the UI thread, so the gallery write is moved to its own
            // thread.
            thread {
                ImageUtils.saveToGallery(this, it)
                runOnUiThread(Runnable {
                    dismissMessageDialog()
                    showSuccessTip(topBar, "保存成功")
                })
            }

        }
    }


    private fun showBgPopup() {
        // The popup, its adapter and the chosen color are built once and reused, so later taps
        // show the same popup with its last selection.
        if (bgPopup == null) {

            val contentView =
                LayoutInflater.from(this).inflate(R.layout.popup_bg, null)
            val colorAdapter = ColorAdapter()
            colorAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(
                    adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The preview is re-rendered only when selectPosition returns true.
                    if (colorAdapter.selectPosition(position)) {
                        // Re-renders from the template with the new background, while filterColor
                        // keeps its current value.
                        bgColor = colorAdapter.getItem(position)
                        renderBitmap {
                            photoView.setImageBitmap(it)
                        }
                    }
                }
            })
            val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_bg)
            // 12 swatch columns per row.
            recyclerView.layoutManager = GridLayoutManager(this, 12)
            (recyclerView.itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
            recyclerView.adapter = colorAdapter
            // The colors are loaded in a posted Runnable, so the list fills on a later UI-thread
            // pass rather than during popup setup.
            recyclerView.post(BgAdapterRefresher(colorAdapter))
            // Popup size is given in dp and converted to pixels for the current screen density,
            // here 260 by 250 dp.
            val width = QMUIDisplayHelper.dp2px(
                this,
                260
            )
            val height = QMUIDisplayHelper.dp2px(
                this,
                250
            )
            // Using the same color for fill and border keeps the border from showing as a separate
            // edge.
            val colorBg = Color.parseColor("#D9D4D4")
            bgPopup = QMUIPopups.popup(
                this,
                width,
                height
            )
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .view(contentView)
                .edgeProtection(
                    QMUIDisplayHelper.dp2px(
                        this,
                        16
                    )
                )
                .bgColor(colorBg)
                .borderColor(colorBg)
                .onDismiss(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        // Restores the unselected icon that was swapped in when the popup opened.
                        bgBTN.setImageResource(R.mipmap.ic_bg)
                    }
                })
        }
        bgPopup?.show(bgBTN)
    }

    private fun showLinePopup() {
        if (linePopup == null) {

            val contentView =
                LayoutInflater.from(this).inflate(R.layout.popup_line, null)
            val colorAdapter = ColorAdapter(11)
            // A swatch tap here only sets the OpacityBar's color; the preview changes through the
            // bar's picker listener below.
            colorAdapter.setOnItemClickListener(LineColorClickListener(colorAdapter, contentView))
            val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_line)
            recyclerView.layoutManager =
                GridLayoutManager(this, 12)
            (recyclerView.itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
            recyclerView.adapter = colorAdapter
            recyclerView.post(LineAdapterRefresher(colorAdapter))
            contentView.findViewById<OpacityBar>(R.id.ob_color)
                .setOnPickerListener(object :
                    OpacityBar.OnPickerListener {
                    // This is the only path that changes filterColor, and each pick re-renders the
                    // preview with the current bgColor.
                    override fun onPicker(color: Int) {
                        filterColor = color
                        renderBitmap {
                            photoView.setImageBitmap(it)
                        }
                    }
                })
            val width = QMUIDisplayHelper.dp2px(
                this,
                260
            )
            val height = QMUIDisplayHelper.dp2px(
                this,
                280
            )
            val colorBg = Color.parseColor("#D9D4D4")
            linePopup = QMUIPopups.popup(
                this,
                width,
                height
            )
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .view(contentView)
                .bgColor(colorBg)
                .borderColor(colorBg)
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .onDismiss(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        lineBTN.setImageResource(R.mipmap.ic_line)
                    }
                })
        }
        linePopup?.show(lineBTN)
    }

    private fun renderBitmap(callback: (Bitmap) -> Unit) {
        doAsync {
            // The template is decoded from its resource on every call, so each render starts from
            // the unmodified image.
            val bitmap = BitmapFactory.decodeResource(resources, mPaperModel.big)
            // A separate ARGB_8888 bitmap of the same size receives the drawing, and the decoded
            // bitmap itself is never changed.
            val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            canvas.drawColor(bgColor)
            val p = Paint()
            // SRC_IN keeps each source pixel's alpha but replaces its color with filterColor. For
            // example, a half-transparent line pixel drawn in black over a white background comes
            // out mid grey, and fully transparent pixels leave bgColor showing.
            p.colorFilter = PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, 0f, 0f, p)
            canvas.save()
            canvas.restore()
            // bgColor and filterColor are read when the background work runs, and the callback
            // receives the result on the UI thread.
            uiThread {
                callback(newBitmap)
            }
        }
    }

}
