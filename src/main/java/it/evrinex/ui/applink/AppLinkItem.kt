package it.evrinex.ui.applink

import it.evrinex.ui.programcard.uimodel.ProgramCardMetadata

/**
 * The one item an app-link page shows, as its header holder reads it: no blocks of episodes,
 * related programs or rows.
 */
internal fun appLinkItem(
    id: String, label: String, title: String, desc1: String, pathId: String, relativePathId: String, linkToShare: String
) = ProgramCardMetadata(
    id, "", label, title, "", "", "", "", false, desc1, "", "", "", "", true, LinkedHashMap(), false, emptyList(),
    pathId, id, relativePathId, linkToShare, "", -1, null, false, "", emptyList(), false, null, mutableListOf()
)
