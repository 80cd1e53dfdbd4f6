package functions

/** An action with no argument that returns its result: the helpers' name for `() -> Any?`. */
interface NoArgAction : () -> Any?
