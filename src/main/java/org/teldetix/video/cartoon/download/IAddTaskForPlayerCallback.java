/*
 * Reports back on adding download tasks from the player: the added _SSD list, or a cancellation.
 */
package org.teldetix.video.cartoon.download;

import java.util.List;

import org.velreren.video.module.download.exbean._SSD;

public interface IAddTaskForPlayerCallback {
	void addSuccess(List<_SSD> ssds);
	
	void addCancel();
}
