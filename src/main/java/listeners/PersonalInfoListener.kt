package listeners

/** The page changed the employee's personal info (name, pronouns). */
interface PersonalInfoListener {
    fun onPersonalInfoChanged(personalInfo: String?)
}
