package pagemodule;

/**
 * The player controller of a full-screen (max) ad, plain or over a layer.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface IMaxAdPlayerController {
}
