package base;

/**
 * The common base of the traffic module's operator and config helpers (flow managers, card
 * managers, toast and order-url configs); they share the type, each does its own requests.
 */
public abstract class BaseConfigRequest {
}
