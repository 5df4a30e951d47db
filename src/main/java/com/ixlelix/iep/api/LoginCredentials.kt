/*
 * Login request body; Gson uses property names like device_id as keys.
 */
package com.ixlelix.iep.api

data class LoginCredentials(
    var email: String?,
    var password: String?,
    var device_id: String,
    var os: String,
    var device_type: String
)
