package app.login

/**
 * A one-argument error callback (HeaderBinding.accept hands it the error it receives).
 */
typealias ErrorCallback = (Any?) -> Any?
