package com.garvobex.onesdk.event.role

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 创建角色Event; roleInfoMap holds the role's fields as reported by the game
 */
class OnCreateRoleEvent(val roleId: String, val roleLevel: Int, val roleInfoMap: Map<String, Any?>) : Event()
