/*
 * Holds the version-check data that Gson fills from the JSON keys named in each SerializedName
 * annotation, including the image and flag base URLs.
 */
package com.company.betswall.beans.classes

import com.google.gson.annotations.SerializedName

/**
 * ForceUpdate is typed as a string, not a boolean, and adVersion falls back to "1" when it is
 * omitted in Kotlin.
 */
data class CheckVersion(
    @SerializedName("CountryFlagsBaseUrl")
    val countryFlagsBaseUrl: String,
    @SerializedName("ImageBaseUrl")
    val imageBaseUrl: String,
    @SerializedName("Version")
    val version: String,
    @SerializedName("VersionStr")
    val versionStr: String,
    @SerializedName("VersionUrl")
    val versionUrl: String,
    @SerializedName("ForceUpdate")
    val forceUpdate: String,
    @SerializedName("AdVersion")
    val adVersion:String="1"

)
