/*
 * Holds one customer record that Gson fills from the JSON keys named in each SerializedName
 * annotation.
 */
package com.example.phamngocthang.mamibabi.network.model.user

import com.google.gson.annotations.SerializedName

class Data {

    @SerializedName("customer_name")
    val customerName: String? = null

    @SerializedName("key_code")
    val keyCode: String? = null

    @SerializedName("customer_id")
    val customerId: String? = null

    /**
     * Labels each value with its JSON key; a null field prints as null.
     */
    override fun toString(): String {
        return "Data{" +
                "customer_name = '" + customerName + '\'' +
                ",key_code = '" + keyCode + '\'' +
                ",customer_id = '" + customerId + '\'' +
                "}"
    }
}
