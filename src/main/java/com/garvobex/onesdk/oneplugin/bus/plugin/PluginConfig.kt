package com.garvobex.onesdk.oneplugin.bus.plugin

/**
 * One plugin as read from assets/oneplugin/<name>.onepluginconf.
 */
class PluginConfig(
    val name: String,
    val switchKey: String,
    val manifestKey: String?,
    val registerClassName: String
) {
    var isRegistered: Boolean = false
}
