package app.oblanex;

/**
 * The pack service's state, one per component.
 */
public final class ServiceState {
}
