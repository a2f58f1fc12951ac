/*
 * Defines the Room row stored in the modules table for one module, keyed by id.
 */
package com.brasato.androidtv.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brasato.androidtv.data.app_models.DurationProps
import com.brasato.androidtv.data.app_models.FileProps
import com.brasato.androidtv.data.app_models.IdProps

/**
 * Its file, duration and id fields serve FileProps, DurationProps and IdProps, so it can be
 * handled through those interfaces.
 */
@Entity(tableName = "modules")
data class ModuleDB(
    @PrimaryKey override val id: Int,
    val hash: String,
    val filename: String,
    override val duration: Int,
    override val fullFilePath: String,
    override val fileSize: Long,
    override val allLoaded: Boolean
): FileProps, DurationProps, IdProps
