/*
 * Converts modules between the app model and the ModuleDB row by copying the same seven fields in
 * both directions, so a stored module reads back with identical values.
 */
package com.brasato.androidtv.data.mappers

import com.brasato.androidtv.data.app_models.Module
import com.brasato.androidtv.database.model.ModuleDB

class MapperModuleDB : TwoWayDBMapper<Module, ModuleDB>() {
    override fun mapToDB(from: Module): ModuleDB {
        return ModuleDB(
            id = from.id,
            hash = from.hash,
            filename = from.filename,
            duration = from.duration,
            fullFilePath = from.fullFilePath,
            fileSize = from.fileSize,
            allLoaded = from.allLoaded,
        )
    }

    /**
     * A field added to Module or ModuleDB has to be mapped in both methods to survive a round
     * trip.
     */
    override fun mapFromDB(from: ModuleDB): Module {
        return Module(
            id = from.id,
            hash = from.hash,
            filename = from.filename,
            duration = from.duration,
            fullFilePath = from.fullFilePath,
            fileSize = from.fileSize,
            allLoaded = from.allLoaded
        )
    }
}
