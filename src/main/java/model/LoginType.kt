package model

/** The kind of portal sign-in; it travels to the portal screen as its ordinal ("is_login"). */
enum class LoginType {
    LOGIN
}
