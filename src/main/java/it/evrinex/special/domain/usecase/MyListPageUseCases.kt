package it.evrinex.special.domain.usecase

import it.evrinex.common_repository.domain.repository.CommonRepository

/** The my-list page (its tracking), at the address the menu's "Lista" entry gives. */
class GetMyListPageUseCase(commonRepository: CommonRepository) : GetTvGuidePageUseCase(commonRepository)

/** The downloads page (its tracking), at the address the menu's "Download" entry gives. */
class GetDownloadPageUseCase(commonRepository: CommonRepository) : GetTvGuidePageUseCase(commonRepository)
