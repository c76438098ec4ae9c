package it.evrinex.login.presentation

/** Whether to ask the user to correct an unlikely birth date, and the first name to greet them by. */
data class FakeAgeDialogInfo(val show: Boolean = false, val userFirstName: String = "")
