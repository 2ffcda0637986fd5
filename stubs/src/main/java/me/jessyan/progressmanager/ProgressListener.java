/* Stand-in for me.jessyan.progressmanager.ProgressListener (ProgressManager), which no registry here serves: told the progress of a download, or its error. */
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
