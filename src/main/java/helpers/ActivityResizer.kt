package helpers

/** The window resize helper BaseActivity builds over its content frame (it holds no state yet). */
class ActivityResizer
