/*
 * Shared folder and file names for the downloaded slide bundle: libraries, slides, images,
 * templates, HTML modules and the archive file.
 */
package com.brasato.androidtv.utils

object SlidesPaths {
    const val LIBS_FOLDER       = "libs"
    const val SLIDES_FOLDER     = "slides"
    const val IMAGES_FOLDER     = "images"
    const val TEMPLATES_FOLDER  = "templates"
    const val HTML_TEMPLATES    = "html-template"
    const val HTML_MODULES      = "html-module"
    const val DOWNLOADED_ZIP    = "zipFile.zip"
}
