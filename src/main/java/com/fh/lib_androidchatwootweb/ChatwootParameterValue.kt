/*
 * Models a JSON-like value tree of strings, doubles, booleans, ordered objects, arrays and null
 * for custom attributes, which ChatwootHtmlBuilder renders as script literals; concrete collection
 * types keep everything Serializable.
 */
package com.fh.lib_androidchatwootweb

import java.io.Serializable

sealed class ChatwootParameterValue : Serializable {
    data class StringValue(val value: String) : ChatwootParameterValue()
    data class NumberValue(val value: Double) : ChatwootParameterValue()
    data class BoolValue(val value: Boolean) : ChatwootParameterValue()
    data class ObjectValue(val value: LinkedHashMap<String, ChatwootParameterValue>) : ChatwootParameterValue()
    data class ArrayValue(val value: ArrayList<ChatwootParameterValue>) : ChatwootParameterValue()
    object NullValue : ChatwootParameterValue()
}
