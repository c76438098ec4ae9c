package it.evrinex.zenvotor_core.exceptions

/** The ad SDK could not be reached in time. */
class WebViewTimeoutException : Exception("The ad SDK did not answer in time")
