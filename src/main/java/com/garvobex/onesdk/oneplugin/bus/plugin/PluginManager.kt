/*
 * Reads plugin descriptions from asset files into a table. When a plugin's switch is on, it
 * instantiates the plugin's register class and hands the returned subscribers to the
 * InvocationManager. registerPluginsIfNeed loads the table on first use, and each config's
 * isRegistered flag keeps a plugin from being registered twice while the table is kept.
 */
package com.garvobex.onesdk.oneplugin.bus.plugin

import android.content.Context
import android.util.Log
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.common.utils.V2SignerUtil
import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager
import com.garvobex.onesdk.oneplugin.bus.register.IRegister
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 插件管理类
 *
 * 核心类之一，负责加载插件配置信息及相关调度
 */
class PluginManager(val invocationManager: InvocationManager) {

    /**
     * One PluginConfig may be stored under both its switchKey and its manifestKey; both entries
     * share one object and one isRegistered flag.
     */
    private val pluginConfigTable: MutableMap<String,PluginConfig> = mutableMapOf()

    fun getPluginConfigs(): List<PluginConfig> {
        // When a manifestKey is set, the same config appears twice in this list.
        return pluginConfigTable.values.toList()
    }

    fun pluginConfig(forSwitch: String): PluginConfig? {
        return pluginConfigTable[forSwitch]
    }

    /**
     * 加载插件配置
     */
    fun loadPluginConfigs(context: Context) {

        // Step1: 清理表，准备加载
        pluginConfigTable.clear()

        // Step2: 遍历Assets文件夹下配置
        val assetManager = context.assets
        Log.i("OneSDK.OnePluginBus","Start loading OnePlugin configs.")
        // Only files directly under oneplugin ending in .onepluginconf are read; a failing file is
        // logged and the others still load.
        val configs = assetManager.list("oneplugin")
        configs?.forEach { path ->
            if ( path.endsWith(".onepluginconf") ) {
                try {
                    Log.i("OneSDK.OnePluginBus","Start loading config oneplugin/$path")
                    val inputStream = assetManager.open("oneplugin/$path")
                    Log.i("OneSDK.OnePluginBus",if (readConfig(inputStream)) {
                            "Loading config oneplugin/$path success!"
                        } else {
                            "Loading config oneplugin/$path failure!"
                        })
                } catch (e: IOException) {
                    Log.e("OneSDK.OnePluginBus","Loading config oneplugin/$path failure!", e)
                }
            }
        }
    }

    private fun readConfig(inputStream: InputStream): Boolean {
        return BufferedReader(InputStreamReader(inputStream)).use {
            val config = mutableMapOf<String,String>()
            var line: String? = ""
            do {
                line = it.readLine() ?: break
                // Only lines with exactly one '=' are kept. For example, "a=b" is stored, while
                // "a=b=c" and lines without '=' are skipped. Keys and values are not trimmed, and
                // a repeated key keeps its last value.
                line.split("=").takeIf { split -> split.size == 2 }?.let { kv ->
                    config[kv[0]] = kv[1]
                }
            } while (true)
            resolveConfig(config)
        }
    }

    private fun resolveConfig(config: Map<String,String>): Boolean {
        // name and registerClass are required; switchKey falls back to name, so name=Foo with no
        // switchKey is stored under "Foo", and a later file with the same key replaces the earlier
        // entry.
        val name = config["name"] ?: return false
        val switchKey = config["switchKey"] ?: name
        val manifestKey = config["manifestKey"]
        val registerClass = config["registerClass"] ?: return false
        val pluginConfig = PluginConfig(
            name = name,
            switchKey = switchKey,
            manifestKey = manifestKey,
            registerClassName = registerClass
        )
        pluginConfigTable[switchKey] = pluginConfig
        manifestKey?.let { pluginConfigTable[it] = pluginConfig }

        return true
    }

    fun registerPluginsIfNeed(context: Context) {
        // Configs are loaded once; a reload would clear the registered flags and register every
        // switched-on plugin again.
        if (pluginConfigTable.isEmpty()) loadPluginConfigs(context)
        pluginConfigTable.forEach {
            val config = it.value
            if (config.isRegistered) {
                // 已被注册则跳过
                return@forEach
            }
            // Either source can turn the switch on, and meta-data defaults to false; since both
            // keys of a config are checked, either key can enable the plugin, after which the
            // shared flag skips the other entry.
            val status = V2SignerUtil.getParam2Boolean(context,it.key) || ManifestUtil.getBooleanMetaData(
                context,it.key,false)
            Log.i("OneSDK.OnePluginBus","Switch of plugin [${config.name}] with key [${it.key}] is [$status].")
            if (status) {
                registerPlugin(it.value)
            }
        }
    }

    private fun registerPlugin(config: PluginConfig) {
        try {
            val clazz = Class.forName(config.registerClassName)
            // A class that is not an IRegister returns without marking the config, as does any
            // caught exception, so the plugin is tried again on the next call.
            val register = clazz.newInstance() as? IRegister ?: return
            register.getSubscribers().forEach { subscriber ->
                invocationManager.registerInvocation(subscriber)
            }
            config.isRegistered = true
        } catch (e: ClassNotFoundException) {
            Log.e("OneSDK.OnePluginBus","Class ${config.registerClassName} is not found!")
            e.printStackTrace()
        } catch (e: Exception) {
            Log.e("OneSDK.OnePluginBus","Register plugin ${config.name} with error!")
            e.printStackTrace()
        }
    }
}
