package app.login

import app.navigation.AuthNavigator

/** Holds the start screen's navigator for the tasks that restore a saved session. */
class MainActivityHolder(val navigator: AuthNavigator)
