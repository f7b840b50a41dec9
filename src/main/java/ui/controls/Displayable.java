/*
 * Something that can be shown or hidden without further arguments.
 */
package ui.controls;

public interface Displayable {
  void show();
  void hide();
}
