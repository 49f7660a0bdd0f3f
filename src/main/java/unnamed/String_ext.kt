/*
 * Turns arbitrary text into a camel-case identifier: the public extension splits on
 * non-alphanumerics, keeps the first part's case and capitalizes the first letter of each later
 * part.
 */
package unnamed

/**
 * Underscores also match, so parts reaching the underscore splits below never contain one.
 */
private val javaCharRegex = "[^a-zA-Z0-9]".toRegex()

private fun String.toCamelCase(): String {
    val split = split("_")

    return when {
        split.isEmpty() -> ""
        split.size == 1 -> split[0].capitalize()
        else -> split.joinToCamelCase()
    }
}

private fun String.toCamelCaseAsVar(): String {
    val split = split("_")

    return when {
        split.isEmpty() -> ""
        split.size == 1 -> split[0]
        else -> split.joinToCamelCaseAsVar()
    }
}

private fun List<String>.joinToCamelCase(): String {
    return when (size) {
        0 -> throw IllegalArgumentException("invalid section size, cannot be zero")
        1 -> get(0).toCamelCase()
        else -> map(String::toCamelCase).joinToString("")
    }
}

private fun List<String>.joinToCamelCaseAsVar(): String {
    return when (size) {
        0 -> throw IllegalArgumentException("invalid section size, cannot be zero")
        1 -> get(0).toCamelCaseAsVar()
        else -> get(0).toCamelCaseAsVar() + drop(1).joinToCamelCase()
    }
}

// Splits on non-alphanumeric characters and joins the parts as a camel-case identifier.
fun String.stripNonJava(): String {
    // Empty input splits into one empty part, so the result is "" rather than the size-zero
    // exception.
    return javaCharRegex.split(this)
        .map(String::trim)
        .joinToCamelCaseAsVar()
}
