package com.jalsania.picker

import androidx.core.content.FileProvider

/**
 * The picker's own FileProvider (authority <package>.picker.fileprovider, paths in
 * res/xml/engine_picker_file_paths.xml): the camera app writes the captured photo through it.
 * A subclass so that it is a component of its own beside the app's other FileProviders.
 */
class PickerFileProvider : FileProvider()
