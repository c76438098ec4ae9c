package it.evrinex.ui.dialog.fake_age

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.presentation.FakeAgeViewModel
import it.evrinex.login.utils.ConfiguratorHelper

/** The birth-date correction dialog's view model: the login part's [FakeAgeViewModel] as it stands. */
class FakeAgeDialogViewModel(userApiHelper: ConfiguratorHelper, loginRepository: LoginRepository) :
    FakeAgeViewModel(userApiHelper, loginRepository)
