// Stand-in for the drake Net library's TypeToken (not served by any registry here): `type` is the
// type argument of the anonymous subclass, as `object : TypeToken<X>() {}.type` expects.
package com.drake.net.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
