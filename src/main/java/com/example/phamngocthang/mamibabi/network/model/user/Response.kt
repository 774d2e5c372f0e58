/*
 * Wraps one reply: a Data payload, a success flag defaulting to false, and an error text.
 */
package com.example.phamngocthang.mamibabi.network.model.user

class Response {

    val data: Data? = null
    val isSuccess: Boolean = false
    val error: String? = null

    override fun toString(): String {
        return "Response{" +
                "data = '" + data + '\'' +
                ",success = '" + isSuccess + '\'' +
                ",error = '" + error + '\'' +
                "}"
    }
}
