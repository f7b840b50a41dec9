package ui.controls;

/**
 * One pass of the presenter over the controls' sections.
 */
public final class ControlsUpdate {
}
