/*
 * Names the four stages the splash view moves through.
 */
package com.brasato.androidtv.ui.splash

enum class ViewStage {
    Default, WaitingForPlaylist, LoadingItems, ItemsLoaded
}
