package impl;

import app.agconnect.ConnectBase;

/**
 * The concrete connect base made once when ConnectBase is loaded; it adds nothing to the base.
 */
public class ConnectBaseImpl extends ConnectBase {
}
