package databinding

/** The punch notification include's binding under the name BreakViewFragment uses. */
typealias NotificationLayoutBinding = ContentBinding
