package handlers

/**
 * A one-argument error callback: ErrorHandlerAdapter hands such a target and the error to
 * GhDataService.invokeServerTimeErrorConsumer.
 */
typealias ErrorConsumer = (Any?) -> Any?
