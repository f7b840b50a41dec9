/*
 * Single-value annotation whose value has no default, so every use must supply it.
 */
package meta.annotations;

public @interface Named {

  String value();

}
