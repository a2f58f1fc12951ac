/*
 * Regular expressions that pull field calls, default-settings entries and a duration value out of
 * slide sources.
 */
package com.brasato.androidtv.utils

object SlidesRegex {
    /**
     * Group 1 captures the word characters after the opening quote.
     */
    val regexTitle              = "setFieldTitle\\('(\\w+)'?".toRegex()
    val regexText               = "setFieldText\\((\\s?[0-9]{1,3}\\s?),(\\s?\\'?\\\"?)(.*?)(\\'?\\\"?\\s?),(.*?),(\\s?)(\\'?\\\"?)(\\w+)?".toRegex()
    val regexVideo              = "setFieldVideo\\('(\\w+)'?".toRegex()
    val regexImage              = "setFieldImage\\('(\\w+)'?".toRegex()
    val regexDefaultSettings    = "\\{(.*?)index(\\s?):(\\s?)(-?[0-9]{1,3}),(\\s?)label(\\s?):(\\s?)(\\'?\\\"?)(\\w+)(\\'?\\\"?)(.*?)type(\\s?):(\\s?)(\\'?\\\"?)(\\w+)?".toRegex()
    /**
     * Matches one to four digits, e.g. "duration" : 45 captures 45; the spacing around the colon
     * must match exactly.
     */
    val durationRegex           = "\"duration\" : ([0-9]{1,4})".toRegex()
}
