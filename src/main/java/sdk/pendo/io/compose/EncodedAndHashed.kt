/*
 * Pairs a nullable encoded string with a nullable hashed string.
 */
package sdk.pendo.io.compose

data class EncodedAndHashed (
    val encoded: String?,
    val hashed: String?
)
