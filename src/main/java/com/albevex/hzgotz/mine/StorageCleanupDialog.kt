/*
 * Shows a centered modal with a cache-size snapshot and, on confirm, clears caches on a background
 * thread before showing the bytes released and the new snapshot. Two flags drive the buttons.
 * cleanupRunning blocks close, cancel and a second start while work runs, and cleanupCompleted
 * turns the confirm button into a plain dismiss. The worker posts its result through mainHandler,
 * where the views are updated and onCleanupFinished is called.
 */
package com.albevex.hzgotz.mine

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.DialogStorageCleanupBinding
import kotlin.math.roundToInt

class StorageCleanupDialog(
    context: Context,
    private val initialSnapshot: AppStorageSnapshot,
    private val onCleanupFinished: (CacheCleanupResult) -> Unit,
) : Dialog(context, R.style.customDialog) {

    private lateinit var binding: DialogStorageCleanupBinding
    /**
     * Bound to the main looper so the worker thread's result can be applied to views on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Both flags are only read and written on the main thread: in click handlers, renderSnapshot
     * and the posted result block.
     */
    private var cleanupRunning = false
    private var cleanupCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_storage_cleanup,
            null,
            false,
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        renderSnapshot(initialSnapshot)

        // Close and cancel do nothing while cleanup runs, so these buttons cannot dismiss the
        // dialog mid-work.
        binding.btnClose.throttleClick {
            if (!cleanupRunning) {
                dismiss()
            }
        }
        binding.btnCancel.throttleClick {
            if (!cleanupRunning) {
                dismiss()
            }
        }
        // If the first snapshot had nothing to clean, cleanupCompleted is already true and the
        // first tap just dismisses.
        binding.btnConfirmCleanup.throttleClick {
            if (cleanupCompleted) {
                dismiss()
            } else if (!cleanupRunning) {
                startCleanup()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val metrics = context.resources.displayMetrics
        // The width is 342dp capped at screen width minus 32dp. For example, at density 3 on a
        // 1080px screen, 1026px is capped to 1080 - 96 = 984px.
        val horizontalMarginPx = (32f * metrics.density).roundToInt()
        val dialogWidthPx = (342f * metrics.density).roundToInt()
            .coerceAtMost(metrics.widthPixels - horizontalMarginPx)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                dimAmount = 0.32f
                gravity = Gravity.CENTER
            }
            // Clearing the decor padding lets the content use the full width passed to setLayout.
            decorView.setPadding(0, 0, 0, 0)
            setLayout(dialogWidthPx, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun renderSnapshot(snapshot: AppStorageSnapshot) {
        binding.tvCleanupTotal.text = AppStorageManager.formatBytes(snapshot.totalCacheBytes)
        binding.tvInternalCache.text = AppStorageManager.formatBytes(snapshot.internalCacheBytes)
        binding.tvExternalCache.text = AppStorageManager.formatBytes(snapshot.externalCacheBytes)
        binding.tvRetainedData.text = AppStorageManager.formatBytes(snapshot.retainedDataBytes)
        binding.tvCacheFileCount.text = "${snapshot.cacheFileCount} 个缓存文件"
        // A total of zero or less shows a done label and marks the dialog completed, so confirm
        // never starts an empty cleanup.
        binding.btnConfirmCleanup.text = if (snapshot.totalCacheBytes > 0L) "立即清理" else "完成"
        cleanupCompleted = snapshot.totalCacheBytes <= 0L
    }

    private fun startCleanup() {
        cleanupRunning = true
        // Back press and outside touch are both disabled so the dialog stays up until the result
        // arrives.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.progressCleanup.visibility = View.VISIBLE
        binding.btnCancel.isEnabled = false
        binding.btnCancel.alpha = 0.45f
        binding.btnConfirmCleanup.isEnabled = false
        binding.btnConfirmCleanup.alpha = 0.65f
        binding.btnConfirmCleanup.text = "清理中..."
        binding.tvCleanupHint.text = "正在清理临时缓存，请稍候"

        // clearCaches runs off the main thread, and only its result crosses back through
        // mainHandler.
        Thread {
            val result = AppStorageManager.clearCaches(context.applicationContext)
            mainHandler.post {
                // If the dialog was dismissed before the work finished, the result is dropped and
                // onCleanupFinished is never called.
                if (!isShowing) {
                    return@post
                }
                cleanupRunning = false
                cleanupCompleted = true
                // Only cancel-by-back is restored here; outside touch stays disabled after
                // completion.
                setCancelable(true)
                binding.progressCleanup.visibility = View.GONE
                binding.btnCancel.visibility = View.GONE
                binding.btnConfirmCleanup.isEnabled = true
                binding.btnConfirmCleanup.alpha = 1f
                binding.btnConfirmCleanup.text = "完成"
                binding.tvDialogTitle.text = "清理完成"
                // The headline switches from the cached total to the bytes this run released, with
                // its label changed to match.
                binding.tvCleanupTotal.text = AppStorageManager.formatBytes(result.releasedBytes)
                binding.tvCleanupLabel.text = "本次已释放"
                binding.tvCleanupHint.text =
                    "已清理 ${result.deletedFileCount} 个缓存文件，保留数据未受影响"
                binding.tvInternalCache.text = AppStorageManager.formatBytes(result.snapshot.internalCacheBytes)
                binding.tvExternalCache.text = AppStorageManager.formatBytes(result.snapshot.externalCacheBytes)
                binding.tvRetainedData.text = AppStorageManager.formatBytes(result.snapshot.retainedDataBytes)
                binding.tvCacheFileCount.text = "${result.snapshot.cacheFileCount} 个缓存文件"
                onCleanupFinished(result)
            }
        }.start()
    }
}
