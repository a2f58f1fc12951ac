/*
 * Extension functions on Memory.Companion that report sizes in whole MB: storage total and free
 * space from StatFs block counts, and total RAM from ActivityManager.
 */
package com.brasato.androidtv.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.appcompat.app.AppCompatActivity
import com.brasato.androidtv.app.App

/**
 * Returns (total, free) in MB for the internal storage: the data partition.
 */
fun Memory.Companion.internalTotalToFree(): Pair<Long, Long> {
    val stat        = StatFs(Environment.getDataDirectory().absolutePath)
    val blockSize   = stat.blockSizeLong
    val totalBlocks = stat.blockCountLong
    // Blocks times block size give bytes, then integer division to MB; e.g. 1000000 blocks of 4096
    // bytes is 4096000000 bytes, giving 3906.
    val totalMemory = blockSize * totalBlocks / (1024 * 1024)
    val availBlocks = stat.availableBlocksLong
    // Free space counts available blocks, those open to the app, not all free blocks.
    val freeMemory  = availBlocks * blockSize / (1024 * 1024)
    return Pair(totalMemory, freeMemory)
}

fun Memory.Companion.externalTotalToFree(): Pair<Long, Long> {
    val externalFilesDir = App.instance.getExternalFilesDir(null)
    val stat             = StatFs(externalFilesDir?.absolutePath)

    val blockSize   = stat.blockSizeLong
    val totalBlocks = stat.blockCountLong
    val totalMemory = blockSize * totalBlocks / (1024 * 1024)
    val availBlocks = stat.availableBlocksLong
    val freeMemory  = availBlocks * blockSize / (1024 * 1024)
    return Pair(totalMemory, freeMemory)
}

fun Memory.Companion.ramTotal(activity: AppCompatActivity): Long {
    val memoryInfo  = ActivityManager.MemoryInfo()
    val manager     = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // If the service is not an ActivityManager, the fresh MemoryInfo stays unfilled and the result
    // is 0.
    manager?.getMemoryInfo(memoryInfo)
    return memoryInfo.totalMem / (1024 * 1024)
}
