package meta.annotations;

/**
 * Marks a string whose value must be a Java identifier.
 */
@MatchesRegex("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface RegexPattern {
}
