package it.evrinex.ui.mylist.download.download_interface

/** Told when a program of the downloads page is ticked or unticked. */
interface NotifyCheckInterface {
    fun check()
}
