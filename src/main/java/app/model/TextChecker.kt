package app.model

/**
 * Helpers de validação textual.
 *
 * Regra sobre *quais strings contam como texto com significado*: rejeita
 * curtas demais (≤3 chars), puramente numéricas e os literais
 * "true"/"false"/"null" (sem diferenciar maiúsculas).
 */
object TextChecker {

    private val numericPattern = Regex("[+-]?\\d+([.,]\\d+)?")

    /**
     * Input is lowercased before lookup, so "NULL" is rejected too.
     */
    private val literalWords = setOf("true", "false", "null")

    /**
     * Retorna true se a string contém texto com significado real.
     */
    fun isMeaningfulWord(s: String): Boolean {
        if (s.length <= 3) return false
        // matches needs the whole string to fit, so "-12,50" is rejected but "12ab" passes.
        if (numericPattern.matches(s)) return false
        if (s.lowercase() in literalWords) return false
        return true
    }
}
