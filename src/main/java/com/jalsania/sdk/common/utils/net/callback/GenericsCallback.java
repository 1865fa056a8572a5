/*
 * Turns an OkHttp response into an object of the subclass's type argument. The constructors read T
 * from the subclass's generic superclass. parseNetworkResponse reads the body as text, returns the
 * text unchanged when T is String, and otherwise hands it to Gson.
 */
package com.jalsania.sdk.common.utils.net.callback;

import com.jalsania.sdk.common.utils.FileUtils;
import com.jalsania.sdk.common.utils.log.LogUtils;
import com.jalsania.sdk.common.utils.net.exception.ParseBodyException;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends ResultCallback<T> {

    private Type mType;
    private Gson mGson;

    public GenericsCallback() {
        mType = getSuperclassTypeParameter(getClass());
        mGson = new Gson();
    }

    public GenericsCallback(Gson gson) {
        mType = getSuperclassTypeParameter(getClass());
        mGson = gson;
    }

    /**
     * Only the direct superclass is inspected, so the subclass must be declared as
     * GenericsCallback<X>. For example, new GenericsCallback<User>(){} yields User, while a raw
     * subclass fails here with RuntimeException.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String responseStr = FileUtils.is2String(response.body().byteStream(), null);
        LogUtils.d("parseNetworkResponse responseStr = " + responseStr);
        if (responseStr == null) {
            throw new ParseBodyException("responseBodyStr error");
        }
        // canonicalize returns a plain non-array class unchanged, so this identity check matches
        // String and skips JSON parsing.
        if (mType == String.class) {
            return (T) responseStr;
        }
        return mGson.fromJson(responseStr, mType);
    }

}
