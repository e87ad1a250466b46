/*
 * Answers storage-directory calls from an Android Context by listing the app's external files
 * directories.
 */
package storage.dirs;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageDirProvider implements ChannelUtils.ContextProvider {
    public final Context context;

    public StorageDirProvider(Context context) {
        this.context = context;
    }

    /** The absolute paths of the external files directories of the asked type; unavailable volumes are left out. */
    public List<String> resolve(ChannelUtils.CallArgs args) {
        final List<String> paths = new ArrayList<>();
        // getExternalFilesDirs gives one entry per volume, with null for a volume that is not
        // available; a null type gives the root directories.
        for (File dir : context.getExternalFilesDirs(args.type)) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        // The list may be empty but is never null.
        return paths;
    }
}
