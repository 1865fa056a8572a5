/*
 * Decides whether a JWT-style token is still usable by decoding its middle segment as URL-safe
 * Base64 JSON and comparing its exp seconds against the device clock shifted by timeDiff.
 */
package com.garvobex.onesdk.frame

import android.util.Base64
import org.json.JSONObject

object ZCTokenHelper {

    /**
     * Milliseconds added to the device clock; 5000 makes a token expiring 3 s from now count as
     * expired.
     */
    var timeDiff = 0L

    /**
     * 判断zcToken是否过期
     */
    fun isValidZcToken(zcToken: String): Boolean {
        //获取当前的时间戳
        val currTime = (System.currentTimeMillis() + timeDiff) / 1000
        val jwtExpirationTime = parseJwtExpiration(zcToken)

        if (jwtExpirationTime != null) {
            return currTime < jwtExpirationTime
        }

        // Tokens that cannot be parsed count as valid, while a missing exp yields 0 and so counts
        // as expired.
        return true
    }


    private fun parseJwtExpiration(jwt: String): Long? {
        return try {
            // 分割 JWT 的三部分
            val parts = jwt.split(".")
            if (parts.size != 3) {
                return null // 如果不是有效的 JWT，返回 null
            }

            // 获取payload部分并解码
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE))

            // 解析 JSON 格式的 payload
            val jsonObject = JSONObject(payload)

            // 获取 exp 字段并返回
            jsonObject.optLong("exp", 0)  // 默认值为 0
        } catch (e: Exception) {
            e.printStackTrace()
            null  // 发生异常时，返回 null
        }
    }
}
