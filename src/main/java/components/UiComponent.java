package components;

/**
 * One of the player's UI components, as the host gets it from the player.
 */
public interface UiComponent {
}
