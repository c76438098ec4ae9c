/*
 * Holds an identifier as either one string or a list of strings.
 */
package tv.zenvotor.smartclientcore

sealed class IdType {

  data class Single(val value: String) : IdType() {

    override fun toString() = value
  }

  data class Multiple(val values: List<String>) : IdType() {

    /**
     * Renders as list text, for example "[a, b]".
     */
    override fun toString() = values.toString()
  }
}
