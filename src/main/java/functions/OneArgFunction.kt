package functions

/** A function of one argument that returns its result: the helpers' name for `(Any?) -> Any?`. */
interface OneArgFunction : (Any?) -> Any?
