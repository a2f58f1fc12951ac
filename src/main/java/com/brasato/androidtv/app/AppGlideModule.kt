package com.brasato.androidtv.app

import com.bumptech.glide.annotation.GlideModule

/**
 * Empty AppGlideModule — its existence causes Glide's annotation processor
 * to generate the generated Glide API.
 */
@GlideModule
@Suppress("unused")
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
