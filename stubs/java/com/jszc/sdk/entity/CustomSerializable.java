// Stand-in for com.jszc.sdk.entity.CustomSerializable (outside code; not the real library).
package com.jszc.sdk.entity;

import java.io.Serializable;

/** Marks a data class that is serialized (Gson, Java serialization) as it stands. */
public interface CustomSerializable extends Serializable {
}
