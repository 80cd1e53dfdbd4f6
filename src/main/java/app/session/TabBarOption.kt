package app.session

/**
 * The T&A tabs an employee may have, in the order GhModelEmployee adds them.
 */
enum class TabBarOption {
    able_to_view_dashboard,
    able_to_do_punch,
    able_to_view_schedule,
    able_to_view_sheet,
    able_to_view_timeoff,
    able_to_view_benefit
}
