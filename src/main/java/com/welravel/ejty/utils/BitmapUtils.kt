package com.welravel.ejty.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import com.welravel.ejty.StepApp
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    /** Writes bitmap as "<name>.png" in the app's pictures folder and returns its file Uri. */
    fun saveBitmap(bitmap: Bitmap, name: String): Uri {
        val context = StepApp.instance!!
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** head above body in one new bitmap, as wide as the wider of the two. */
    fun toHeadBodyBitmap(head: Bitmap, body: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(maxOf(head.width, body.width), head.height + body.height,
            Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(head, 0f, 0f, null)
        canvas.drawBitmap(body, 0f, head.height.toFloat(), null)
        return result
    }
}
