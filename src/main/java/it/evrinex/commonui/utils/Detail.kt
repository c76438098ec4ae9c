package it.evrinex.commonui.utils

object Detail {
    /**
     * One shared key, so readers and writers of this parameter agree.
     */
    const val SPECIAL_NAME_PARAM = "special_name"
}
