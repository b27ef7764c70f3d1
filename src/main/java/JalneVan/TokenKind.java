package JalneVan;

/**
 * Lexical classes of SQL tokens; keywords are unquoted identifiers.
 */
public enum TokenKind {
    /**
     * Null is a kind of its own; keywords come as Identifier.
     */
    Identifier, StringLiteral, Number, Null, Parameter, Operator, Open, Close, Dot, ESCInitiator, ESCTerminator
}
