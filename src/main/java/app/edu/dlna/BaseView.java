/*
 * Holds the state every DLNA screen shares: the hosting activity taken from the manager's context,
 * the root view a subclass inflates, and the style id used to look up per-style controllers.
 */
package app.edu.dlna;

import android.app.Activity;
import android.view.View;

public abstract class BaseView
{
	protected Activity activity;
	protected View rootView;
	protected int styleId;

	BaseView(EduDlnaViewManager manager, int id)
	{
		styleId = id;
		try
		{
			// If the context is not an Activity, the cast fails, the trace is printed and activity
			// stays null, which is why DlnaListView.updateDisplay checks activity before drawing.
			activity = (Activity)manager.getContext();
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
	}

	public void detach()
	{
		activity = null;
	}

	public View getView()
	{
		return rootView;
	}
}
