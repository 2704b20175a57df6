/*
 * Copies API endpoint URLs from a map into the shared ApiConfig fields, and the splash screen
 * passes an instance of it to AdManager.fetchConfig. A key that is missing or mapped to null
 * leaves the current ApiConfig value as it was. Errors are ignored.
 */
package com.elvitro.zjtq.activities

import http.DataCallback
import http.ApiConfig

internal class ApiConfigCallback : DataCallback {
    override fun onSuccess(data: Any) {
        val configResult: Map<*, *> = data as Map<*, *>
        if (configResult["TQ_REAL_TIME_API"] != null) {
            ApiConfig.realTimeApi = configResult["TQ_REAL_TIME_API"] as String
        }
        if (configResult["TQ_MANY_DAYS_API"] != null) {
            ApiConfig.manyDaysApi = configResult["TQ_MANY_DAYS_API"] as String
        }
        if (configResult["TQ_SCENIC_SPOT_API"] != null) {
            ApiConfig.scenicSpotApi = configResult["TQ_SCENIC_SPOT_API"] as String
        }
        if (configResult["TQ_CALENDAR_API"] != null) {
            ApiConfig.calendarApi = configResult["TQ_CALENDAR_API"] as String
        }
        if (configResult["TQ_RANK_API"] != null) {
            ApiConfig.rankApi = configResult["TQ_RANK_API"] as String
        }
    }

    override fun onError(message: String) {}
}
