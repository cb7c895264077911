/*
 * Declares no members of its own; subclasses take on PanelHost's contract.
 */
package app.service;

import panel.PanelHost;

public abstract class DefaultService implements PanelHost{
	
}
