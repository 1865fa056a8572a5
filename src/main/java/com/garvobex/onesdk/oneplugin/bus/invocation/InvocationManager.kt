/*
 * Keeps a table from event class to subscriber methods and dispatches events to them by Kotlin
 * reflection. registerInvocation scans an object for Subscribe-annotated functions and appends
 * them under the annotated event class; invoke looks up the event's exact runtime class, builds
 * each method's arguments and calls it. A method is only reached if its object was registered
 * before the event is invoked.
 */
package com.garvobex.onesdk.oneplugin.bus.invocation

import android.util.Log
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.onesdk.oneplugin.bus.event.Event
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter

/**
 * 调用处理管理类
 *
 * 负责调用处理对象的注册和调用
 */
class InvocationManager {

    /**
     * Lists keep registration order, so subscribers run in that order; registering the same object
     * twice adds its methods twice.
     */
    private val invocationTable: MutableMap<KClass<out Event>, MutableList<Invokable>> =
        mutableMapOf()

    /**
     * 注册调用处理对象
     *
     * 该方法会检索出所有带Subscribe注解的方法并生成Invokable对象，存入表以调用
     * Invokable的分组根据被调用的Event进行
     */
    fun registerInvocation(subscriber: Any) {
        // Every member function is scanned, but only those with a Subscribe annotation are stored,
        // one entry per annotation found.
        subscriber::class
            .members
            .filterIsInstance<KFunction<*>>()
            .apply {
                forEach {
                    val invocation = Invokable(subscriber, it)
                    it.annotations.filter { annotation ->
                        annotation.annotationClass == Subscribe::class
                    }.map { annotation -> annotation as Subscribe }
                        .forEach { subscribe ->
                            Log.i("OneSDK.OnePluginBus", "Register subscriber ${subscriber::class} success.")
                            invocationTable.add(subscribe.event to invocation)
                        }
                }
            }
    }

    /**
     * 调用处理函数
     */
    fun <T:Event> invoke(event: T) {
        val eventClass = event::class

        Log.i("OneSDK.OnePluginBus", "Start invoking event: $eventClass with info: $event")

        // Lookup uses the exact runtime class, so a method subscribed only to a supertype of the
        // event is not found.
        val invocationList = invocationTable[eventClass] ?: return
        invocationList.forEach {
            val funcParams = it.func.parameters
            val args: MutableMap<KParameter,Any?> = mutableMapOf()
            funcParams.forEach { param ->
                val paramType = param.type.classifier
                // Each parameter takes its value from the first matching branch: the receiver gets
                // the subscriber instance, and a parameter typed as the event class or a supertype
                // of it gets the event; other parameters are left out of args.
                when {
                    param.type.classifier == it.instance::class -> {
                        args[param] = it.instance
                    }
                    paramType == Invokable::instance.returnType.classifier -> {
                        args[param] = event
                    }
                    paramType == event::class -> {
                        args[param] = event
                    }
                    paramType is KClass<*> -> {
                        paramType.java.takeIf { paramJavaClass ->
                            paramJavaClass.isAssignableFrom(event.javaClass)
                        }?.let {
                            args[param] = event
                        }
                    }
                }
            }
            try {
                Log.i("OneSDK.OnePluginBus", "Invoke subscriber method ${it.func}.")
                // callBy needs every non-optional parameter in args; a missing one raises
                // IllegalArgumentException, which is logged below before the loop moves on to the
                // next subscriber.
                it.func.callBy(args)
            } catch (e: InvocationTargetException) {
                // Rethrows the subscriber's own exception, which stops dispatch to the remaining
                // subscribers.
                throw e.targetException
            } catch (e: IllegalArgumentException) {
                Log.e("OnePluginBus", "The subscriber ${it.instance} has illegal argument!")
                e.printStackTrace()
            }
        }
    }

    private fun MutableMap<KClass<out Event>, MutableList<Invokable>>.add(pair: Pair<KClass<out Event>, Invokable>) {
        val list = this[pair.first] ?: mutableListOf()
        list.add(pair.second)
        this[pair.first] = list
    }

}
