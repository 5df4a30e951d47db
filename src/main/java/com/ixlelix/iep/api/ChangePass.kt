/*
 * Body for the change-password request: old, new and confirmation passwords, all nullable.
 */
package com.ixlelix.iep.api

data class ChangePass(var old_pass: String?,var new_pass: String?,var confirm_pass:String?)
