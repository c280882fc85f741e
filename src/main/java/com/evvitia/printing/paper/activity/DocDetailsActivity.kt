/*
 * Shows a document's preview image and saves the document file into the app's download directory.
 * initView reads the DocModel from the intent and wires the top bar's back and save buttons. It
 * then has Glide fetch the preview as a file and shows it in a zoomable view scaled to the screen
 * width. initData starts a download once the top bar's posted task runs, and the save button runs
 * the same download after storage permission is granted.
 */
package com.evvitia.printing.paper.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.evvitia.printing.paper.App
import com.evvitia.printing.paper.R
import com.evvitia.printing.paper.ad.AdBaseActivity
import com.evvitia.printing.paper.entity.DocModel
import com.evvitia.printing.paper.util.FileUtils
import com.evvitia.printing.paper.util.PermissionUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import rxhttp.wrapper.param.RxHttp
import org.jetbrains.anko.startActivity
import java.io.File

class DocDetailsActivity : AdBaseActivity() {
    companion object {
        /**
         * Nothing happens for a null context; the model travels under the "Model" extra that
         * initView reads back.
         */
        fun start(mContext: Context?, model: DocModel) {
            mContext?.let {
                it.startActivity<DocDetailsActivity>("Model" to model)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doc_details
    }

    private lateinit var docModel: DocModel

    override fun initView() {
        // Without a model the activity finishes and the rest of initView is skipped, since
        // docModel would otherwise stay uninitialized.
        docModel = intent.getParcelableExtra("Model") ?: return finish()

        findViewById<QMUITopBarLayout>(R.id.topBarLayout).setTitle(docModel.title)
        findViewById<QMUITopBarLayout>(R.id.topBarLayout).addLeftBackImageButton()
                .setOnClickListener { finish() }

        findViewById<QMUITopBarLayout>(R.id.topBarLayout).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            PermissionUtils.requestStoragePermission(this, object : PermissionUtils.PermissionCallback {
                override fun onStoragePermissionGranted() {
                    downloadDoc()
                }

            }, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }

        Glide.with(this)
                .asFile()
                .load(RxHttp.get(docModel.imgUrl).getUrl())
                .into(object : CustomTarget<File>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // A bundled placeholder resource is shown when the preview cannot be fetched.
                findViewById<SubsamplingScaleImageView>(R.id.iv_doc).setImage(ImageSource.resource(R.mipmap.ic_doc))
            }

            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                // Scale so that the image width fills the screen width
                val scale = QMUIDisplayHelper.getScreenWidth(context) / decodeImageWidth(resource)
                findViewById<SubsamplingScaleImageView>(R.id.iv_doc).minScale = scale
                findViewById<SubsamplingScaleImageView>(R.id.iv_doc).maxScale = 5 * scale
                // The initial state uses the fitted scale, a centre of (0,0) in image coordinates
                // and orientation 0.
                findViewById<SubsamplingScaleImageView>(R.id.iv_doc).setImage(ImageSource.uri(Uri.fromFile(resource)),
                        ImageViewState(scale, PointF(0f, 0f), 0))

            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

        })

        showBannerAd(findViewById<FrameLayout>(R.id.adView))

    }

    // Reads only the image bounds to get its pixel width
    private fun decodeImageWidth(file: File): Float {
        BitmapFactory.Options().run {
            // With this flag, decodeFile only fills in the dimensions and allocates no pixels.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, this)
            return outWidth.toFloat()
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the added separator stops a sibling
     * such as "downloads2" from matching the base "downloads".
     */
    private fun isInsideDir(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    override fun initData() {
        super.initData()

        // The download waits until the top bar's message queue runs this task.
        findViewById<QMUITopBarLayout>(R.id.topBarLayout).post {
            downloadDoc()
        }

    }

    private fun downloadDoc() {
        showMessageDialog("下载中")
        val baseDir = File("${App.getContext().downloadDir}/")
        // The extension is the one of the address's last path segment, if that has one
        val extension = File(docModel.downloadUrl.substringAfterLast('/')).extension
        val filePath = "${App.getContext().downloadDir}/${docModel.title}${if (extension.isEmpty()) "" else ".$extension"}"

        // A title containing separators or ".." could resolve outside the download directory, and
        // such paths are reported as a failed download.
        if (!isInsideDir(baseDir, File(filePath))) {
            dismissMessageDialog()
            showFailTip(findViewById(R.id.topBarLayout), "下载失败！")
            return
        }

        // Any existing file with the same name counts as already downloaded, whatever its content.
        if (File(filePath).exists()) {
            dismissMessageDialog()
            showSuccessTip(findViewById(R.id.topBarLayout), "文档已下载~")
            return
        }

        // RxLife.toMain delivers both callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        RxHttp.get(docModel.downloadUrl).asDownload(filePath).to(RxLife.toMain(this))
                .subscribe({
                    dismissMessageDialog()
                    showSuccessTip(findViewById(R.id.topBarLayout), "下载成功~")
                    FileUtils.openFile(this, filePath)
                }, {
                    dismissMessageDialog()
                    showFailTip(findViewById(R.id.topBarLayout), "下载失败！")
                })
    }

}
