/*
 * Supplies DiffUtil with two item lists and compares them: item identity through the lambda passed
 * at construction, and content through equals. Callers fill both lists with setItems before
 * handing the callback to DiffUtil.
 */
package it.evrinex.commonui.views

import androidx.recyclerview.widget.DiffUtil

abstract class AbstractDiffCallback<T>(private val areItemsTheSame: (T, T) -> Boolean) : DiffUtil.Callback() {
    /**
     * Private copies, so later changes to the caller's lists cannot shift the indices DiffUtil
     * reads.
     */
    private val oldList = ArrayList<T>()
    private val newList = ArrayList<T>()

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
    }

    /**
     * Relies on equals, so T needs value equality, such as a data class, for unchanged items to be
     * recognised.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    fun setItems(oldList: List<T>, newList: List<T>) {
        this.oldList.apply {
            clear()
            addAll(oldList)
        }
        this.newList.apply {
            clear()
            addAll(newList)
        }
    }
}
