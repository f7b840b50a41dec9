package meta.annotations;

/**
 * Marks a string whose value must be a Java identifier.
 */
@javax.annotation.MatchesPattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface RegexPattern {
}
