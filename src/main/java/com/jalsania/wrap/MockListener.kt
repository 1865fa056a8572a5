package com.jalsania.wrap

/**
 * Takes, in place of the engine, the messages DeviceUtilWrap would send it (the headphone state
 * JSON), while set as DeviceUtilWrap's mockListener.
 */
interface MockListener {
    fun onMockResult(result: String)
}
