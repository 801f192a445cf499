/*
 * Wraps a single verification code string in a mutable data class.
 */
package com.ixdarel.userdvehicleguest.user

data class VerifyCode(var VerificationCode: String)
