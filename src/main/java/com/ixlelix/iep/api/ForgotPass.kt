/*
 * Body for the forgot-password request, holding only a nullable email.
 */
package com.ixlelix.iep.api

data class ForgotPass(var email: String?)
