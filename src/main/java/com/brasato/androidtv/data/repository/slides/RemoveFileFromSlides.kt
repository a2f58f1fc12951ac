/*
 * Deletes the named file in the slides folder of the app's files directory, doing nothing when it
 * is absent.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.app.App
import java.io.File

suspend fun removeSlideFile(filename: String) {
    val file = File(App.instance.filesDir, "slides" + File.separator + filename)
    if (file.exists()) file.delete()
}
