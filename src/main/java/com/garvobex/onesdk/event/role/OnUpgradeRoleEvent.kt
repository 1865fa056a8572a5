package com.garvobex.onesdk.event.role

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 角色升级Event; roleLevel is the new level, roleInfoMap the role's fields as reported by the game
 */
class OnUpgradeRoleEvent(val roleId: String, val roleLevel: Int, val roleInfoMap: Map<String, Any?>) : Event()
