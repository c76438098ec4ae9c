package it.evrinex.user.model.response

/** The user services of an app's configuration (the mobile app's add its own). */
interface BaseUserServices
