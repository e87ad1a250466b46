/*
 * Contract for registering progress callbacks and a sink, checking ranges, and tracking stages.
 */
package update;

import v4.Progress.ProgressCallback;

public interface UpdateListener {

  void setCallback(int id, ProgressCallback progressCallback);

  void setSink(app.info.InfoType sink);

  boolean checkRange(int id, long from, long to);

  void onStage(int stage);

  boolean isStageDone(int stage);
}
