package it.evrinex.ui.common

/** Switches a screen between states (each an id with what shows it), one at a time. */
interface ViewStateSwitcher {

    /** The states' ids and, in the same order, what shows each. */
    fun init(states: List<Int>, functions: List<() -> Unit>)

    /** Shows [state]; returns it, or null when it is no state of this switcher. */
    fun switch(state: Int): Int?
}

class ViewStateSwitcherImpl : ViewStateSwitcher {

    private var states: Map<Int, () -> Unit> = emptyMap()

    override fun init(states: List<Int>, functions: List<() -> Unit>) {
        this.states = states.zip(functions).toMap()
    }

    override fun switch(state: Int): Int? = states[state]?.let { show ->
        show()
        state
    }
}
